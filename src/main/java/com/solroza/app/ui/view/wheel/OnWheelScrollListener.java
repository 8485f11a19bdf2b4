package com.solroza.app.ui.view.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>
 * Wheel scrolling is reported in two stages:
 * <ol>
 * <li>Scrolling is started (onScrollingStarted() method is called)</li>
 * <li>Scrolling is finished (onScrollingFinished() method is called)</li>
 * </ol>
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling finished.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
