/*
 * Downsamples an image file and writes it out as JPEG. A decode that reads only the bounds gets
 * the size, inSampleSize then doubles until both sides fit within MAX_SIDE, and a second decode
 * loads the smaller bitmap. That bitmap is compressed to the output file and then recycled.
 */
package com.jalrodex.app.shoushenwang.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtil {

    private static final int MAX_SIDE = 1280;

    /**
     * 缩小并按quality压成JPEG写到destPath。destPath与srcPath相同时写到缓存文件，不覆盖原图。
     *
     * @return 压缩后文件的路径，图片读不出来时返回srcPath
     */
    public static String compressImage(String srcPath, String destPath, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = 1;
        // Example: 4000x3000 needs a sample size of 4, giving 1000x750; 2000x1000 needs 2, giving
        // 1000x500.
        while (options.outWidth / options.inSampleSize > MAX_SIDE || options.outHeight / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        File out = new File(destPath);
        if (srcPath.equals(destPath)) {
            // The temp file name comes from the hash code of the path, so repeated calls for the
            // same source reuse the same temp file.
            out = new File(System.getProperty("java.io.tmpdir"), "compress_" + Integer.toHexString(srcPath.hashCode()) + ".jpg");
        }
        try {
            FileOutputStream fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return srcPath;
        } finally {
            // Runs on both the success path and the failure path, freeing the decoded bitmap's
            // memory before the method returns.
            bitmap.recycle();
        }
        return out.getPath();
    }
}
