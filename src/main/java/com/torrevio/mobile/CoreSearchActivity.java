/*
 * Base search screen. It takes the text from a box that the subclass's layout supplies, and the
 * search icon or the Enter key starts a search. The data source's filter runs on a worker thread
 * while a horizontal progress dialog tracks it. The worker posts any matching ids to a main-thread
 * handler. The handler either opens the results activity with a SessionData extra and closes this
 * screen, or dismisses the dialog and shows a toast. Subclasses supply the layout and the view ids
 * through the four abstract getters.
 */
package com.torrevio.mobile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torrevio.mobile.datasource.DataSource;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.strict.Utils;

public abstract class CoreSearchActivity extends CoreActivity implements View.OnClickListener, View.OnKeyListener, Runnable {

	private DataSource dataSource;
	private EditText searchBox;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getActivityLayout());
		dataSource = getCoreApp().getDataSource();
		searchBox = (EditText) findViewById(getSearchBoxId());
		searchBox.setOnKeyListener(this);
		View image = findViewById(getSearchIconId());
		image.setOnClickListener(this);
		image = findViewById(getHomeIconId());
		// The home icon is optional in the layout.
		if (image != null)
			image.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == getSearchIconId())
            startSearchThread();
		else if (v.getId() == getHomeIconId()) {
			Intent mainIntent = getHomeIntent();
            startActivity(mainIntent);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down half of Enter starts a search, so one press starts one thread;
		// returning true stops the view from handling that Enter itself.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			startSearchThread();
			return true;
		}
		return false;
	}

	private void startSearchThread() {
		String filter = searchBox.getText().toString();

		// Blank input is rejected here, before any dialog or thread is created.
		if (Utils.isBlank(filter)) {
			Toast.makeText(CoreSearchActivity.this, "Enter a request", Toast.LENGTH_SHORT).show();
			return;
		}

		getProgressDialog().setProgress(0);
		getProgressDialog().show();
		new Thread(this).start();
	}

	/**
	 * The dialog is built once and reused, with its maximum set to the data source size;
	 * startSearchThread resets its progress to 0 before each search.
	 */
	private ProgressDialog getProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("Search in progress");
			progressDialog.setMax(dataSource.getSize());
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}
		return progressDialog;
	}

	public void run() {
		// The box is read again here rather than reusing the value checked in startSearchThread,
		// and the dialog is passed to filterElements.
		String filter = searchBox.getText().toString();
		int[] result = dataSource.filterElements(filter, getCoreApp().getSearchFields(), getProgressDialog());
		// In the message, what 0 means no match and what 1 carries the id array; handleMessage
		// runs on the main thread that created the handler.
		if (result.length == 0)
			searchResultsHandler.sendMessage(Message.obtain(searchResultsHandler, 0, null));
		else
			searchResultsHandler.sendMessage(Message.obtain(searchResultsHandler, 1, result));
	}

	private Handler searchResultsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				int[] ids = (int[]) msg.obj;
				startShowResultsActivity(ids);
				getProgressDialog().dismiss();
				// finish() removes this search screen once the results activity has been started.
				finish();
			} else {
				getProgressDialog().dismiss();
				Toast.makeText(CoreSearchActivity.this, "Nothing found.", Toast.LENGTH_SHORT).show();
			}
		}
	};

	protected void startShowResultsActivity(int[] ids) {
		SessionData sessionData = getCoreApp().createSessionData(ids);
		String action = Utils.getAction(this, Action.SHOW_DATA);
		Intent browseIntent = new Intent(action);
		browseIntent.putExtra(Constants.DATASET_DATA, sessionData);
		startActivity(browseIntent);
	}

	protected abstract int getActivityLayout();

	protected abstract int getSearchBoxId();

	protected abstract int getSearchIconId();

	protected abstract int getHomeIconId();
}
