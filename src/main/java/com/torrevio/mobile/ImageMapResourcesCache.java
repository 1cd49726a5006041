/*
 * Lookups for image maps keyed by map id: each area's path, and conversions among area ids, data
 * ids, area groups and optional targets.
 */
package com.torrevio.mobile;

import android.content.Context;
import android.graphics.Path;

import java.util.ArrayList;

public interface ImageMapResourcesCache {
    public Path[] getAreaPaths(Context context, Integer mapId);

    public ArrayList<Integer> getAreaGroups(Context context, Integer mapId, Integer dataId);

    public int getAreaId(Context context, Integer mapId, Integer dataId);

    public int getAreaId(Context context, Integer mapId, Integer dataId, Integer target);

    public int getDataId(Context context, Integer mapId, Integer areaId);
}
