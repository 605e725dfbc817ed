package com.facebook.binaryresource;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in (part im): a stored blob of bytes. */
public interface BinaryResource {
    InputStream openStream() throws IOException;

    byte[] read() throws IOException;

    long size();
}
