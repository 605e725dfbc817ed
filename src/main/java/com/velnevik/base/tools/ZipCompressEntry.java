/*
 * Wraps an Apache Ant ZipEntry so archive code works through ICompressEntry, taking the name and
 * directory flag straight from it; the package-private getter hands the ZipEntry itself back to
 * code of this package.
 */
package com.velnevik.base.tools;

import org.apache.tools.zip.ZipEntry;

/**
 * An entry of a zip archive.
 */
public class ZipCompressEntry implements ICompressEntry {

    private final ZipEntry zipEntry;

    public ZipCompressEntry(ZipEntry zipEntry) {
        this.zipEntry = zipEntry;
    }

    @Override
    public String getName() {
        return zipEntry.getName();
    }

    @Override
    public boolean isDirectory() {
        return zipEntry.isDirectory();
    }

    ZipEntry getZipEntry() {
        return zipEntry;
    }
}
