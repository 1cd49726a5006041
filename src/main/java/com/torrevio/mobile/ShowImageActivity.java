/*
 * Displays a single image in the layout's BigImage view, taken from the launching intent: a file
 * path extra wins when present, otherwise an int drawable resource extra is used.
 */
package com.torrevio.mobile;

import android.content.Intent;
import android.os.Bundle;

public class ShowImageActivity extends CoreActivity {

	public static final String FILE_PARAMETER_NAME = "file";

	public static final String DRAWABLE_RESOURCE = "drawable_resource";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image);
		BigImage image = (BigImage) findViewById(R.id.image);
		Intent intent = getIntent();
		String file = intent.getStringExtra(FILE_PARAMETER_NAME);
		if (file != null) {
			image.setImageFile(file);
		} else {
			// Only reached when no file extra was sent; if the resource extra is absent too, id 0
			// is passed on.
			int drawable = intent.getIntExtra(DRAWABLE_RESOURCE, 0);
			image.setImageResource(drawable);
		}
	}

}
