/*
 * Draws a drawable scaled by a zoom factor, highlights chosen areas of an image map on top of it,
 * and reports which area a tap lands in. Area outlines come as paths from the application-level
 * ImageMapResourcesCache, indexed by area position. Those same indices are used by showAreas,
 * onDraw and the click callback.
 */
package com.torrevio.mobile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ImageMap extends View {

    public static final PaintType PAINT_TYPE_DEFAULT = new PaintType(Paint.Style.FILL, 0x8000c000);
    public static final PaintType PAINT_TYPE_DEFAULT_RED = new PaintType(Paint.Style.FILL, 0x80ff0000);

    private static final String ATTR_IMAGE = "image";
    private static final String ATTR_MAP = "map";
    private static final float SCALE_STEP = 1.5f;

    private final ImageMapResourcesCache cache;
    private final int mapId;
    private final Drawable image;
    private final Path[] paths;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ImageMapListener listener;
    private float scale = 1;
    private int[] shownAreas = new int[0];
    private PaintType[] shownPaintTypes = new PaintType[0];

    public ImageMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The application object must implement ImageMapResourcesCache, or this cast throws
        // ClassCastException.
        cache = (ImageMapResourcesCache) context.getApplicationContext();
        // Both attributes are read with no namespace, and a missing one yields 0.
        mapId = attrs.getAttributeResourceValue(null, ATTR_MAP, 0);
        image = context.getResources().getDrawable(attrs.getAttributeResourceValue(null, ATTR_IMAGE, 0));
        // Bounds are the intrinsic size in unscaled image coordinates, and the canvas scale in
        // onDraw enlarges them.
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        paths = cache.getAreaPaths(context, mapId);
        paint.setStrokeWidth(3);
    }

    public void setImageMapListener(ImageMapListener listener) {
        this.listener = listener;
    }

    public void scaleIn() {
        // Each step multiplies or divides by 1.5, so two scaleIn calls from 1 give 2.25.
        setScale(scale * SCALE_STEP);
    }

    public void scaleOut() {
        setScale(scale / SCALE_STEP);
    }

    private void setScale(float scale) {
        this.scale = scale;
        // requestLayout is needed because onMeasure derives the view size from the scale, and
        // invalidate repaints at the new zoom.
        requestLayout();
        invalidate();
    }

    public void showArea(int areaId) {
        showArea(areaId, PAINT_TYPE_DEFAULT);
    }

    public void showArea(int areaId, PaintType paintType) {
        showAreas(new int[] { areaId }, new PaintType[] { paintType });
    }

    public void showAreas(int[] areaIds, PaintType[] paintTypes) {
        // Both arrays are kept by reference and read by index in onDraw, so paintTypes must be at
        // least as long as areaIds.
        shownAreas = areaIds;
        shownPaintTypes = paintTypes;
        invalidate();
    }

    public void reset() {
        showAreas(new int[0], new PaintType[0]);
    }

    public int getAreaId(int dataId) {
        return cache.getAreaId(getContext(), mapId, dataId);
    }

    public int getDataId(int areaId) {
        return cache.getDataId(getContext(), mapId, areaId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored. A 200x100 image at scale 1.5 measures 300x150.
        setMeasuredDimension(Math.round(image.getIntrinsicWidth() * scale), Math.round(image.getIntrinsicHeight() * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.scale(scale, scale);
        image.draw(canvas);
        for (int i = 0; i < shownAreas.length; i++) {
            // Negative entries are skipped, so a -1 lookup result from getAreaId can be passed in
            // without drawing anything.
            if (shownAreas[i] >= 0) {
                paint.setStyle(shownPaintTypes[i].style);
                paint.setColor(shownPaintTypes[i].color);
                canvas.drawPath(paths[shownAreas[i]], paint);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Dividing by the scale maps view coordinates back to image coordinates: a tap at
            // (300,150) at scale 1.5 tests (200,100).
            int x = (int) (event.getX() / scale);
            int y = (int) (event.getY() / scale);
            Region clip = new Region(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            Region region = new Region();
            for (int i = 0; i < paths.length; i++) {
                // Each path becomes a region clipped to the image bounds so contains can hit-test
                // it. The first matching area in index order wins.
                region.setPath(paths[i], clip);
                if (region.contains(x, y)) {
                    listener.onAreaClicked(i);
                    break;
                }
            }
        }
        // Returning true for every action, including ACTION_DOWN, keeps the gesture's later events
        // coming here so ACTION_UP is seen.
        return true;
    }
}
