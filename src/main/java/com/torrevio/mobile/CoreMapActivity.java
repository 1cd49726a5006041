/*
 * Shows a clickable image map and opens the data view for whichever area the user taps. onCreate
 * wires the map's listener and the optional zoom-in, zoom-out and home controls, all located
 * through ids from the subclass. A tapped area is highlighted with a paint type the subclass picks
 * from the area's data id. That single id is then wrapped in session data and sent with a
 * SHOW_DATA intent.
 */
package com.torrevio.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.strict.Utils;

public abstract class CoreMapActivity extends CoreActivity implements
        ImageMapListener, View.OnClickListener {
    private ImageMap map;
    private View zoomIn;
    private View zoomOut;
    private View home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getActivityLayout());

        map = (ImageMap) findViewById(getMapElementId());
        map.setImageMapListener(this);

        zoomIn = findViewById(getZoomInControlId());
        zoomOut = findViewById(getZoomOutControlId());
        home = findViewById(getHomeIconId());
        // Each control is optional, so a layout may leave out any of them without breaking
        // onCreate.
        if (zoomIn != null) {
            zoomIn.setOnClickListener(this);
        }
        if (zoomOut != null) {
            zoomOut.setOnClickListener(this);
        }
        if (home != null) {
            home.setOnClickListener(this);
        }
    }

    protected abstract int getMapElementId();

    protected abstract int getZoomInControlId();

    protected abstract int getZoomOutControlId();

    protected abstract int getHomeIconId();

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    public void onAreaClicked(int areaId) {
        // The data id drives both the highlight style and the one-element selection passed on to
        // the data view.
        map.showArea(areaId, getHighlightPaintType(map.getDataId(areaId)));
        int[] selectedDataIds = { map.getDataId(areaId) };
        SessionData sessionData = createSessionData(selectedDataIds);
        Intent browseIntent = new Intent(
                Utils.getAction(this, Action.SHOW_DATA));
        browseIntent.putExtra(Constants.DATASET_DATA, sessionData);
        startActivity(browseIntent);
    }

    protected SessionData createSessionData(int[] selectedDataIds) {
        return getCoreApp().createSessionData(selectedDataIds);
    }

    protected abstract PaintType getHighlightPaintType(int dataId);

    @Override
    public void onClick(View v) {
        // Views are compared by identity. Home is the only other view given this listener, so any
        // other click closes the activity.
        if (v == zoomIn) {
            map.scaleIn();
        } else if (v == zoomOut) {
            map.scaleOut();
        } else {
            finish();
        }
    }

    protected abstract int getActivityLayout();

}
