/*
 * Receives down, move and up gesture callbacks with the view, a stylus flag and coordinates.
 */
package com.privotec.measuremap.listeners;

import android.view.View;

public interface OnDrawModeActionListener {
        void onDown(View v, boolean isStylusEvent, float x, float y);
        void onUp(View v, boolean isStylusEvent, float x, float y);
        void onMove(View v, boolean isStylusEvent, float x, float y);
}
