/*
 * Shows a modal alert whose title, message and OK label come from string resources; it cannot be
 * cancelled by back or outside taps, so only OK dismisses it.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import android.app.AlertDialog;
import android.content.Context;

public class Water_Dialog_InternetAvailable {

    public static void showNoInternetDialog(Context mContext) {
        // The context must be able to host a window, such as an activity.
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.nointernet))
                .setMessage(mContext.getString(R.string.nointernetmessage))
                .setPositiveButton(
                        mContext.getString(R.string.ok),
                        (dialog, which) -> dialog.dismiss()
                )
                .setCancelable(false)
                .show();
    }
}
