/*
 * Shows a contact screen whose handlers each start an external activity: one opens a chooser to
 * compose an email to a fixed support address, the others open fixed web pages in whatever app
 * handles ACTION_VIEW.
 */
package com.torrevio.mobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class TorrevioConnectActivity extends CoreActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.connect);
	}

	/**
	 * The View parameter is not used; each handler only needs to accept the clicked button.
	 */
	public void email(View button) {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle email.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "help@examplecompany.example" });
		startActivity(Intent.createChooser(emailIntent, getString(R.string.email_us)));
	}

	public void visit(View button) {
		startWebIntent("http://examplecompany.example");
	}

	public void like(View button) {
		startWebIntent("https://www.facebook.com/pages/ExampleCompany/100000000000000");
	}

	public void circle(View button) {
		startWebIntent("https://plus.google.com/u/0/b/100000000000000000000/100000000000000000000");
	}

	public void follow(View button) {
		startWebIntent("https://twitter.com/intent/user?screen_name=examplecompany");
	}

	public void watch(View button) {
		startWebIntent("https://www.youtube.com/user/ExampleCompany");
	}

	private void startWebIntent(String url) {
		Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(webIntent);
	}
}
