package com.renrirex.commerceonline.dbService;

/**
 * Name of the local database the DB services work on.
 */
public class Constants {

    public static final String DB_NAME = "BAO_COMONLINE_DB";
}
