// Stand-in for the app's share module (not in the first commit): a share through the WeChat SDK.
package com.talrera.common.share.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import de.greenrobot.event.EventBus;

/**
 * Share to WeChat through the WeChat SDK: a web page when siteUrl is set, else a picture (one
 * given only by its imageUrl is loaded first). WeChat's answer comes to wxapi.WXEntryActivity,
 * which posts it; a request that cannot be sent is reported by ShareManager (code 3).
 */
public class WechatShare {

    static boolean share(Activity activity, String appid, ShareParams params) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appid, true);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        api.registerApp(appid);
        WXMediaMessage msg;
        if (params.getSiteUrl() != null) {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = params.getSiteUrl();
            msg = new WXMediaMessage(page);
        } else if (params.getBitmap() != null) {
            msg = new WXMediaMessage(new WXImageObject(params.getBitmap()));
        } else if (params.getImageData() == null && params.getImageUrl() != null) {
            ImageLoader.getInstance().loadImage(params.getImageUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    params.setBitmap(loadedImage);
                    share(activity, appid, params);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    EventBus.getDefault().post(new ShareRespond(ShareManager.SharePlatform.wechat, 3, "分享失败"));
                }
            });
            return true;
        } else {
            msg = new WXMediaMessage(new WXImageObject(params.getImageData()));
        }
        msg.title = params.getTitle();
        msg.description = params.getText();
        msg.thumbData = params.getImageData();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = msg;
        req.scene = params.getFlag() == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return api.sendReq(req);
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
