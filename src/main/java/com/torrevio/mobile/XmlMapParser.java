/*
 * Reads an XML resource in image-map form and builds one Area per area element, holding its
 * position, numeric link id, target and outline path. Coordinates become a rectangle when there
 * are four values, or a closed polygon otherwise.
 */
package com.torrevio.mobile;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Path;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlMapParser implements MapParser {

    @Override
    public ArrayList<Area> parseAreas(Context context, int mapID) throws XmlPullParserException, IOException {
        ArrayList<Area> areas = new ArrayList<Area>();
        XmlResourceParser parser = context.getResources().getXml(mapID);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && AREA_TAG_NAME.equals(parser.getName())) {
                    Area area = new Area();
                    // The area's index is its position among area elements, which is what lookups
                    // by area id rely on.
                    area.area = areas.size();
                    area.idStr = parser.getAttributeValue(null, ATTR_HREF);
                    // The href value must be integer text, or parseInt throws
                    // NumberFormatException.
                    area.id = Integer.parseInt(area.idStr);
                    // A missing target attribute gives 0.
                    area.target = parser.getAttributeIntValue(null, ATTR_TARGET, 0);
                    area.path = createPath(parser.getAttributeValue(null, ATTR_COORDS).split(","));
                    areas.add(area);
                }
            }
        } finally {
            // The resource parser is closed even when parsing throws.
            parser.close();
        }
        return areas;
    }

    private Path createPath(String[] coords) {
        float[] c = new float[coords.length];
        for (int i = 0; i < c.length; i++) {
            c[i] = Float.parseFloat(coords[i]);
        }
        Path path = new Path();
        // Four values are left, top, right and bottom: "10,20,30,40" gives the rectangle from
        // (10,20) to (30,40).
        if (c.length == 4) {
            path.addRect(c[0], c[1], c[2], c[3], Path.Direction.CW);
        } else {
            path.moveTo(c[0], c[1]);
            // The remaining values are x,y pairs joined by straight lines, and a trailing odd
            // value is ignored. For example, "0,0,10,0,10,10" gives a closed triangle.
            for (int i = 2; i + 1 < c.length; i += 2) {
                path.lineTo(c[i], c[i + 1]);
            }
            path.close();
        }
        return path;
    }
}
