package com.welbefen.kit;

import android.graphics.Bitmap;
import android.view.View;

import com.mx.nostra13.universalimageloader.core.assist.FailReason;

/**
 * What a download tells its listener; each screen overrides the calls it needs. Order: queued,
 * prepared (add-task form: the screen starts it), start, progress..., then complete / success /
 * finished, or failure / error, or cancel.
 */
public abstract class DownloadListener {

    public void onQueued(DownloadTask task) {
    }

    public void onPrepared(DownloadTask task) {
    }

    public void onStart(DownloadTask task) {
    }

    public void start() {
    }

    public void onProgress(DownloadTask task) {
    }

    public void onProgress(long totalBytesRead, long contentLength) {
    }

    public void onPause(DownloadTask task) {
    }

    public void onComplete(DownloadTask task) {
    }

    public void onSuccess(DownloadTask task) {
    }

    public void onFinished(DownloadTask task) {
    }

    public void onDownloadComplete() {
    }

    public void onFailure(DownloadTask task, Throwable t) {
    }

    public void onError(DownloadTask task, Throwable t) {
    }

    public void error(String message) {
    }

    public void onCancel(DownloadTask task) {
    }

    public void onCancelled(DownloadTask task) {
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }
}
