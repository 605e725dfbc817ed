package com.velnevik.base.tools;

import java.io.OutputStream;
import java.util.Enumeration;

/**
 * An archive (zip, rar): its entries, and extraction of one entry.
 */
public interface ICompressFile {

    Enumeration<ICompressEntry> getEntries();

    void extract(ICompressEntry entry, OutputStream stream) throws UncompressException;
}
