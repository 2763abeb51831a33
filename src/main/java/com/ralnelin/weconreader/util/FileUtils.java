/*
 * Reads, writes, copies and lists files and formats sizes, using UTF-8 wherever the content is
 * text. Failures are caught and printed. Callers therefore get null, an empty list or a write that
 * did not happen instead of an exception.
 */
package com.ralnelin.weconreader.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtils {

    public static boolean fileExists(String path) {
        // A null path counts as missing instead of throwing.
        return path != null && new File(path).exists();
    }

    public static long length(String path) {
        // File.length returns 0 for a missing file.
        return new File(path).length();
    }

    /** 读取文本文件（UTF-8），文件不存在或读取失败返回 null */
    public static String readFile(String path) {
        File file = new File(path);
        // Directories and missing files both give null.
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            int count;
            // A read may return fewer bytes than asked, so it loops until the buffer is full or
            // the stream ends. Offset then limits the text to the bytes actually read.
            while (offset < data.length && (count = in.read(data, offset, data.length - offset)) > 0) {
                offset += count;
            }
            return new String(data, 0, offset, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 写入文本文件（UTF-8），目录不存在时创建 */
    public static void writeFile(String dir, String fileName, String content, boolean append) {
        File folder = new File(dir);
        // mkdirs creates any missing parent directories and does nothing if they already exist.
        folder.mkdirs();
        // With append false the file is replaced by content; with true, content is added at the
        // end.
        try (OutputStream out = new FileOutputStream(new File(folder, fileName), append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void copyFile(String src, String dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int count;
            while ((count = in.read(buf)) > 0) {
                out.write(buf, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 目录下的文件名，目录不存在时为空列表 */
    public static List<String> listFileNames(String dir) {
        List<String> names = new ArrayList<>();
        // listFiles returns null when the path is not a directory or cannot be read, which leads
        // to the empty list.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                // Subdirectories are skipped.
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }

    /** 应用缓存目录下的子目录，不存在时创建 */
    public static File getCacheDir(Context context, String subDir) {
        File dir = new File(context.getCacheDir(), subDir);
        dir.mkdirs();
        return dir;
    }

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Sizes use steps of 1024 with one decimal: 1536 gives 1.5KB and 1048576 gives 1.0MB.
            return String.format(Locale.getDefault(), "%.1fKB", size / 1024f);
        }
        return String.format(Locale.getDefault(), "%.1fMB", size / 1024f / 1024f);
    }
}
