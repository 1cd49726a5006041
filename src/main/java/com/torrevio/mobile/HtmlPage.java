/*
 * Shows an HTML asset in a WebView. A background task picks the page from the intent action: the
 * page extra for MAIN and SHOW_HTML, and bio for SHOW_TEACHER. It reads a language-specific copy
 * or falls back to the root copy, then passes the text to the main thread for loading. Page
 * scripts get a handler object that can launch an Action or open a URL in the browser; both close
 * this screen. If no page is picked, the screen finishes.
 */
package com.torrevio.mobile;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torrevio.mobile.strict.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class HtmlPage extends CoreActivity implements View.OnClickListener {
   public static final String PAGE_PARAMETER = "page";
   public static final String ASSET_PATH = "file:///android_asset/";
   private static final String HTML_EXTENSION = ".html";
   private WebView pageView;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.html_page);
      initPageView(getPageView());
      // initPageView runs first so the script handler is in place before the page text is loaded.
      new PageLoadTask().execute(getPageView());
   }

   protected void initPageView(WebView webView) {
      WebSettings settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);
      webView.addJavascriptInterface(new JSHandler() {
         public void doAction(String action) {
            startActivity(Action.valueOf(action));
            finish();
         }

         public void startBrowser(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            finish();
         }
      }, "handler");
      View home = findViewById(R.id.home);
      if (home != null) {
         home.setOnClickListener(this);
      }
      webView.setBackgroundColor(Color.TRANSPARENT);
   }

   private class PageLoadTask extends AsyncTask<WebView, String, String> {
      protected String doInBackground(WebView... params) {
         String page = null;
         String action = getIntent().getAction();
         // Keeps the text after the last dot, so an action ending in .SHOW_HTML maps to
         // Action.SHOW_HTML; a name that is not an Action constant makes valueOf throw.
         action = action.substring(action.lastIndexOf('.') + 1);
         // Any other action leaves page null, and onPostExecute then finishes the activity.
         switch (Action.valueOf(action)) {
            case MAIN:
            case SHOW_HTML:
               page = getPageName();
               break;
            case SHOW_TEACHER:
               page = "bio";
         }
            if (page != null) {
               try {
                  String lang = Locale.getDefault().getLanguage();
                  // English reads from the asset root; another language, such as fr, reads
                  // fr/<page>.html first and falls back to the root copy when that file cannot be
                  // opened.
                  if (lang.equals(new Locale("en").getLanguage())) {
                     lang = "";
                  } else {
                     lang += File.separator;
                  }
                  String data;
                  try {
                     data = Utils.streamToString(getAssets().open(lang + page + HTML_EXTENSION));
                  } catch (IOException e) {
                     data = Utils.streamToString(getAssets().open(page + HTML_EXTENSION));
                  }
                  // publishProgress hands the text to onProgressUpdate on the main thread, where
                  // the WebView can be touched.
                  publishProgress(data);
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
         return page;
      }

      @Override
      protected void onProgressUpdate(String... data) {
         // The asset base URL lets relative links and images in the page resolve against the app's
         // assets.
         getPageView().loadDataWithBaseURL(ASSET_PATH, data[0], "text/html", "UTF-8", "page.html");
      }

      @Override
      protected void onPostExecute(String result) {
         super.onPostExecute(result);
         // result is the page name, null only when the action picked no page; a failed read still
         // returns the name and leaves the screen open.
         if (result == null)
            finish();
      }
   }

   protected WebView getPageView() {
      if (pageView == null) {
         pageView = (WebView) findViewById(R.id.web_view);
         pageView.setBackgroundColor(Color.TRANSPARENT);
      }
      return pageView;
   }

   public void onClick(View v) {
      if (v.getId() == R.id.home) {
         Intent mainIntent = getHomeIntent();
         startActivity(mainIntent);
         finish();
      }
   }

   protected String getPageName() {
      return getIntent().getStringExtra(PAGE_PARAMETER);
   }

   public static interface JSHandler {
      void doAction(String action);

      void startBrowser(String url);
   }
}
