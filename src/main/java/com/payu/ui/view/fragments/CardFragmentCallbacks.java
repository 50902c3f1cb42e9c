package com.payu.ui.view.fragments;

/**
 * Implemented by listeners that are told about a selection, with a string and an int.
 */
public interface CardFragmentCallbacks {
    void onItemSelected(String str, int i);
}
