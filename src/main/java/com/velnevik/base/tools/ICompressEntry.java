package com.velnevik.base.tools;

/**
 * An entry of an archive.
 */
public interface ICompressEntry {

    String getName();

    boolean isDirectory();
}
