/*
 * Methods a draw-mode view exposes: a gesture listener, stylus-only and touch-handling flags, and
 * visibility.
 */
package com.privotec.measuremap.listeners;

public interface IDrawModeView {
    void setOnActionListener(OnDrawModeActionListener listener);
    void setStylusOnly(boolean stylusOnly);
    void setHandleTouch(boolean handleTouch);
    void setVisibility(int visibility);
}
