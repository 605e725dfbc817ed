package com.renrirex.iplat4mlibrary.common;

/**
 * Status values of an iPlat4M answer.
 */
public class IPlat4MServiceStatus {

    public static final int FAILED = -1;
    public static final int SUCCESS = 1;
}
