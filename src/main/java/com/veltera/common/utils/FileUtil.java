package com.veltera.common.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * Size in bytes of a file, or of everything under a folder.
     */
    public static long getAllFileSizes(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getAllFileSizes(f);
            }
        }
        return size;
    }

    /**
     * Deletes everything under dir; dir itself stays.
     */
    public static void clearCache(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    clearCache(f);
                }
                f.delete();
            }
        }
    }
}
