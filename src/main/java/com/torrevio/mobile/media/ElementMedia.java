/*
 * Adapts an Element to the Media interface by reading each property from it under the matching
 * MediaField key. Equality and availability come from BaseMedia. Nothing is cached, so every
 * getter reflects the element's current values.
 */
package com.torrevio.mobile.media;

import com.torrevio.mobile.datasource.Element;

public class ElementMedia extends BaseMedia {
    private Element element;

    public ElementMedia(Element element) {
        this.element = element;
    }

    @Override
    public String getDescription() {
        return element.getString(MediaField.DESCRIPTION);
    }

    @Override
    public String getFile() {
        return element.getString(MediaField.FILE);
    }

    @Override
    public String getId() {
        return element.getString(MediaField.ID);
    }

    @Override
    public String getTitle() {
        return element.getString(MediaField.TITLE);
    }

    @Override
    public String getUrl() {
        return element.getString(MediaField.URL);
    }

    @Override
    public int getVersion() {
        return element.getInt(MediaField.VERSION);
    }
}
