/*
 * Plays the saved clip as a live wallpaper. Each engine reads the local path from
 * SettingPreference when its surface appears, then loops the clip on a MediaPlayer that draws into
 * that surface. Visibility changes pause and resume the player, and losing the surface or
 * destroying the engine releases it.
 */
package com.cydelix.water.live.wallpaper.animation.amazing.water_live_services;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * Live wallpaper that plays, looped, the clip Live_View_Activity downloaded.
 */
public class Water_VideoWallpaper_Service extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        private MediaPlayer mediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            String path = getSharedPreferences("SettingPreference", MODE_PRIVATE)
                    .getString("selected_video_local_path", "");
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setSurface(holder.getSurface());
                mediaPlayer.setDataSource(path);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                Log.e("VideoWallpaper", "Cannot play " + path, e);
                release();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (mediaPlayer == null) return;
            // Becoming visible resumes from where pause left off; start is also accepted on a
            // player that is already started.
            if (visible) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            release();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            release();
        }

        /**
         * Called from both onSurfaceDestroyed and onDestroy; clearing the field makes the second
         * call a no-op.
         */
        private void release() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
