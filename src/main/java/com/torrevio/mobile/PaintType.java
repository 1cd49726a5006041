/*
 * Mutable pair of a paint style and a colour, both public.
 */
package com.torrevio.mobile;

import android.graphics.Paint;

public class PaintType {
	 public Paint.Style style;
	 public int color;   
	 public PaintType(Paint.Style style, int color)
	 {
		 this.style = style;
		 this.color = color;
	 }

}
