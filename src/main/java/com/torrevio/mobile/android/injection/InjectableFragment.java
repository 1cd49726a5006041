/*
 * Once its view exists, passes the fragment to the application, which must implement Injector, to
 * have its dependencies filled in.
 */
package com.torrevio.mobile.android.injection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class InjectableFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Injector) getActivity().getApplication()).inject(this);
    }
}
