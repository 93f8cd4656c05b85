/*
 * Two bitmap helpers: compress hands a file to PictureUtil with a fixed cache file and quality,
 * and toRoundCorner draws a copy of a bitmap with rounded corners.
 */
package com.jalrodex.app.shoushenwang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.File;

public class ImageTools {

    /**
     * 把图片压缩一份到缓存目录，原图不动
     *
     * @return 压缩后文件的路径
     */
    public static String compress(Context context, String path) {
        // The file name never changes, so each call overwrites the previous result; 80 is the JPEG
        // quality passed on.
        return PictureUtil.compressImage(path, new File(context.getCacheDir(), "head_compress.jpg").getPath(), 80);
    }

    /**
     * 圆角图片
     */
    public static Bitmap toRoundCorner(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The radius is one eighth of the shorter side, so a 400x300 bitmap gets 37.5.
        float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8f;
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        // SRC_IN keeps the source pixels only where the rounded rectangle was drawn, so the
        // corners stay transparent in the ARGB_8888 output.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
