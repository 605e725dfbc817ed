/*
 * Stand-in for the zip library with a name encoding (package "zip", Apache Ant's org.apache.tools.zip API; not served):
 * reads the archive with java.util.zip, decoding entry names in the given encoding (e.g. "gbk").
 */
package zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;

public class ZipFile {

    private final java.util.zip.ZipFile zipFile;

    public ZipFile(File file, String encoding) throws IOException {
        zipFile = new java.util.zip.ZipFile(file, Charset.forName(encoding));
    }

    public ZipFile(File file) throws IOException {
        zipFile = new java.util.zip.ZipFile(file);
    }

    public ZipFile(String name) throws IOException {
        this(new File(name));
    }

    /**
     * Enumeration of ZipEntry.
     */
    public Enumeration getEntries() {
        final Enumeration<? extends java.util.zip.ZipEntry> entries = zipFile.entries();
        return new Enumeration<ZipEntry>() {
            @Override
            public boolean hasMoreElements() {
                return entries.hasMoreElements();
            }

            @Override
            public ZipEntry nextElement() {
                return new ZipEntry(entries.nextElement());
            }
        };
    }

    public ZipEntry getEntry(String name) {
        java.util.zip.ZipEntry entry = zipFile.getEntry(name);
        return entry == null ? null : new ZipEntry(entry);
    }

    public InputStream getInputStream(ZipEntry entry) throws IOException {
        return zipFile.getInputStream(zipFile.getEntry(entry.getName()));
    }

    public void close() throws IOException {
        zipFile.close();
    }
}
