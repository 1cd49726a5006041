package com.torrevio.mobile.strict;

import com.torrevio.mobile.CoreAppsInfoActivity;

/**
 * 
 * Strict implementation of {@link CoreAppsInfoActivity}. To be used for applications that prefer strict association
 * of resources to their specific IDs.
 * 
 */

@Deprecated
public class StrictAppsInfoActivity extends CoreAppsInfoActivity {
}
