/*
 * Shows a dialog without a title whose text carries a tappable link that opens
 * AppConfig.USERPRIVACY_URL in WebViewActivity. One of its two buttons only shows a toast and
 * leaves the dialog open. The other stores true under "privacy_policy" in preferences and
 * dismisses the dialog. Views are bound with ButterKnife in onCreateView and then styled in
 * onViewCreated.
 */
package com.talrera.module.main;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ExposedDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.util.SPUtils;
import com.talrera.util.ToastUtil;
import com.ruicong.fkwwc.R;

public class PrivacyPolicyDialog extends ExposedDialogFragment {

	@BindView(R.id.a26)
	TextView tvXieyi;

	public static PrivacyPolicyDialog newInstance() {
		Bundle args = new Bundle();
		PrivacyPolicyDialog fragment = new PrivacyPolicyDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ek);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.d5, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The link runs from the last 《 through the last 》 inclusive, so the layout text must
		// contain both, with 《 first. For example, in text of length 20 that ends with a
		// 6-character bracketed title, the span covers 14 to 20.
		String xieyi = tvXieyi.getText().toString();
		SpannableString spanableInfo = new SpannableString(xieyi);
		spanableInfo.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				WebViewActivity.toWebView(getContext(), AppConfig.USERPRIVACY_URL);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// The colour and the missing underline mark the bracketed part as the link.
				ds.setColor(Color.parseColor("#FF5E4C"));
				ds.setUnderlineText(false);
			}
		}, xieyi.lastIndexOf("《"), xieyi.lastIndexOf("》") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		tvXieyi.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvXieyi.setMovementMethod(LinkMovementMethod.getInstance());
		// A transparent highlight avoids a coloured flash when the link is tapped.
		tvXieyi.setHighlightColor(getResources().getColor(android.R.color.transparent));
		tvXieyi.setText(spanableInfo);
	}

	@OnClick({R.id.zl, R.id.w8})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.zl:
			ToastUtil.showToast(App.mContext, App.mContext.getString(R.string.h6));
			break;
		case R.id.w8:
			SPUtils.put(App.mContext, "privacy_policy", true);
			// Unlike dismiss, this does not throw if the host's state has already been saved.
			dismissAllowingStateLoss();
			break;
		default:
			break;
		}
	}
}
