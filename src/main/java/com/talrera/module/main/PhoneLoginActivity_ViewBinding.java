/*
 * Connects PhoneLoginActivity's annotated fields and click handler to its views. Each required
 * view is looked up by id in the given root, cast to the field's type and assigned. The two
 * clickable views forward clicks to onViewClicked through ButterKnife's debouncing listener, which
 * drops rapid repeated clicks. unbind reverses this and may run only once.
 */
package com.talrera.module.main;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
	private PhoneLoginActivity target;

	/**
	 * Kept so that unbind can detach their click listeners.
	 */
	private View view2131297119;
	private View view2131297205;

	@UiThread
	public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
		// Uses the window's decor view as the root for the id lookups.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
		this.target = target;

		View view;
		target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.g5, "field 'mEtPhone'", EditText.class);
		target.mEtCode = Utils.findRequiredViewAsType(source, R.id.fx, "field 'mEtCode'", EditText.class);
		view = Utils.findRequiredView(source, R.id.ww, "field 'mTvCode' and method 'onViewClicked'");
		target.mTvCode = Utils.castView(view, R.id.ww, "field 'mTvCode'", TextView.class);
		view2131297119 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mLlInput = Utils.findRequiredViewAsType(source, R.id.mz, "field 'mLlInput'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.z8, "field 'mTvLogin' and method 'onViewClicked'");
		target.mTvLogin = Utils.castView(view, R.id.z8, "field 'mTvLogin'", TextView.class);
		view2131297205 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.a1h, "field 'mTvTitle'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PhoneLoginActivity target = this.target;
		// A second call throws, because target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulls the view fields and then removes both listeners, so neither the activity nor its
		// click handler stays referenced through these views.
		target.mEtPhone = null;
		target.mEtCode = null;
		target.mTvCode = null;
		target.mLlInput = null;
		target.mTvLogin = null;
		target.mTvTitle = null;

		view2131297119.setOnClickListener(null);
		view2131297119 = null;
		view2131297205.setOnClickListener(null);
		view2131297205 = null;
	}
}
