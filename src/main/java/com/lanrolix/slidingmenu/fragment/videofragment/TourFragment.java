/*
 * Shows a static placeholder layout, one shared instance handed out by getInstance.
 */
package com.lanrolix.slidingmenu.fragment.videofragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrolix.slidingmenu.R;

public class TourFragment extends Fragment {

    /**
     * Created on the first getInstance call and never cleared, so every later call returns the
     * same fragment.
     */
    private static TourFragment instance;

    public static TourFragment getInstance() {
        if (instance == null) {
            instance = new TourFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.coding, null);
        return v;
    }
}
