/*
 * An immutable pair of a category title and its cover, built once and then only read back through
 * the getters.
 */
package com.cydelix.water.live.wallpaper.animation.amazing.water_data;

/**
 * One category of the home list: its title and the drawable id of its cover.
 */
public class Water_HomeDataModel {
    private final String title;
    private final int thumbnail;

    public Water_HomeDataModel(String title, int thumbnail) {
        this.title = title;
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public int getThumbnail() {
        return thumbnail;
    }
}
