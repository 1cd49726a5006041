/*
 * Shared engine for media managers. It resolves a media and hands it to the callback at once when
 * its local file exists; otherwise it downloads it on a background task and collects every
 * callback that asks for the same media while that download runs. Subclasses supply the storage
 * directory and how an id becomes a Media. The callbacks map is the shared state: a key means a
 * download is pending, and mediaArrived or mediaFailure removes it and notifies its callbacks.
 * Drawable requests wrap a MediaCallback that decodes the file, optionally scaling it to a
 * preferred height and caching the thumbnail in the app cache directory.
 */
package com.torrevio.mobile.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.datasource.CoreField;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class BaseMediaManager implements MediaManager {
    private File mediaPath;
    private File cachePath;
    /**
     * Values are the callbacks waiting on that media; a HashSet notifies the same callback once
     * even if it was added twice. Lookups rely on the Media's equals and hashCode, which compare
     * by id for BaseMedia subclasses, so a downloaded copy finds the entry of the original.
     */
    private Map<Media, Set<MediaCallback>> callbacks;
    /**
     * Created on demand by getThreadExecutor and shut down a minute after each thumbnail write is
     * queued.
     */
    private ScheduledExecutorService threadExecutor;

    public BaseMediaManager(CoreApplication<? extends CoreField> context) {
        // getMediaStorageDir runs inside this constructor, before the subclass's own fields are
        // initialized, so overrides may use only the given context.
        mediaPath = getMediaStorageDir(context);
        cachePath = context.getCacheDir();
        callbacks = new ConcurrentHashMap<Media, Set<MediaCallback>>();
    }

    protected File getMediaPath() {
        return mediaPath;
    }

    public abstract void addOrUpdateMedia(Media media);

    public abstract void addOrUpdateMedias(Media... medias);

    @Override
    public void fetchMedias(List<String> mediaIds) {
        List<Media> medias = new ArrayList<Media>();
        for (String mediaId : mediaIds) {
            Media media = getMediaFromStorage(mediaId);
            // Only media missing locally and not already pending get an entry with an empty
            // callback set, so later getMedia calls for them join this download instead of
            // starting another.
            if (!media.isAvailable() && !callbacks.containsKey(media)) {
                callbacks.put(media, new HashSet<MediaCallback>());
                medias.add(media);
            }
        }

        // One task downloads all selected media in sequence; with none selected it runs and
        // publishes nothing.
        new DownloadTask().execute(medias.toArray(new Media[medias.size()]));
    }

    protected void mediaArrived(Media media) {
        // Results for media nobody registered are dropped. Removing the entry before notifying
        // lets a later request start a new download if needed.
        if (callbacks.containsKey(media)) {
            Set<MediaCallback> cs = callbacks.remove(media);
            for (MediaCallback callback : cs) {
                // immediate is false because this runs after an asynchronous download.
                callback.onMediaAvailable(media, false);
            }
        }
    }

    protected void mediaFailure(MediaDownloadResult result) {
        Media media = result.getMedia();
        if (callbacks.containsKey(media)) {
            Set<MediaCallback> cs = callbacks.remove(media);
            Exception exception = result.getException();
            for (MediaCallback mediaCallback : cs) {
                mediaCallback.onMediaFailure(media, exception);
            }
        }
    }

    @Override
    public void getDrawable(String mediaId, final DrawableCallback drawableCallback) {
        getMedia(mediaId, getMediaCallback(drawableCallback));
    }

    private MediaCallback getMediaCallback(final DrawableCallback drawableCallback) {
        return new MediaCallback() {
            public void onMediaAvailable(Media media, boolean immediate) {
                Drawable d;
                int preferredHeight = drawableCallback.getPreferredHeight();
                // Any height of zero or more turns scaling on; the default -1 loads the file at
                // full size.
                boolean scaling = preferredHeight > -1;
                if (scaling) {
                    // The cache name includes height and version, so a new version or another
                    // height gets its own thumbnail; for example id "a", height 120, version 2
                    // gives a_120_2.
                    String thumbFileName = media.getId() + '_' + preferredHeight + '_' + media.getVersion();
                    File thumbFile = new File(cachePath, thumbFileName);
                    if (thumbFile.exists()) {
                        d = Drawable.createFromPath(thumbFile.getAbsolutePath());
                    }
                    else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // This first pass reads only the image bounds, without allocating pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(media.getFile(), options);
                        double height = options.outHeight;
                        double width = options.outWidth;
                        // The sample factor is the truncated ratio of real to preferred height:
                        // 1000 / 300 = 3.33 gives 3. An image smaller than the preferred height
                        // gives 0, which is raised to 1 so it is decoded at full size.
                        double sample = height / preferredHeight;
                        int inSampleSize = (int) sample;
                        if (inSampleSize <= 0) {
                            inSampleSize = 1;
                        }
                        options.inSampleSize = inSampleSize;
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(media.getFile(), options);
                        // A file that cannot be decoded ends in a failure callback and no
                        // drawable.
                        if (bitmap == null) {
                            drawableCallback.onDrawableFailure(media, new IOException("Cannot decode " + media.getFile()));
                            return;
                        }
                        // The width keeps the aspect ratio from the bounds pass; for example
                        // 800x1000 at height 300 gives 240.
                        int scaledWidth = (int) (preferredHeight * width / height);
                        bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, preferredHeight, false);
                        // The file is written on a background thread, while the drawable is
                        // delivered now from the in-memory bitmap.
                        cacheScaled(thumbFile, bitmap);
                        d = new BitmapDrawable(bitmap);
                    }
                }
                else {
                    d = Drawable.createFromPath(media.getFile());
                }
                drawableCallback.onDrawableAvailable(d, immediate);
            }

            public void onMediaFailure(Media media, Exception exception) {
                drawableCallback.onDrawableFailure(media, exception);
            }
        };
    }

    @Override
    public void getMedia(String mediaId, MediaCallback mediaCallback) {
        Media media = getMediaFromStorage(mediaId);
        if (media != null) {
            fetchOrLoadMedia(mediaCallback, false, media);
        }
        else {
            // When storage has no media, the failure gets a placeholder media with this id,
            // version 1 and empty fields.
            mediaCallback.onMediaFailure(new SimpleMedia(mediaId, 1,"","","",""), new IllegalStateException("Media not found for id: " + mediaId));
        }
    }

    protected abstract Media getMediaFromStorage(String mediaId);

    private void fetchOrLoadMedia(MediaCallback mediaCallback, boolean forceFetch, Media media) {
        // forceFetch downloads even when the file already exists.
        if (forceFetch || !media.isAvailable()) {
            // Only the first request for a media starts a download; later ones join its callback
            // set until the result arrives.
            if (!callbacks.containsKey(media)) {
                Set<MediaCallback> cs = new HashSet<MediaCallback>();
                callbacks.put(media, cs);
                cs.add(mediaCallback);
                new DownloadTask().execute(media);
            }
            else {
                callbacks.get(media).add(mediaCallback);
            }
        }
        else {
            // Delivered synchronously, hence immediate is true.
            mediaCallback.onMediaAvailable(media, true);
        }
    }

    @Override
    public void getMedia(Media media, MediaCallback mediaCallback) {
        fetchOrLoadMedia(mediaCallback, false, media);
    }

    @Override
    public void getMedia(Media media, boolean forceFetch, MediaCallback mediaCallback) {
        fetchOrLoadMedia(mediaCallback, forceFetch, media);
    }

    @Override
    public void getDrawable(Media media, DrawableCallback drawableCallback) {
        getMedia(media, getMediaCallback(drawableCallback));
    }

    protected void cacheScaled(final File thumbFile, final Bitmap scaled) {
        final ScheduledExecutorService executor = getThreadExecutor();
        executor.execute(new Runnable() {

            @Override
            public void run() {
                // The whole PNG is built in memory first, so an I/O error can only come from the
                // file write.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                scaled.compress(Bitmap.CompressFormat.PNG, 100, bytes);

                try {
                    FileOutputStream out = new FileOutputStream(thumbFile);
                    try {
                        out.write(bytes.toByteArray());
                    } finally {
                        out.close();
                    }
                }
                catch (IOException e) {
                    Log.e("BaseMediaManager", "Failed to save scaled image.");
                    // A partial file is removed so a later exists() check does not load a broken
                    // thumbnail.
                    if (thumbFile.exists()) {
                        thumbFile.delete();
                    }
                }
            }
        });

        // Each call schedules a shutdown 60 seconds later. Tasks already submitted still run, and
        // getThreadExecutor creates a fresh executor once this one is shut down.
        executor.schedule(new Runnable(){
            @Override
            public void run() {
                executor.shutdown();
            }
        }, 60, TimeUnit.SECONDS);
    }

    private ScheduledExecutorService getThreadExecutor() {
        if (threadExecutor == null || threadExecutor.isShutdown() || threadExecutor.isTerminated()) {
            threadExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        return threadExecutor;
    }

    /**
     * Bridges download results back to this manager. AsyncTask runs onProgressUpdate on the main
     * thread, so callbacks are notified there, one result at a time as each download finishes.
     */
    class DownloadTask extends DownloadMediaAsyncTask {
        @Override
        protected void onProgressUpdate(MediaDownloadResult... values) {
            for (MediaDownloadResult result : values) {
                if (result.isSuccessful()) {
                    Media media = result.getMedia();
                    mediaArrived(media);
                }
                else {
                    mediaFailure(result);
                }
            }
        }

        @Override
        protected File getMediaPath() {
            // Downloads are written into the same directory the subclass reads from.
            return BaseMediaManager.this.getMediaPath();
        }
    }

    protected abstract File getMediaStorageDir(CoreApplication<? extends CoreField> context);
}
