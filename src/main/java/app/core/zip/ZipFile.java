package app.core.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A zip archive read through java.util.zip: its entries in archive order, keyed by entry.
 */
public class ZipFile {
    public final java.util.zip.ZipFile archive;
    public final Map<ZipEntry, java.util.zip.ZipEntry> entries = new LinkedHashMap<>();

    public ZipFile(String path) throws IOException {
        archive = new java.util.zip.ZipFile(path);
        for (java.util.zip.ZipEntry entry : Collections.list(archive.entries())) {
            entries.put(new ZipEntry(entry), entry);
        }
    }

    public InputStream getInputStream(ZipEntry entry) throws IOException {
        return archive.getInputStream(entries.get(entry));
    }
}
