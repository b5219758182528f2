package com.cydelix.water.live.wallpaper.animation.amazing.water_data;

/**
 * One category of the home list: its title and the drawable id of its cover.
 */
public class Water_HomeDataModel {
    private final String title;
    private final int thumbnaila;

    public Water_HomeDataModel(String title, int thumbnaila) {
        this.title = title;
        this.thumbnaila = thumbnaila;
    }

    public String getTitle() {
        return title;
    }

    public int getThumbnaila() {
        return thumbnaila;
    }
}
