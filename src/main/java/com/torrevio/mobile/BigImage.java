/*
 * An ImageView that can be inflated from layout XML and shows a picture decoded from an image file
 * path.
 */
package com.torrevio.mobile;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BigImage extends ImageView {

	public BigImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageFile(String path) {
		setImageBitmap(BitmapFactory.decodeFile(path));
	}
}
