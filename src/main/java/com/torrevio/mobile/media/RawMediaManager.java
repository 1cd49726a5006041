/*
 * Serves media bundled as app resources rather than files. A media is accepted only when its url
 * names a drawable or raw resource, and it is kept in an in-memory map by id. Lookups answer
 * synchronously from that map. Drawable requests load the resource drawable and fail for media
 * that exist only as raw resources. Nothing is downloaded, and forceFetch has no effect.
 */
package com.torrevio.mobile.media;

import android.content.res.Resources;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.strict.Utils;

import java.util.HashMap;
import java.util.List;

public class RawMediaManager implements MediaManager {
    /**
     * Filled only through addOrUpdateMedia; a later media with the same id replaces the earlier
     * one.
     */
    private HashMap<String, Media> medias = new HashMap<String, Media>();
    private CoreApplication<? extends CoreField> app;

    public RawMediaManager(CoreApplication<? extends CoreField> app) {
        this.app = app;
    }

    public boolean isInitialized() {
        // True once at least one media has been accepted.
        return !medias.isEmpty();
    }

    @Override
    public void addOrUpdateMedia(Media media) {
        String url = media.getUrl();
        // An identifier above zero means the resource exists; media matching neither type are
        // dropped without notice.
        if (Utils.getDrawableIdentifier(app, url) > 0 || Utils.getRawIdentifier(app, url) > 0) {
            medias.put(media.getId(), media);
        }
    }

    @Override
    public void fetchMedias(List<String> mediaIds) {
        // all medias are already locally loaded
    }

    @Override
    public void getMedia(String mediaId, MediaCallback mediaCallback) {
        Media media = medias.get(mediaId);
        if (media != null) {
            mediaCallback.onMediaAvailable(media, true);
        }
        else {
            // Unknown ids fail with both media and exception null, so callbacks must accept nulls
            // here.
            mediaCallback.onMediaFailure(null, null);
        }
    }

    @Override
    public void getDrawable(String mediaId, final DrawableCallback drawableCallback) {
        getMedia(mediaId, new MediaCallback() {

            @Override
            public void onMediaAvailable(Media media, boolean immediate) {
                String url = media.getUrl();
                int drawableId = Utils.getDrawableIdentifier(app, url);
                if (drawableId > 0) {
                    // A drawable resource is loaded and delivered immediately; a media found only
                    // as a raw resource fails.
                    drawableCallback.onDrawableAvailable(app.getResources().getDrawable(drawableId), true);
                } else { // a raw resource only
                    drawableCallback.onDrawableFailure(media, new Resources.NotFoundException("No drawable " + url));
                }
            }

            @Override
            public void onMediaFailure(Media media, Exception exception) {
                drawableCallback.onDrawableFailure(media, exception);
            }

        });
    }

    @Override
    public void addOrUpdateMedias(Media... medias) {
        for (Media media : medias) {
            addOrUpdateMedia(media);
        }
    }

    @Override
    public void getMedia(Media media, MediaCallback mediaCallback) {
        getMedia(media.getId(), mediaCallback);
    }

    @Override
    public void getDrawable(Media media, DrawableCallback drawableCallback) {
        // The media is registered first, so a drawable can be requested for media never added
        // before.
        addOrUpdateMedia(media);
        getDrawable(media.getId(), drawableCallback);
    }

    @Override
    public void getMedia(Media media, boolean forceFetch, MediaCallback mediaCallback) {
        getMedia(media, mediaCallback);
    }

	@Override
	public boolean isMediaAvailable(String mediaId) {
		return medias.containsKey(mediaId);
	}
}
