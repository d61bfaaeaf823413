/*
 * Builds a configurable confirm dialog: callers create it through a newInstance variant, chain
 * setters that only store text, colors, images, listeners and a MessageType, then show it.
 * onCreateView picks the layout, and onViewCreated copies the stored values into the views that
 * layout contains, null-checking the optional ones. Button and close clicks run the matching
 * listener and dismiss the dialog. For PAY, SETDOLL and PLAYING_OUT, they also write a LogService
 * line built from the text chosen in onViewCreated.
 */
package com.talrera.module.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;

import com.talrera.module.app.App;
import com.talrera.service.LogService;
import com.ruicong.fkwwc.R;

public class MessageDialog extends ExposedDialogFragment implements View.OnClickListener {
	/**
	 * Decides which log texts are written when the dialog appears and when its buttons are
	 * pressed; OTHER writes none.
	 */
	public enum MessageType {
		PAY,//充值弹窗
		SETDOLL,//召唤摆娃娃弹窗
		PLAYING_OUT,//游戏中退出房间提示弹窗
		OTHER,//其他弹窗

	}
	public static final String NewGameConfirm = "MD_1";
	private CharSequence title;
	private CharSequence pos;
	private CharSequence neg;
	/**
	 * Starts empty so the layout's own message text stays unless setMsg supplies non-empty text.
	 */
	private CharSequence msg = "";
	private int positiveColor;
	private int negativeColor;
	private View.OnClickListener onClickListener;
	private View.OnClickListener onCancelListener;
	private Integer imageSrc;
	private Integer imageTitle;
	private boolean showClose = true;
	private int backgroundRes;

	/**
	 * Read in onViewCreated and onClick, so setType must come before the dialog is shown for the
	 * log texts to match.
	 */
	public MessageType type = MessageType.OTHER ;
	//弹框的日志内容
	private String logContent;

	public static MessageDialog newInstance() {
		return newInstance(0);
	}

	public static MessageDialog newCleanIns() {
		return newInstance(R.layout.d2);
	}

	/**
	 * Only the layout id goes into the arguments; every other setting lives in plain fields filled
	 * by the chained setters. Passing 0 leaves the choice to onCreateView.
	 */
	public static MessageDialog newInstance(int layout) {
		Bundle bundle = new Bundle();
		bundle.putInt("layout", layout);
		MessageDialog d = new MessageDialog();
		d.setArguments(bundle);
		return d;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.ek);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		int layout = getArguments().getInt("layout");
		// With layout 0, setImageTitle must already have been called for the image-title layout to
		// be chosen: setImageTitle(x) followed by show inflates d3, otherwise d1 is used.
		if (layout == 0) {
			if (imageTitle == null) layout = R.layout.d1;
			else layout = R.layout.d3;
		}
		return inflater.inflate(layout, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View root = view.findViewById(R.id.ba);
		if (backgroundRes != 0) root.setBackgroundResource(backgroundRes);
		// This id comes from the org.litepal R class, so the chosen layout must use that same id
		// for its message view.
		TextView vMsg = view.findViewById(org.litepal.R.id.message);
		if (!TextUtils.isEmpty(msg)) vMsg.setText(msg);
		ImageView ivTitle = view.findViewById(R.id.lg);
		if (ivTitle != null && imageTitle != null) {
			ivTitle.setImageResource(imageTitle);
		}
		View vClose = view.findViewById(R.id.jh);
		if (vClose != null) {
			vClose.setOnClickListener(this);
			vClose.setVisibility(showClose ? View.VISIBLE : View.GONE);
		}
		TextView vNeg = view.findViewById(R.id.og);
		TextView vPos = view.findViewById(R.id.pb);
		if (vNeg != null) {
			// Colors apply only when the value is non-zero. An opaque ARGB int such as
			// 0xFFFF0000 is negative as a Java int, so it is applied as well.
			if (negativeColor != 0) vNeg.setTextColor(negativeColor);
			if (!TextUtils.isEmpty(neg)) vNeg.setText(neg);
			vNeg.setOnClickListener(this);
		}
		if (vPos != null) {
			vPos.setOnClickListener(this);
			if (positiveColor != 0) vPos.setTextColor(positiveColor);
			if (!TextUtils.isEmpty(pos)) vPos.setText(pos);
		}
		if (imageSrc != null) {
			ImageView img = view.findViewById(R.id.k_);
			img.setImageResource(imageSrc);
		}
		// Reset on every view creation so that a recreated view rebuilds the text from the current
		// type.
		logContent = "";
		switch (type) {
			case PAY:
				logContent = "乐币不足充值弹窗";
				break;
			case SETDOLL:
				logContent = "召唤摆娃娃弹窗";
				break;
			case PLAYING_OUT:
				logContent = "游戏中退出房间提示弹窗";
				break;
		}
		if (!TextUtils.isEmpty(logContent)) LogService.writeLog(App.mContext, "弹出" + logContent);
	}

