package com.renrirex.commerceonline.core.locationDb;

/**
 * Marks a class that holds the table name and column constants of a local database table.
 */
public interface ImpDBConstants {
}
