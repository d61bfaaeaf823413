package com.talrera.util.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talrera.util.APPUtils;
import com.talrera.util.DensityUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image loading over Glide. A text that is neither a URL nor a path (a server file id such as
 * "a/b.png") is loaded from the image host, App.LOADIMAGE_URL.
 */
public class ImageUtil {

    /** For GIFs: the source data is cached, frames are decoded on display. */
    public static final RequestOptions glideOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA);

    /** Universal-Image-Loader options for bitmaps loaded by hand (memory and disk cached). */
    public static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /** Backgrounds of the coin cards, by position % 6. */
    private static final int[][] BUY_COIN_BG = {
            {0xFFFFB74D, 0xFFFF8A65}, {0xFF81C784, 0xFF4DB6AC}, {0xFF64B5F6, 0xFF7986CB},
            {0xFFBA68C8, 0xFFF06292}, {0xFFFFD54F, 0xFFFFB74D}, {0xFF4DD0E1, 0xFF64B5F6}};

    private static Object model(Object o) {
        if (o instanceof String) {
            String s = (String) o;
            if (s.isEmpty() || s.startsWith("/") || s.contains("://")) return s;
            return APPUtils.getImgUrl(s);
        }
        return o;
    }

    /** Glide for the view's screen, or null when that screen is already destroyed. */
    private static RequestManager with(View view) {
        Context c = view.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity && (((Activity) c).isDestroyed() || ((Activity) c).isFinishing())) {
            return null;
        }
        return Glide.with(view);
    }

    private static RequestManager with(Context c) {
        if (c instanceof Activity && ((Activity) c).isDestroyed()) return null;
        return Glide.with(c);
    }

    /** A URL, file id, path or drawable resource id. */
    public static void loadImg(ImageView iv, Object image) {
        RequestManager glide = with(iv);
        if (glide != null) glide.load(model(image)).into(iv);
    }

    public static void loadInto(Context context, String url, ImageView iv) {
        RequestManager glide = with(context);
        if (glide != null) glide.load(model(url)).into(iv);
    }

    /** Round (avatar) image. */
    public static void loadRoundImg(ImageView iv, Object image) {
        RequestManager glide = with(iv);
        if (glide != null) glide.load(model(image)).circleCrop().into(iv);
    }

    /** Centre-cropped with rounded corners of radiusDp. */
    public static void loadConnerImg(ImageView iv, String url, int radiusDp) {
        RequestManager glide = with(iv);
        if (glide != null) {
            glide.load(model(url))
                    .transform(new CenterCrop(), new RoundedCorners(DensityUtil.dip2px(iv.getContext(), radiusDp)))
                    .into(iv);
        }
    }

    /** Banner picture: centre-cropped into the rounded shape of the banner (8 dp corners). */
    public static void loadOverShapeImg(ImageView iv, String url) {
        loadConnerImg(iv, url, 8);
    }

    public static void loadGifInto(Activity activity, String url, ImageView iv, RequestListener<GifDrawable> listener) {
        RequestManager glide = with(activity);
        if (glide != null) glide.asGif().load(model(url)).apply(glideOptions).listener(listener).into(iv);
    }

    /** Keeps the picture the view shows now until the new one is loaded. */
    public static void loadIntoWithPlace(Activity activity, String url, ImageView iv) {
        RequestManager glide = with(activity);
        if (glide != null) glide.load(model(url)).placeholder(iv.getDrawable()).into(iv);
    }

    /** A drawable resource decoded at 16 bits per pixel (large guide pages). */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Opens the gallery; the picked image's Uri comes back to onActivityResult(requestCode). */
    public static void selectPicture(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void setBuyCoinIvBg(int index, View view) {
        int[] colors = BUY_COIN_BG[Math.abs(index) % BUY_COIN_BG.length];
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        bg.setCornerRadius(DensityUtil.dip2px(view.getContext(), 6));
        view.setBackground(bg);
    }
}
