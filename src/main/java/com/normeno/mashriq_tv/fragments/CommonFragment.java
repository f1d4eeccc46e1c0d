/*
 * A Fragment subclass with only a public no-argument constructor and no added behavior.
 */
package com.normeno.mashriq_tv.fragments;

import android.app.Fragment;

public class CommonFragment extends Fragment {
    public CommonFragment() {
        super();
    }
}
