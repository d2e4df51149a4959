/*
 * Hands the loaded bitmap straight to the view with no animation or reshaping, whatever source it
 * was loaded from.
 */
package com.solratia.shortcut.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/** 把加载好的图片显示到控件上 */
public class ImageDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(bitmap);
	}
}
