/* Stand-in for the zip library with a name encoding (package "zip", Apache Ant's org.apache.tools.zip API; not served). */
package zip;

public class ZipEntry extends java.util.zip.ZipEntry {

    public ZipEntry(java.util.zip.ZipEntry entry) {
        super(entry);
    }

    public ZipEntry(String name) {
        super(name);
    }
}
