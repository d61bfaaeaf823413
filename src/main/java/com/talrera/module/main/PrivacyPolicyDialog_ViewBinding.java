/*
 * Wires PrivacyPolicyDialog to its views: tvXieyi is looked up by id and cast, and the two
 * buttons, which have no fields, get ButterKnife debouncing listeners that forward to
 * onViewClicked. unbind clears the field and detaches both listeners, and may run only once.
 */
package com.talrera.module.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class PrivacyPolicyDialog_ViewBinding implements Unbinder {
	private PrivacyPolicyDialog target;

	private View view2131297219;
	private View view2131297094;

	@UiThread
	public PrivacyPolicyDialog_ViewBinding(final PrivacyPolicyDialog target, View source) {
		this.target = target;

		View view;
		target.tvXieyi = Utils.findRequiredViewAsType(source, R.id.a26, "field 'tvXieyi'", TextView.class);
		// Only the view is kept, so that unbind can remove its listener later.
		view = Utils.findRequiredView(source, R.id.zl, "method 'onViewClicked'");
		view2131297219 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.w8, "method 'onViewClicked'");
		view2131297094 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		PrivacyPolicyDialog target = this.target;
		// Clearing target on the first call makes any repeated unbind fail here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvXieyi = null;

		view2131297219.setOnClickListener(null);
		view2131297219 = null;
		view2131297094.setOnClickListener(null);
		view2131297094 = null;
	}
}
