/*
 * Callback receiving the position of a clicked item.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

public interface Live_IRecyclerClickListener {
        void onClick(int position);
}
