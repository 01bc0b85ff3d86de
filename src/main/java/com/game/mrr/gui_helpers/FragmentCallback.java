package com.game.mrr.gui_helpers;

/**
 * The data object a fragment's owner hands to it through setCallback; the fragment casts it to the
 * type the owner passes (UserPage passes its UserInfo).
 */
public interface FragmentCallback {
}
