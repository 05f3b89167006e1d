/*
 * Maps image URLs to files in one cache directory and decodes those files into bitmaps shrunk by a
 * power-of-two sample size. The constructor picks and creates the directory once. getFile only
 * builds a path and never checks that the file exists, and decodeBitmap reads whatever file it is
 * handed.
 */
package com.zalmetia.stadium.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapCache {

    /**
     * Chosen once in the constructor; every file getFile returns lives directly in this directory.
     */
    private File cacheDir;// 目录

    public BitmapCache(Context context) {
        // 如果有SD卡则在SD卡中建一个应用程序目录的缓存目录
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Uses a "zalmetia" folder at the external storage root when it is mounted, otherwise
            // the app's internal cache dir.
            cacheDir = new File(Environment.getExternalStorageDirectory(), "zalmetia");
        } else {
            // 没有SD卡时把缓存放到机身目录
            cacheDir = context.getCacheDir();
        }
        // 目录不存在则创建
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * 获得缓存文件File
     */
    public File getFile(String url) {

        // The file name is the string NetworkUtils's md5 returns for the URL, not the URL itself.
        String md5 = NetworkUtils.getInstance().md5(url);
        return new File(cacheDir, md5);
    }

    /**
     * 对大图片进行压缩
     */
    public Bitmap decodeBitmap(File f) {
        Bitmap bitmap = null;
        try {
            // 只进行大小判断
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight without allocating pixels; the
            // stream is then reopened because this read consumed it.
            o.inJustDecodeBounds = true;
            // 将文件转化为流并进行操作
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            // 定义要压缩的图片大小
            final int REQUIRED_SIZE = 210;
            int width_temp = o.outWidth;
            int height_temp = o.outHeight;
            int scale = 1;
            // Halves only while both halves stay at least 210, so no side falls below 210 unless
            // it started smaller; e.g. 1000x800 gives scale 2 and about 500x400.
            while (true) {
                if (width_temp / 2 < REQUIRED_SIZE || height_temp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_temp /= 2;
                height_temp /= 2;
                scale *= 2;
            }
            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(f)) {
                bitmap = BitmapFactory.decodeStream(in, null, o2);
            }
        } catch (IOException e) {
        }
        // Null when the file can't be opened or read, because the IOException is swallowed.
        return bitmap;
    }
}
