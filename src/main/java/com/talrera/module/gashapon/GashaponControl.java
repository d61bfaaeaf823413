package com.talrera.module.gashapon;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Whether GashaponGameActivity's buttons take taps: false while a round runs.
 */
public class GashaponControl extends ViewModel {

    private final MutableLiveData<Boolean> data = new MutableLiveData<>();

    public MutableLiveData<Boolean> getData() {
        return data;
    }
}
