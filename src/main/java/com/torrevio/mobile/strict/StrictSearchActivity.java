package com.torrevio.mobile.strict;

import com.torrevio.mobile.CoreSearchActivity;
import com.torrevio.mobile.R;

/**
 * Resource ids for the search screen. All come from R, so renaming a view or layout requires
 * changing it here.
 */
public class StrictSearchActivity extends CoreSearchActivity {

	/**
     * @return id of layout file of the search screen
     */
    protected int getActivityLayout() {
        return R.layout.search;
    }

    /**
     * @return id of View that stands for home button
     */
    protected int getHomeIconId() {
        return R.id.home;
    }

    /**
     * @return id of View that stands for search button
     */
    protected int getSearchIconId() {
        return R.id.search;
    }

    /**
     * @return id of the search text box
     */
    protected int getSearchBoxId() {
        return R.id.search_box;
    }

}