	public MessageDialog setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public MessageDialog setMsg(CharSequence msg) {
		this.msg = msg;
		return this;
	}

	public MessageDialog setButtonColor(int negative, int positive) {
		this.positiveColor = positive;
		this.negativeColor = negative;
		return this;
	}

	public MessageDialog setOnClickListener(View.OnClickListener l) {
		this.onClickListener = l;
		return this;
	}

	public MessageDialog setOnCancelListener(View.OnClickListener onCancelListener) {
		this.onCancelListener = onCancelListener;
		return this;
	}

	public MessageDialog setButton(CharSequence negative, CharSequence positive) {
		this.pos = positive;
		this.neg = negative;
		return this;
	}

	public MessageDialog setImageSrc(int imageSrc) {
		this.imageSrc = imageSrc;
		return this;
	}

	public MessageDialog showClose(boolean showClose) {
		this.showClose = showClose;
		return this;
	}

	public MessageDialog setBackground(int backgroundRes) {
		this.backgroundRes = backgroundRes;
		return this;
	}

	/**
	 * Each listener runs before dismissAllowingStateLoss, so it is called while the dialog is
	 * still showing; the log line is written after dismissal, using the logContent set in
	 * onViewCreated.
	 */
	@Override
	public void onClick(View view) {

		String content = "";
		switch (view.getId()) {
			case R.id.jh://关闭
				// Close logs for every type except OTHER; for example, a PAY dialog logs its
				// recharge-popup text followed by the close suffix.
				if (type != MessageType.OTHER){
					content = logContent + "：点击关闭";
				}
				break;
			case R.id.og://取消
				// The cancel listener fires for every type, but only PAY and PLAYING_OUT log the
				// negative click; SETDOLL writes nothing here.
				if (onCancelListener != null) onCancelListener.onClick(view);
				if (type == MessageType.PAY){
					content = logContent + "：点击邀请好友";
				}else if (type == MessageType.PLAYING_OUT){
					content = logContent + "：点击取消";
				}
				break;

			case R.id.pb://确定

				if (onClickListener != null) onClickListener.onClick(view);
				if (type == MessageType.PAY){
					content = logContent + "：点击立即充值";
				}else if (type == MessageType.SETDOLL){
					content = logContent + "：点击召唤小哥哥";
				}else  if (type == MessageType.PLAYING_OUT){
					content = logContent + "：点击退出";
				}
				break;
		}

		// The state-loss variant lets a click dismiss the dialog even after the host has saved its
		// state.
		dismissAllowingStateLoss();
		if (!TextUtils.isEmpty(content)) LogService.writeLog(App.mContext, content);
	}

	public Integer getImageTitle() {
		return imageTitle;
	}

	public MessageDialog setImageTitle(Integer imageTitle) {
		this.imageTitle = imageTitle;
		return this;
	}

	public MessageDialog setType(MessageType type ){
		this.type = type;
		return this;
	}
}
