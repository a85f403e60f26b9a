package app.image.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class ByteCache {
    public HashMap<String, CacheEntry> entries;

    public ByteCache() {
        HashMap<String, CacheEntry> map = new HashMap<String, CacheEntry>();
        entries = map;
    }

    public class CacheEntry {

        public byte[] data;
        public String path;

        public CacheEntry(String path) {
            this.path = path;
        }

        public synchronized byte[] read() {
            if (data != null) {
                return data;
            }
            FileInputStream stream = null;
            try {
                File file = new File(path);
                stream = new FileInputStream(file);
                int i = 0;
                int readCount = 0;
                long fileLong = file.length();

                int size = (int)fileLong;
                data = new byte[size];
                while (true) {
                    if (!(readCount < size)) {
                        break;
                    }
                    i = stream.read(data, readCount, size - readCount);
                    if (i == -1) {
                        break;
                    }
                    readCount += i;
                    continue;
                }
            } catch (Exception e) {
                data = null;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignore) {

                    }
                }
            }
            return data;
        }
    }

    public synchronized void clear() {
        entries.clear();
    }

    public byte[] getBytes(String path) {
        CacheEntry entry;
        synchronized (this) {
            entry = entries.get(path);
            if (entry == null) {
                entry = new CacheEntry(path);
                entries.put(path, entry);
            }
        }
        byte[] res = entry.read();
        return res;
    }
}
