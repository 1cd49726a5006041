/*
 * Downloads media over HTTP, one after another, on an AsyncTask background thread, and reports
 * each outcome through publishProgress as a MediaDownloadResult. Each file is saved in the
 * subclass's media directory under the MD5 of the media id. The result carries a copy of the media
 * pointing at that file. Subclasses handle results in onProgressUpdate and supply the directory.
 */
package com.torrevio.mobile.media;

import android.os.AsyncTask;

import com.torrevio.mobile.strict.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class DownloadMediaAsyncTask extends AsyncTask<Media, MediaDownloadResult, Void> {
	private static final String TMP_POSTFIX = ".tmp";
	
    @Override
    protected Void doInBackground(Media... params) {
        for (Media media : params) {
            try {
                media = download(media);
                publishProgress(new MediaDownloadResult(media));
            }
            catch (IOException e) {
                // On failure the original media, not a copy, is reported with the exception, and
                // the loop goes on with the remaining media.
                publishProgress(new MediaDownloadResult(media, e));
            }
        }
        return null;
    }

    @Override
    protected abstract void onProgressUpdate(MediaDownloadResult... values);

    protected abstract File getMediaPath();
	
    private Media download(Media media) throws IOException {
        String url = media.getUrl();
        // The file name is the MD5 of the id, the same path RemoteMediaCacheManager looks up.
        File destination = new File(getMediaPath(), Utils.md5(media.getId()));
        download(url, destination);
        SimpleMedia simpleMedia = new SimpleMedia(media);
        simpleMedia.setFile(destination.getAbsolutePath());
        return simpleMedia;
    }

    private void download(String url, File destination) throws IOException {
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response = httpclient.execute(new HttpGet(url));
        StatusLine statusLine = response.getStatusLine();
        if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
            // The body goes to a .tmp file first and replaces the destination only after the write
            // completes, so the destination holds either the previous file or a complete new one.
            File tmpFile = new File(destination.getAbsolutePath() + TMP_POSTFIX);
            FileOutputStream out = new FileOutputStream(tmpFile);
            try {
                response.getEntity().writeTo(out);
            } finally {
                out.close();
            }
            if (destination.exists()) {
                destination.delete();
            }
            tmpFile.renameTo(destination);
        }
        else {
            // Closes the connection.
            response.getEntity().getContent().close();
            // Any status other than 200 becomes an IOException carrying the reason phrase, which
            // doInBackground reports as a failed result.
            throw new IOException(statusLine.getReasonPhrase());
        }
    }
}
