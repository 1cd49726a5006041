/*
 * Callback given the id of an image-map area the user clicked.
 */
package com.torrevio.mobile;

public interface ImageMapListener {
    void onAreaClicked(int areaId);
}
