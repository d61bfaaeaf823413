/*
 * Bottom-anchored share dialog that offers WeChat chat, WeChat Moments, Qzone and Sina Weibo
 * buttons and builds share parameters for whichever one is tapped. initData fills the title, link,
 * icon and text from build flags and environment, lets a WebShareParam override them, and trims
 * the buttons to its share list. Each click handler sets shareType and platform first, because
 * isBmpNullShare, handleH5Share and handleTextPicShare branch on platform and the upload callback
 * branches on shareType. An image share goes to ShareManager directly, loads a remote picture
 * first, or saves and uploads the bitmap and then shares the returned URL.
 */
package com.talrera.module.inviteqrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;

import com.talrera.bean.EventTypes;
import com.talrera.bean.WebShareParam;
import com.talrera.common.share.core.ShareHelper;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareParams;
import com.talrera.common.share.core.WechatShare;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseDialog;
import com.talrera.util.FileUtil;
import com.talrera.util.LogUtil;
import com.talrera.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ShareDialog extends BaseDialog {

	/**
	 * Platform keys compared with the share list and with the isPic value; the Moments key is the
	 * one ending in _friend, and the chat key is the bare one.
	 */
	public static final String PLATFROM_WX_PYQ = "weixin_friend";
	public static final String PLATFROM_WX_FRIEND = "weixin";
	public static final String PLATFROM_QZONE = "qzone";
	public static final String PLATFROM_SINA = "sina";

	/**
	 * Codes kept in shareType; posted with the 1013 event and the server share event, and read by
	 * the upload callback to choose Weibo or Qzone.
	 */
	public static final int CIRCLE = 200;
	public static final int WECHAT = 100;
	public static final int QZONE = 300;
	public static final int WEIBO = 400;

	@BindView(R.id.nm)
	LinearLayout llWxPengyouquan;
	@BindView(R.id.nk)
	LinearLayout llWxHaoyou;
	@BindView(R.id.n_)
	LinearLayout llQqZone;
	@BindView(R.id.ne)
	LinearLayout llSinaWeibo;
	@BindView(R.id.eb)
	ConstraintLayout llContainer;
	PercentRelativeLayout prlShare;

	public String platform;

	/**
	 * Image-mode flag: it starts true, the WeChat handlers and handleTextPicShare clear it, and
	 * handleH5Share sets it when the platform is listed in isPic; callers read it only after
	 * handleH5Share returns.
	 */
	private boolean isSharePruImage = true;
	private Context context;
	private String title;
	private String content;
	private String url;
	private String picurl;
	private int icon;
	private Bitmap bmp;
	private String inviteCode;
	private int shareType;
	private boolean specialType;
	/**
	 * Either one platform key or a comma-separated list of keys whose shares carry an image
	 * instead of a link; empty means no platform does.
	 */
	private String isPic;
	/**
	 * Set only from a WebShareParam, so when it is non-null shareParams is non-null too, and
	 * handleH5Share depends on that before it dereferences shareParams.
	 */
	List<String> platforms;
	private WebShareParam shareParams;

	public ShareDialog(Context context, Bitmap bmp) {
		super(context, R.style.eu);
		this.context = context;
		this.bmp = bmp;
		setGravity(Gravity.BOTTOM);
	}

	public ShareDialog(@NonNull Context context, PercentRelativeLayout prlShare, String inviteCode) {
		super(context, R.style.f9);
		this.context = context;
		this.prlShare = prlShare;
		this.inviteCode = inviteCode;
		setGravity(Gravity.BOTTOM);
	}

	public void setSpecialType(boolean specialType) {
		this.specialType = specialType;
	}

	/**
	 * Web-driven instance with no bitmap, so isBmpNullShare decides purely from isPic and the
	 * current platform.
	 */
	public static ShareDialog newInstance(Context context, WebShareParam shareParams) {
		ShareDialog shareDialog = new ShareDialog(context, null);
		shareDialog.shareParams = shareParams;
		return shareDialog;
	}

	@Override
	protected int getContentView() {
		return R.layout.d8;
	}

	@Override
	protected void initData() {

		// Plugin builds use a fixed title and id 2; if the environment matches no case, url stays
		// null.
		if (AppConfig.isPlugin) {
			title = "对面抓娃娃";
			switch (AppConfig.environment) {
			case DEVELOP:
				url = "http://share-dev.example/share/index?invite_code=" + inviteCode
						+ "&id=2";
				break;
			case TEST:
				url = "http://share-test.example/share/index?invite_code=" + inviteCode
						+ "&id=2";
				break;
			case OPERATION:
				url = "http://share.example/share/index?invite_code=" + inviteCode
						+ "&id=2";
				break;
			default:
				break;
			}

			icon = R.drawable.jo;
		} else {
			// Outside plugin mode, the Weibo and Qzone buttons appear only when those apps are
			// installed; a WebShareParam share list can still override this below.
			llSinaWeibo.setVisibility(ShareHelper.isSinaWeiboInstalled(context, false) ? View.VISIBLE : View.GONE);
			llQqZone.setVisibility(ShareHelper.isQQInstalled(context, false) ? View.VISIBLE : View.GONE);

			title = App.mContext.getString(com.xg.hw.R.string.app_name);

			switch (AppConfig.environment) {
			case DEVELOP:
				url = "http://share-dev.example/share/index?invite_code=" + inviteCode
						+ "&id=" + 1;
				break;
			case TEST:
				url = "http://share-test.example/share/index?invite_code=" + inviteCode
						+ "&id=" + 1;
				break;
			case OPERATION:
				// The production id defaults to 1, and three other app-name titles select 3, 4 or
				// 5.
				int id = 1;
				if (TextUtils.equals(title, "叮叮抓娃娃")) {
					id = 1;
				} else if (TextUtils.equals(title, "多多夹娃娃")) {
					id = 3;
				} else if (TextUtils.equals(title, "快手夹娃娃")) {
					id = 4;
				} else if (TextUtils.equals(title, "小鸡抓娃娃")) {
					id = 5;
				}
				url = "http://share.example/share/index?invite_code=" + inviteCode
						+ "&id=" + id;
				break;
			default:
				break;
			}
			icon = R.drawable.app_launcher;
		}
		content = "又夹到一个娃娃了，来来来膜拜我一下，要不要一起玩啊";

		// When web parameters are present they replace every default set above, including url and
		// title.
		if (shareParams != null) {
			title = shareParams.getTitle();
			content = shareParams.getContent();
			url = shareParams.getLinkurl();
			platforms = shareParams.getSharelist();
			isPic = shareParams.getIsPic();
			specialType = shareParams.isSpecialType();
			picurl = shareParams.getPicurl();
		}

		// Listeners are attached before the platform loop, so they are already set when that loop
		// returns early.
		llWxPengyouquan.setOnClickListener(v -> onClickPYQ());

		llWxHaoyou.setOnClickListener(v -> onClickHY());

		llQqZone.setOnClickListener(v -> onClickQZone());

		llSinaWeibo.setOnClickListener(v -> onClickSina());

		findViewById(R.id.jh).setOnClickListener(v -> dismiss());

		// Every button is hidden and then only the listed ones are shown. With exactly one
		// recognised entry, that share fires at once and returns; with one unrecognised entry, all
		// four buttons stay hidden.
		if (platforms != null) {
			llWxPengyouquan.setVisibility(View.GONE);
			llWxHaoyou.setVisibility(View.GONE);
			llQqZone.setVisibility(View.GONE);
			llSinaWeibo.setVisibility(View.GONE);
			for (String sharePlaltform : platforms) {
				if (TextUtils.equals(sharePlaltform, PLATFROM_WX_PYQ)) {
					if (platforms.size() == 1) {
						onClickPYQ();
						return;
					}
					llWxPengyouquan.setVisibility(View.VISIBLE);
				} else if (TextUtils.equals(sharePlaltform, PLATFROM_WX_FRIEND)) {
					if (platforms.size() == 1) {
						onClickHY();
						return;
					}
					llWxHaoyou.setVisibility(View.VISIBLE);
				} else if (TextUtils.equals(sharePlaltform, PLATFROM_QZONE)) {
					if (platforms.size() == 1) {
						onClickQZone();
						return;
					}
					llQqZone.setVisibility(View.VISIBLE);
				} else if (TextUtils.equals(sharePlaltform, PLATFROM_SINA)) {
					if (platforms.size() == 1) {
						onClickSina();
						return;
					}
					llSinaWeibo.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void onClickSina() {
		shareType = WEIBO;
		platform = PLATFROM_SINA;
		// With no bitmap and Weibo not listed in isPic, this shares a link card whose image is the
		// icon scaled to 99x99.
		if (isBmpNullShare()) {
			ShareParams shareParam = new ShareParams();
			shareParam.setTitle(title);// 设置分享标题
			shareParam.setText(content);// 设置分享文本
			shareParam.setSiteUrl(url);  //设置跳转url
			shareParam.setImageData(
					WechatShare.bmpToByteArray(
							createBitmapThumbnail(
									BitmapFactory.decodeResource(context.getResources(), icon)), true));
			ShareManager.getInstance()
					.share(ShareManager.SharePlatform.sinaweibo, (Activity) context, shareParam);
		} else {
			EventBus.getDefault().post(MsgEvent.obtainInt(1013, WEIBO));
			ShareParams shareParam = handleH5Share();
			if (isSharePruImage) {
				if (bmp != null) {
					// The bitmap is saved as PNG and uploaded, and the upload callback then posts
					// the Weibo share with the hosted URL; an empty saved path only shows a toast.
					FileUtil.saveBitmap((Activity) context, bmp, Bitmap.CompressFormat.PNG,
							new FileUtil.FilePathListener() {
								@Override
								public void getPath(String path) {
									if (!TextUtils.isEmpty(path)) {
										uploadPhoto(path);
									} else {
										ToastUtil.showToast(App.mContext, "下载分享图片失败!");
									}
								}
							});
				} else {
					// In image mode with no local bitmap, the web-supplied picurl is shared as the
					// image.
					shareToSinaWeiBo(picurl);
				}
			} else {
				shareToSinaWeiBo(shareParam.getImageUrl());
			}
		}
		sendSpecialType();
		// Dismissal is posted to the view's queue so it runs after this call stack, including when
		// a share was fired from initData during setup.
		llContainer.post(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	private void onClickQZone() {
		shareType = QZONE;
		platform = PLATFROM_QZONE;
		// Same decision as the Weibo handler, but the link share goes to the qq platform, while
		// image shares go to qzone.
		if (isBmpNullShare()) {
			ShareParams shareParam = new ShareParams();
			shareParam.setTitle(title);// 设置分享标题
			shareParam.setText(content);// 设置分享文本
			shareParam.setSiteUrl(url);  //设置跳转url
			shareParam.setImageData(WechatShare.bmpToByteArray(
					createBitmapThumbnail(BitmapFactory.decodeResource(context.getResources(), icon)), true));
			ShareManager.getInstance().share(ShareManager.SharePlatform.qq, (Activity) context, shareParam);
		} else {
			EventBus.getDefault().post(MsgEvent.obtainInt(1013, QZONE));
			ShareParams shareParam = handleH5Share();
			if (isSharePruImage) {
				if (bmp != null) {
					FileUtil.saveBitmap((Activity) context, bmp, Bitmap.CompressFormat.PNG,
							new FileUtil.FilePathListener() {
								@Override
								public void getPath(String path) {
									if (!TextUtils.isEmpty(path)) {
										uploadPhoto(path);
									} else {
										ToastUtil.showToast(App.mContext, "下载分享图片失败!");
									}
								}
							});
				} else {
					// With no local bitmap, picurl is added to the parameters from handleH5Share
					// and shared as they stand.
					shareParam.setImageUrl(picurl);
					ShareManager.getInstance()
							.share(ShareManager.SharePlatform.qzone, (Activity) context, shareParam);
				}
			} else {
				ShareManager.getInstance().share(ShareManager.SharePlatform.qzone, (Activity) context, shareParam);
			}
		}
		sendSpecialType();
		llContainer.post(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	private void onClickHY() {
		// Cleared before handleH5Share so that WeChat uses image mode only when this platform is
		// listed in isPic.
		isSharePruImage = false;
		shareType = WECHAT;
		platform = PLATFROM_WX_FRIEND;
		if (isBmpNullShare()) {
			ShareParams shareParam = new ShareParams();
			shareParam.setTitle(title);// 设置分享标题
			shareParam.setText(content);// 设置分享文本
			shareParam.setSiteUrl(url);  //设置跳转url
			// Flag 0 marks a chat share; the Moments handler never sets a flag.
			shareParam.setFlag(0);
			shareParam.setImageData(
					WechatShare.bmpToByteArray(
							createBitmapThumbnail(
									BitmapFactory.decodeResource(context.getResources(), icon)), true));
			ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, shareParam);
		} else {
			EventBus.getDefault().post(MsgEvent.obtainInt(1013, WECHAT));

			ShareParams shareParam = handleH5Share();

			// The constructor bitmap is attached only for non-web instances, because for web
			// instances handleH5Share already handles the bitmap.
			if (shareParams == null && bmp != null) {
				shareParam.setBitmap(bmp);
			}
			handleWXShareNetWorkImage(shareParam, true);
		}

		sendSpecialType();
		llContainer.post(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	private void onClickPYQ() {
		// Moments mirrors the chat handler; it passes isFriend false, so no flag is set.
		isSharePruImage = false;
		shareType = CIRCLE;
		platform = PLATFROM_WX_PYQ;
		if (isBmpNullShare()) {
			ShareParams shareParam = new ShareParams();
			shareParam.setTitle(title);// 设置分享标题
			shareParam.setText(content);// 设置分享文本
			shareParam.setSiteUrl(url);  //设置跳转url
			shareParam.setImageData(
					WechatShare.bmpToByteArray(
							createBitmapThumbnail(
									BitmapFactory.decodeResource(context.getResources(), icon)), true));
			ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, shareParam);
		} else {
			EventBus.getDefault().post(MsgEvent.obtainInt(1013, CIRCLE));

			ShareParams shareParam = handleH5Share();

			if (shareParams == null && bmp != null) {
				shareParam.setBitmap(bmp);
			}
			handleWXShareNetWorkImage(shareParam, false);
		}

		sendSpecialType();
		llContainer.post(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	/**
	 * 截取布局区域
	 */
	private void cutScreen() {
		prlShare.setDrawingCacheEnabled(true);
		prlShare.buildDrawingCache();
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = prlShare.getDrawingCache();
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
				String filename = df.format(new Date());
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				prlShare.destroyDrawingCache();
			}
		});

		Looper.loop();
	}


	/**
	 * Scales any bitmap to 99x99 without keeping its aspect ratio; for example, 198x396 gives
	 * scales of 0.5 and 0.25, and both sides come out at 99.
	 */
	public Bitmap createBitmapThumbnail(Bitmap bitMap) {
		int width = bitMap.getWidth();
		int height = bitMap.getHeight();

		// 计算缩放比例
		float scaleWidth = 99 / (float) width;
		float scaleHeight = 99 / (float) height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		return Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
	}

	private void uploadPhoto(String path) {
		if (path != null) {
			File file = new File(path);
			if (!file.exists()) {
				ToastUtil.showToast(context, "图片不存在，上传失败");
				return;
			}

			// Uploads the saved file; on completion the returned key is prefixed with
			// LOADIMAGE_URL to form the public image URL.
			Type type = new Type("PhotoServlet", "jpg", "imeach");
			TalreraUploadManager.createQiniuUpload(App.qiNiuUploadUrl, type).upload(null,
					file.getAbsolutePath(),
					new IUploadCallback() {
						@Override
						public void onUploadFail(int errorCode) {
							LogUtil.e("----onUploadFail----");
							ToastUtil.showToast(App.mContext, "图片上传失败");
						}

						// Only WEIBO and QZONE act on the uploaded URL. Upload failure is logged
						// and shown to the user as a toast.
						@Override
						public void onComplete(String url) {
							String imageUrl = App.LOADIMAGE_URL + url;
							if (shareType == WEIBO) {
								shareToSinaWeiBo(imageUrl);
							} else {
								if (shareType == QZONE) {
									ShareParams shareParam = new ShareParams();
									shareParam.setImageUrl(imageUrl);
									ShareManager.getInstance().share(ShareManager.SharePlatform.qzone, (Activity) context, shareParam);
								}
							}
							LogUtil.e("----onComplete----" + url);
						}
					});

		}
	}

	/**
	 * Weibo image share: only the image URL and empty text are passed, with no title or link.
	 */
	private void shareToSinaWeiBo(String url) {
		ShareParams shareParam = new ShareParams();
		shareParam.setImageUrl(url);
		shareParam.setText("");
		ShareManager.getInstance().share(ShareManager.SharePlatform.sinaweibo, (Activity) context, shareParam);
	}

	/**
	 * Tells listeners which platform was used, but only when specialType was enabled by the setter
	 * or the web parameters.
	 */
	private void sendSpecialType() {
		if (specialType) {
			EventTypes.SendShareToServer shareToServer = new EventTypes.SendShareToServer();
			shareToServer.shareType = shareType;
			EventBus.getDefault().post(shareToServer);
		}
	}

	/**
	 * 处理h5分享
	 */
	private ShareParams handleH5Share() {
		ShareParams shareParam = new ShareParams();
		// An empty ShareParams is returned when there is no web share list.
		if (platforms != null && !platforms.isEmpty()) {
			/*分享图片方式不为空*/
			if (!TextUtils.isEmpty(shareParams.getIsPic())) {
				String isPic = shareParams.getIsPic();
				/*这些平台分享时有图片*/
				if (isPic.contains(",")) {
					boolean isPicture = false;
					for (String s : Arrays.asList(isPic.split(","))) {
						if (TextUtils.equals(s, platform)) {
							isPicture = true;
							break;
						}
					}
					if (isPicture) {
						//分享图片
						isSharePruImage = true;
						if (bmp != null) {
							shareParam.setBitmap(bmp);
						}
					} else {
						shareParam = handleTextPicShare(shareParam);
					}
				} else {
					if (TextUtils.equals(isPic, platform)) {
						//分享图片
						isSharePruImage = true;
						if (bmp != null) {
							shareParam.setBitmap(bmp);
						}
					} else {
						shareParam = handleTextPicShare(shareParam);
					}
				}
			} else {
				//所有平台都无图，只有图文
				shareParam = handleTextPicShare(shareParam);

			}
		}
		return shareParam;
	}


	/**
	 * 处理h5图片加文字的分享
	 *
	 * @param shareParam : 分享参数
	 */
	private ShareParams handleTextPicShare(ShareParams shareParam) {
		isSharePruImage = false;
		// These locals shadow the fields and read straight from the web parameters, so this method
		// ignores the defaults set in initData.
		String title = shareParams.getTitle();
		String content = shareParams.getContent();
		String picurl = shareParams.getPicurl();
		String linkurl = shareParams.getLinkurl();

		shareParam.setTitle(title);// 设置分享标题
		/*新浪分享需要文字加链接*/
		if (TextUtils.equals(platform, PLATFROM_SINA)) {
			shareParam.setText(content + linkurl);// 设置分享文本
		} else {
			shareParam.setText(content);// 设置分享文本
			shareParam.setSiteUrl(linkurl);  //设置跳转url
		}

		// With no picture URL, both WeChat targets get the icon thumbnail, and other platforms
		// switch back to image mode.
		if (TextUtils.isEmpty(picurl)) {
			if (TextUtils.equals(platform, PLATFROM_WX_FRIEND) || TextUtils.equals(platform, PLATFROM_WX_PYQ)) {
				shareParam.setImageData(WechatShare.bmpToByteArray(
						createBitmapThumbnail(BitmapFactory.decodeResource(context.getResources(), icon)), true));
			} else if (!TextUtils.equals(platform, "qq")) {
				isSharePruImage = true;
			}
		} else {
			shareParam.setImageUrl(picurl);
		}
		return shareParam;
	}

	/**
	 * 判断是否分享网络网络图片
	 */
	private boolean isBmpNullShare() {
		// For example, bmp null, isPic "qzone" and platform "sina" give isSpecial false, so the
		// method returns true and a plain link share follows; platform must already be set before
		// the call.
		boolean isSpecial = false;
		if (!TextUtils.isEmpty(isPic)) {
			if (isPic.contains(",")) {
				for (String s : Arrays.asList(isPic.split(","))) {
					if (TextUtils.equals(s, platform)) {
						isSpecial = true;
						break;
					}
				}
			} else {
				isSpecial = TextUtils.equals(platform, isPic);
			}
		}
		return bmp == null && !isSpecial;
	}

	/**
	 * 处理微信网络图片分享
	 *
	 * @param shareParam
	 * @param isFriend
	 */
	private void handleWXShareNetWorkImage(final ShareParams shareParam, final boolean isFriend) {
		// In image mode with no bitmap, picurl is loaded asynchronously and the WeChat share is
		// sent from the load callback; otherwise the parameters are shared at once.
		if (isSharePruImage) {
			if (bmp == null && !TextUtils.isEmpty(picurl)) {
				ImageLoader.getInstance().loadImage(picurl, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						shareParam.setBitmap(loadedImage);
						if (isFriend) shareParam.setFlag(0);
						ShareManager.getInstance()
								.share(ShareManager.SharePlatform.wechat, (Activity) context, shareParam);
					}
				});
			} else {
				ToastUtil.showToast(App.mContext, "分享图片不存在");
			}
		} else {
			if (isFriend) shareParam.setFlag(0);
			ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, shareParam);
		}
	}
}
