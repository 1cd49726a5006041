/*
 * Groups text views that take a custom font. TypefaceInitializer applies a font asset named by the
 * view's typeface layout attribute.
 */
package com.torrevio.mobile;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public interface TypefaceView {

	class TypefaceInitializer {
		private static final String ATTR_TYPEFACE = "typeface";

		public static void init(TextView view, Context context, AttributeSet attrs) {
			String typeface = attrs.getAttributeValue(null, ATTR_TYPEFACE);
			// Without the attribute, the view keeps its existing typeface.
			if (typeface != null) {
				view.setTypeface(Typeface.createFromAsset(context.getAssets(), typeface));
			}
		}
	}
}
