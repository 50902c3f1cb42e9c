package com.payu.ui.view.fragments;

/**
 * Implemented by listeners that are told about each input, with its text and the field's view id.
 */
public interface CardFragmentCallbacks {
    void onMonitorInput(String input, Integer viewId);
}
