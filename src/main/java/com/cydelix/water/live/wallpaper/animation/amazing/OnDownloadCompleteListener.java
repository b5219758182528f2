/*
 * Receives the outcome of a download: a local path on success, otherwise the exception.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

public interface OnDownloadCompleteListener {
    void onDownloadSuccess(String localPath);
    void onDownloadFailed(Exception e);
}
