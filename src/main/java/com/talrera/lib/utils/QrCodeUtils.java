package com.talrera.lib.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code pictures (zxing), with a logo in the middle.
 */
public class QrCodeUtils {

    private static final QrCodeUtils INSTANCE = new QrCodeUtils();
    /** Smallest side used when the target view has not been measured yet. */
    private static final int MIN_SIDE = 200;

    public static QrCodeUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The QR code of text, width x height pixels, black on white, with the logo (or, when logo is
     * null, the drawable logoRes of res) covering the middle fifth. null when text is empty.
     */
    public Bitmap getQrCodeBitmap(String text, int width, int height, Bitmap logo, Resources res, int logoRes) {
        if (TextUtils.isEmpty(text)) return null;
        width = Math.max(width, MIN_SIDE);
        height = Math.max(height, MIN_SIDE);
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // H tolerates the logo hiding part of the code.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        int side = Math.min(width, height) / 5;
        Rect middle = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        if (logo != null) {
            new Canvas(bitmap).drawBitmap(logo, null, middle, null);
        } else if (res != null && logoRes != 0) {
            Drawable d = res.getDrawable(logoRes, null);
            d.setBounds(middle);
            d.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
