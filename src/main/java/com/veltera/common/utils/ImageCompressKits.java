package com.veltera.common.utils;

import android.graphics.Bitmap;

import com.veltera.app.AppApplication;

import id.zelory.compressor.Compressor;

import java.io.File;

/**
 * 图片压缩
 */
public class ImageCompressKits {

    /**
     * Writes srcPath as a JPEG of the given quality to destPath and returns destPath's file;
     * srcPath when that fails.
     */
    public static String compressImage(String srcPath, String destPath, int quality) {
        File dest = new File(destPath);
        try {
            return new Compressor(AppApplication.sContext)
                    .setQuality(quality)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(dest.getParent())
                    .compressToFile(new File(srcPath), dest.getName())
                    .getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return srcPath;
        }
    }
}
