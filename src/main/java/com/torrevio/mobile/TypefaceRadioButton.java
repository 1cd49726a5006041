/*
 * A RadioButton built from layout XML that passes its context and attributes to
 * TypefaceView.TypefaceInitializer.init after standard setup.
 */
package com.torrevio.mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class TypefaceRadioButton extends RadioButton implements TypefaceView {

	public TypefaceRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypefaceView.TypefaceInitializer.init(this, context, attrs);
	}
}
