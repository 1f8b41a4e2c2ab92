/*
 * Callback for objects that respond when a window gains or loses focus.
 */
package com.jalrivo.ltc.pose;

public interface OnFocusListenable {
    public void onWindowFocusChanged(boolean hasFocus);
}
