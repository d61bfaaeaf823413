/*
 * Holds the position, size, speed and tilt of one falling bitmap. resetParams draws random values
 * sized from the view width and scaled for the screen width. The view then calls update each frame
 * and isContains on taps.
 */
package com.talrera.view.rain;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Random;

public class RedpackDrawable {

	private static final int RotaSpeedLow = 5;
	private static final int RotaSpeedHigh = 20;
	/**
	 * Base fall speed in px/s for a 1080 px wide screen, scaled by DisplayScale.
	 */
	private final int OriginSpeed = 1200;
	private final int COLUMN = RedPacketView.Column;
	private static final int RandRota = 80;
	private static final float RandScale = 0.2f;
	private static Random mRand = new Random();
	public Bitmap mBitmap;
	public float x, y;
	public float rotation;
	public float rotationSpeed;
	private float mScale = 1.0f;
	public int height;
	public int width;
	public float mSpeedX, mSpeedXAlt;
	public float mSpeedY, mSpeedYAlt;
	private float DesiredWidth;
	private int viewWidth;
	private float DesiredHeight;
	private final float DisplayScale;
	private boolean mClickable;
	int id;


	public RedpackDrawable(Context context, Bitmap bitmap, float maxSize, float minSize, int width) {
		mBitmap = bitmap;
		// Ratio of screen width to 1080, e.g. 720 px gives 0.667 and slows every speed to two
		// thirds.
		DisplayScale = context.getResources().getDisplayMetrics().widthPixels / 1080.0f;
		// Falls back to screen width when the view has not been measured yet.
		viewWidth = width == 0 ? context.getResources().getDisplayMetrics().widthPixels : width;
		resetParams(-1);
	}

	public float getScale() {
		return mScale;
	}

	void resetParams(int column) {
		DesiredWidth = viewWidth / (float) COLUMN;
		// Keeps the bitmap's aspect ratio, e.g. a 1080 px view gives 216 px columns, and a 200x260
		// bitmap gives 280.8 px.
		DesiredHeight = mBitmap.getHeight() / (float) mBitmap.getWidth() * DesiredWidth;
		// A random factor in 0.9 to 1.1.
		float scale = (float) (Math.random() * RandScale - RandScale / 2.0f + 1.0f);
		width = (int) (DesiredWidth * scale);
		height = (int) (DesiredHeight * scale);
		mScale = (float) width / mBitmap.getWidth();
		if (column < 0) column = (int) (Math.random() * COLUMN);
		x = DesiredWidth * column + (DesiredWidth - width) / 2.0f;
		// Offsets from the centred column by between -2 and 2 column widths, e.g. for 1080 px x
		// falls in (0, 864].
		x = (float) ((viewWidth - DesiredWidth) / 2.0f + (2 - Math.random() * 4) * DesiredWidth);
		float base = OriginSpeed;
		mSpeedY = (base + 600 * (float) (Math.random())) * DisplayScale; // 1200-1800 范围内 * 比例
		mSpeedYAlt = (base + 500 + 300 * (float) (Math.random())) * DisplayScale; // 1700-2000 范围内 * 比例
		y = -height;
		// Tilt between -40 and 40 degrees.
		rotation = (float) Math.random() * RandRota - RandRota / 2;
		// Drift runs against the tilt's sign at 100 to 600 px/s times DisplayScale.
		mSpeedX = (float) ((Math.random() * 500 + 100) * (rotation > 0 ? -1 : 1)) * DisplayScale;
		mSpeedXAlt = (float) ((Math.random() * 500 + 200) * (rotation > 0 ? -1 : 1)) * DisplayScale;
		rotationSpeed = (float) (Math.random() * (RotaSpeedHigh - RotaSpeedLow) + RotaSpeedLow);
		rotationSpeed *= (Math.random() > 0.5 ? 1 : -1);
	}

	public void setClickable(boolean clickable) {
		mClickable = clickable;
	}


	public boolean isContains(float clickX, float clickY) {
		// The hit box is widened by 50 px on every side, and non-clickable items never match.
		if (mClickable && x - 50 < clickX && x + 50 + width > clickX) {
			if (y - 50 < clickY && y + 50 + height > clickY) {
				return true;
			} else
				return false;
		} else
			return false;

	}

	public void recycle() {
		if (mBitmap != null) {
			mBitmap.isRecycled();
		}
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	/**
	 * Non-clickable items use the Alt speeds, which fall faster than clickable ones.
	 */
	public void update(float dt) {
		if (mClickable) {
			y += mSpeedY * dt;
			x += mSpeedX * dt;
		} else {
			y += mSpeedYAlt * dt;
			x += mSpeedXAlt * dt;
		}
	}
}
