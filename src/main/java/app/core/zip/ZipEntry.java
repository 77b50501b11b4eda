package app.core.zip;

public class ZipEntry extends java.util.zip.ZipEntry {
    public ZipEntry(java.util.zip.ZipEntry entry) {
        super(entry);
    }
}
