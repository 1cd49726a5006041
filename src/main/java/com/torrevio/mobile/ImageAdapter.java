/*
 * Adapter for image galleries and switchers whose items are media resource strings, given directly
 * or parsed by the subclass from an Element. getView shows a loading image, then asks the
 * application's media manager for the drawable. The callback fades the drawable in, or on failure
 * fades the view out, removes the entry and refreshes the data set. Each view carries its latest
 * callback as a tag, so results that arrive after the view is recycled are dropped.
 */
package com.torrevio.mobile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.media.DrawableCallback;
import com.torrevio.mobile.media.Media;

import java.util.List;

public abstract class ImageAdapter extends BaseAdapter implements ViewSwitcher.ViewFactory  {
  private final CoreApplication<? extends CoreField> app;
  private final LayoutInflater inflator;
  private Element element;
  /**
   * getCount, getItem and getView index this list directly; setResources and the list constructor
   * assign the given list itself.
   */
  List<String> resources;

  public List<String> getResources() {
    return resources;
  }

  public void setResources(List<String> list) {
    resources = list;

    notifyDataSetChanged();
  }

  private ImageAdapter(CoreApplication<? extends CoreField> app) {
    this.app = app;
    inflator = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

  }

  public ImageAdapter(CoreApplication<? extends CoreField> app, Element element) {
    this(app);
    // At this point element is still null, so parsePictures finds the element different and parses
    // it; the assignment that follows sets the same value again.
    parsePictures(element);
    this.element = element;
  }


  public void parsePictures(Element e)
  {
    // Parses again only for a different element; setResources then notifies observers.
    if (!e.equals(element)){
      element = e;
      List<String> images = parseResources(e);
      setResources(images);
    }
  }

  protected abstract List<String> parseResources(Element element);

  public ImageAdapter(CoreApplication<? extends CoreField> app, List<String> res) {
    this(app);
    this.resources = res;
  }

  public int getCount() {
    return resources.size();
  }

  public Object getItem(int position) {
    return resources.get(position);
  }

  public long getItemId(int position) {
    return position;
  }


  public View makeView() {
    ImageView i = new ImageView(app);

    i.setScaleType(ImageView.ScaleType.FIT_CENTER);
    i.setLayoutParams(new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    i.setAdjustViewBounds(true);
    return i;
  }


  public View getView(int position, View convertView, final ViewGroup parent) {
    ImageView view;

    if (convertView != null) {
      view = (ImageView) convertView;
      // Clears any fade still running from the view's earlier position.
      view.clearAnimation();
    } else {
      view = (ImageView) inflator.inflate(R.layout.gallery_image, null);
    }

    // The parent is the view's plain tag; the callback goes under the R.id.image key.
    view.setTag(parent);

    // Setting the loading indicator on the item
    view.setImageDrawable(getLoadingIndicatorImage());

    final ImageView imageView = view;
    DrawableCallback callback = new DrawableCallback() {
      Animation fadeIn = AnimationUtils.loadAnimation(app, android.R.anim.fade_in);

      public int getPreferredHeight() {
        int h = parent.getHeight();
        // A parent that is not laid out yet has height 0, which is reported as -1.
        return (h > 0) ? h : -1;
      }

      public void onDrawableAvailable(Drawable drawable, boolean immediate) {
        // The check is against the callback most recently stored on the view, so a drawable meant
        // for an earlier position is ignored.
        if (imageView.getTag(R.id.image) != this) {
          return; // the view was recycled for another position
        }
        imageView.setImageDrawable(drawable);
        imageView.startAnimation(fadeIn);
      }

      public void onDrawableFailure(Media media, Exception e) {
        Animation fadeOut = AnimationUtils.loadAnimation(app, android.R.anim.fade_out);
        fadeOut.setFillEnabled(true);
        // Fill-after keeps the faded-out state once the animation ends.
        fadeOut.setFillAfter(true);
        imageView.startAnimation(fadeOut);

        resources.remove(media.getId());
        // Removing the failed entry shifts the later positions, so observers are notified.
        notifyDataSetChanged();
      }
    };

    // This tag is set before getDrawable, so a drawable delivered right away still passes the tag
    // check.
    view.setTag(R.id.image, callback);
    app.getMediaManager().getDrawable(resources.get(position), callback);
    return view;
  }

  protected CoreApplication<? extends CoreField> getCoreApplication() {
    return app;
  }

  public abstract Drawable getLoadingIndicatorImage();

}
