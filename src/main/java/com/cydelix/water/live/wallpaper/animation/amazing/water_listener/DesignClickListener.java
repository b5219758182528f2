/*
 * Callback through which a list row reports a heart tap to the screen that stores favourites.
 */
package com.cydelix.water.live.wallpaper.animation.amazing.water_listener;

/**
 * Reports a heart tap: added is true when the link became a favourite, false when it was removed.
 */
public interface DesignClickListener {
    void favouriteClick(String link, boolean added);
}
