package com.pelvazo.utils;

import android.graphics.BitmapFactory;

public class ImagesDecode {

	/**
	 * The largest power of two that keeps both sides of the decoded image at least as large as
	 * asked.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
