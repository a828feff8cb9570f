package com.example.xianji.View;

/**
 * Defines whether a view can trigger pull-to-refresh and pull-up-to-load.
 */
public interface Pullable {
    /**
     * Returns true if the view can pulldown to refresh
     */
    boolean canPullDown();

    /**
     * Returns true if the view can pullup to load_more
     */
    boolean canPullUp();
}
