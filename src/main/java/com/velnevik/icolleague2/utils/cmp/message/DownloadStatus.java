/*
 * Download states with fixed int codes: 0 default, 1 success, 2 failure, 3 in progress.
 */
package com.velnevik.icolleague2.utils.cmp.message;

/**
 * @Title: DownloadStatus
 * @Description: 下载状态
 */
public enum DownloadStatus {
    /**
     * 默认
     */
    DEFAULT(0),
    /**
     * 下载成功
     */
    DOWNLOAD_SUCCESS(1),
    /**
     * 下载失败
     */
    DOWNLOAD_FAIL(2),
    /**
     * 下载中
     */
    DOWNLOADING(3);

    private int value = 0;

    private DownloadStatus(int value) {
        this.value = value;
    }

    /**
     * Returns the code, for example DOWNLOADING gives 3.
     */
    public int getVlaue() {
        return value;
    }
}
