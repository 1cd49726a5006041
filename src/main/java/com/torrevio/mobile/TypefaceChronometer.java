/*
 * A Chronometer built from layout XML that passes its context and attributes to
 * TypefaceView.TypefaceInitializer.init after standard setup.
 */
package com.torrevio.mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

public class TypefaceChronometer extends Chronometer implements TypefaceView {

	public TypefaceChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypefaceView.TypefaceInitializer.init(this, context, attrs);
	}
}
