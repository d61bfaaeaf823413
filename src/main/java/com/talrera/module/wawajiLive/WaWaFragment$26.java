package com.talrera.module.wawajiLive;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.bean.WaWaListInfo;
import com.talrera.lib.utils.QrCodeUtils;
import com.talrera.module.app.App;
import com.talrera.util.APPUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Random;

class WaWaFragment$26 implements Runnable {

    final WaWaFragment this$0;

    WaWaFragment$26(WaWaFragment wawafragment) {
        this.this$0 = wawafragment;
    }

    @Override
    public void run() {
        final Context context = this$0.getContext();
        if (context == null) {
            return;
        }
        // The share view is inflated with attachToRoot false and never added to a window, so it is
        // measured and laid out by hand. Width is exactly the screen width, and height is
        // unspecified so the content decides it. Without this, the measured sizes used for the QR
        // bitmap stay zero.
        this$0.mShareView = LayoutInflater.from(this$0.getContext()).inflate(R.layout.ax, (ViewGroup) this$0.getView(), false);
        int i = View.MeasureSpec.makeMeasureSpec(APPUtils.getWidth(this$0.getContext()), 0x40000000);
        int j = View.MeasureSpec.makeMeasureSpec(0, 0);
        this$0.mShareView.measure(i, j);
        int k = this$0.mShareView.getMeasuredWidth();
        int l = this$0.mShareView.getMeasuredHeight();
        this$0.mShareView.layout(0, 0, k, l);
        final String cd = (String) SPUtils.get(context, "ivt_qrcd", "");
        final int[] datas = {
            R.drawable.so, R.drawable.sp, R.drawable.sq, R.drawable.sr, R.drawable.ss, R.drawable.st,
            R.drawable.su, R.drawable.sv, R.drawable.sw, R.drawable.sx, R.drawable.sy, R.drawable.sz
        };
        // Picks one of the 12 drawables at random. The posted runnable sets the same id again.
        final int id = datas[(new Random()).nextInt(datas.length)];
        final ImageView iv1 = (ImageView) this$0.mShareView.findViewById(R.id.jg);
        iv1.setImageResource(id);
        // This needs getArguments() to be non-null. A missing "info" entry only leaves the doll
        // image path empty.
        Object obj = this$0.getArguments().getSerializable("info");
        String s;
        if (obj != null) {
            obj = (WaWaListInfo) obj;
            s = ((WaWaListInfo) (obj)).getDollImage();
        } else {
            s = "";
        }
        final String img = s;
        obj = (TextView) this$0.mShareView.findViewById(R.id.zi);
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        final TextView finalText = ((TextView) (obj));
        this$0.handler.post(new Runnable() {

            @Override
            public void run() {
                iv1.setImageResource(id);
                finalText.setText(App.myAccount.data.nick);
                ImageView imageview = (ImageView) this$0.mShareView.findViewById(R.id.kw);
                ImageView imageview1 = (ImageView) this$0.mShareView.findViewById(R.id.ln);
                CircleImageView view = (CircleImageView) this$0.mShareView.findViewById(R.id.ex);
                // The QR image is left unset when the stored "ivt_qrcd" is empty. Otherwise its
                // bitmap takes the size that ImageView got from the manual layout above.
                if (!TextUtils.isEmpty(cd)) {
                    imageview.setImageBitmap(QrCodeUtils.getInstance().getQrCodeBitmap(cd, imageview.getMeasuredWidth(), imageview.getMeasuredHeight(), null, App.mContext.getResources(), R.drawable.app_launcher));
                }
                ImageUtil.loadImg(imageview1, img);
                ImageUtil.loadImg(view, App.myAccount.data.avatar);
            }
        });
    }
}
