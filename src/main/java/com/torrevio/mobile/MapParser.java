/*
 * Contract for parsing an image map. parseAreas returns the Area records for a map id, and the
 * constants name the area tag and its href, coords and target attributes. Each Area bundles a Path
 * with its numeric fields and id text.
 */
package com.torrevio.mobile;

import android.content.Context;
import android.graphics.Path;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public interface MapParser {

    public static final String AREA_TAG_NAME = "area";
    public static final String ATTR_HREF = "href";
    public static final String ATTR_COORDS = "coords";
    public static final String ATTR_TARGET = "target";

    public static class Area {
        public int area;
        public Path path;
        public int id;
        public int target;
        public String idStr;
    }

    ArrayList<Area> parseAreas(Context context, int mapID) throws XmlPullParserException, IOException;
}
