/*
 * Declares an empty Fragment subclass with no behaviour of its own.
 */
package com.belvero.belvero.fragments;

import android.app.Fragment;

public class CommonFragment extends Fragment{
}
