/*
 * Reads a JSON file whose "data" array lists applications and keeps them as ApplicationInfo
 * objects in file order, looked up by position. The entry whose package equals the running app's
 * own package is skipped. Malformed JSON is rethrown as IllegalStateException, so construction
 * either loads the whole list or fails.
 */
package com.torrevio.mobile;

import android.content.Context;
import android.net.Uri;

import com.torrevio.mobile.strict.Utils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationsDataSource {
    private ApplicationInfo[] data;
    private int dataSize;

    public ApplicationsDataSource(Context context, String pathToDataset) {
        String dataString = Utils.readFile(new File(pathToDataset));
        try {
            JSONArray dataArray = new JSONObject(dataString).getJSONArray("data");
            ArrayList<ApplicationInfo> infos = new ArrayList<ApplicationInfo>();
            String appPackage = context.getPackageName();
            for (int i = 0; i < dataArray.length(); i++) {
                // Each array entry must be a JSON object, or this cast throws ClassCastException.
                JSONObject app = (JSONObject) dataArray.get(i);
                String pkg = Utils.getJSONString(app, ApplicationDatasourceField.package_field);
                // Skipped entries leave no gap, so positions run from 0 to getSize() - 1 over the
                // kept entries only.
                if (pkg.equals(appPackage)) continue;
                String appName = Utils.getJSONString(app, ApplicationDatasourceField.name);
                String appDescription = Utils.getJSONString(app, ApplicationDatasourceField.description);
                String appPrice = Utils.getJSONString(app, ApplicationDatasourceField.price);
                Uri appIcon = Uri.parse(Utils.getJSONString(app, ApplicationDatasourceField.icon));
                infos.add(new ApplicationInfo(appName, pkg, appIcon, appDescription, appPrice));
            }
            dataSize = infos.size();
            data = infos.toArray(new ApplicationInfo[dataSize]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getSize() {
        return dataSize;
    }

    public ApplicationInfo get(int position) {
        return data[position];
    }


}
