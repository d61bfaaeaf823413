package com.talrera.module.base;

/**
 * Marks an Activity or Fragment that takes part in MVP: BaseActivity and BaseFragment build its
 * model and presenter only when it implements this.
 */
public interface BaseView {
}
