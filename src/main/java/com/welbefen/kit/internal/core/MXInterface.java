package com.welbefen.kit.internal.core;

/**
 * REST paths of the kit's server (relative to MXKitConfiguration.getServerHost()).
 */
public enum MXInterface {
    COMMON_SERVER_REQUEST("/api/v1/%s"),
    APPSTORE_APPS_MINE("/api/v1/apps/mine"),
    APPSTORE_APPS_NOT_INSTALLED("/api/v1/apps/not_installed");

    private final String path;

    MXInterface(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The path with its placeholder filled; a leading "/" of the parameter is dropped. */
    public String insertParam(String param) {
        if (param != null && param.startsWith("/")) {
            param = param.substring(1);
        }
        return String.format(path, param);
    }
}
