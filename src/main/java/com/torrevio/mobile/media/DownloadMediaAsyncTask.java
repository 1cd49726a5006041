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
                publishProgress(new MediaDownloadResult(media, e));
            }
        }
        return null;
    }

    @Override
    protected abstract void onProgressUpdate(MediaDownloadResult... values);

    protected abstract File getMediaPath();
	
    private Media download(Media media) throws IOException {
        String URL = media.getUrl();
        File destnation = new File(getMediaPath(), String.valueOf(Utils.md5(media.getId())));
        download(URL, destnation);
        SimpleMedia simpleMedia = new SimpleMedia(media);
        simpleMedia.setFile(destnation.getAbsolutePath());
        return simpleMedia;
    }

    private void download(String URL, File destnation) throws IOException {
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response = httpclient.execute(new HttpGet(URL));
        StatusLine statusLine = response.getStatusLine();
        if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
            File tmpFile = new File(destnation.getAbsolutePath() + TMP_POSTFIX);
            FileOutputStream out = new FileOutputStream(tmpFile);
            try {
                response.getEntity().writeTo(out);
            } finally {
                out.close();
            }
            if (destnation.exists()) {
                destnation.delete();
            }
            tmpFile.renameTo(destnation);
        }
        else {
            // Closes the connection.
            response.getEntity().getContent().close();
            throw new IOException(statusLine.getReasonPhrase());
        }
    }
}
