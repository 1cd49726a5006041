/*
 * Lazily parses each image map resource through the given MapParser on first request. It keeps the
 * resulting area list keyed by map resource id and answers path and id lookups from it. Parse
 * errors are rethrown as IllegalStateException, and nothing is stored for that map, so a later
 * call parses again.
 */
package com.torrevio.mobile;

import android.content.Context;
import android.graphics.Path;

import com.torrevio.mobile.MapParser.Area;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class SimpleResourceCache implements ImageMapResourcesCache {
    private final MapParser parser;
    private final HashMap<Integer, ArrayList<Area>> maps = new HashMap<Integer, ArrayList<Area>>();

    public SimpleResourceCache(MapParser parser) {
        this.parser = parser;
    }

    private ArrayList<Area> getAreas(Context context, Integer mapId) {
        ArrayList<Area> areas = maps.get(mapId);
        if (areas == null) {
            try {
                areas = parser.parseAreas(context, mapId);
            } catch (XmlPullParserException e) {
                throw new IllegalStateException(e);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            maps.put(mapId, areas);
        }
        return areas;
    }

    @Override
    public Path[] getAreaPaths(Context context, Integer mapId) {
        ArrayList<Area> areas = getAreas(context, mapId);
        // The array position equals the area's position in the parsed list, which is the index
        // ImageMap draws and reports.
        Path[] paths = new Path[areas.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = areas.get(i).path;
        }
        return paths;
    }

    @Override
    public ArrayList<Integer> getAreaGroups(Context context, Integer mapId, Integer dataId) {
        // Collects every area linked to dataId in document order. The list is empty when none
        // matches.
        ArrayList<Integer> group = new ArrayList<Integer>();
        for (Area area : getAreas(context, mapId)) {
            if (area.id == dataId) {
                group.add(area.area);
            }
        }
        return group;
    }

    @Override
    public int getAreaId(Context context, Integer mapId, Integer dataId) {
        // The first matching area wins, and -1 means no area carries that data id.
        for (Area area : getAreas(context, mapId)) {
            if (area.id == dataId) {
                return area.area;
            }
        }
        return -1;
    }

    @Override
    public int getAreaId(Context context, Integer mapId, Integer dataId, Integer target) {
        for (Area area : getAreas(context, mapId)) {
            // Like the lookup above, but the area's target must also match.
            if (area.id == dataId && area.target == target) {
                return area.area;
            }
        }
        return -1;
    }

    @Override
    public int getDataId(Context context, Integer mapId, Integer areaId) {
        // areaId is a list index, so a value outside the parsed list makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return getAreas(context, mapId).get(areaId).id;
    }
}
