// Stand-in for the Fresco image-pipeline API that the app calls, kept to what it uses (its native decoder can't load here).
package com.facebook.binaryresource;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in: a stored blob of bytes. */
public interface BinaryResource {
    InputStream openStream() throws IOException;

    byte[] read() throws IOException;

    long size();
}
