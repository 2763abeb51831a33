package com.ralnelin.weconreader.cache;

import com.ralnelin.weconreader.common.ReaderApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps one string (mostly JSON) per key, each in its own file named after the key. A file's
 * modified time is the time its entry was written, which decides whether it has expired.
 */
public class CacheManager {
    private static CacheManager instance;
    private final File cacheDir;

    private CacheManager(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager(new File(ReaderApplication.getInstance().getCacheDir(), "data"));
        }
        return instance;
    }

    public File getCacheFile(String key) {
        return new File(cacheDir, key);
    }

    /**
     * The cached string, or null when nothing is cached under key.
     */
    public String get(String key) {
        File file = getCacheFile(key);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void put(String key, String value) throws IOException {
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        try (OutputStream out = new FileOutputStream(getCacheFile(key))) {
            out.write(value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * True when nothing is cached under key or the entry is older than the given minutes.
     */
    public boolean isExpired(String key, int minutes) {
        File file = getCacheFile(key);
        return !file.isFile() || System.currentTimeMillis() - file.lastModified() > minutes * 60 * 1000L;
    }

    public List<File> listCacheFiles() {
        File[] files = cacheDir.listFiles();
        return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
    }
}
