/*
 * Resolves a URL to a bitmap through an in-memory map, then the BitmapCache file, then a Volley
 * request on the shared queue from EventBus.ActivityCollector. A network result is written back
 * into both caches. The imageViews map records the last URL asked for each view, so a late
 * response for an older URL does not overwrite a reused view. Every request is tagged with this
 * loader, so clearCache cancels only the requests this loader started.
 */
package com.zalmetia.stadium.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.zalmetia.stadium.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 网络图片加载: memory first, then the file cache (BitmapCache), else a Volley ImageRequest on the
 * app's request queue. Until an image is there the view shows defaultBitmap.
 */
public class ImageLoader {

    private final Context context;
    private final BitmapCache fileCache;
    /** 内存缓存 (url → bitmap) */
    private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    /** The url each view waits for, so a recycled list row only shows its latest image. */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /** 默认图片 */
    public Bitmap defaultBitmap;

    /**
     * @param type the kind of picture ("listitem", "listdetail", "listdetail_ball", …): its
     *             placeholder is the drawable named type + "_loading" when the app has one,
     *             else nopic_detail
     */
    public ImageLoader(Context context, String type) {
        this.context = context;
        this.fileCache = new BitmapCache(context);
        int resId = 0;
        if (!TextUtils.isEmpty(type)) {
            // getIdentifier returns 0 when no drawable of that name exists; for example, type
            // "listitem" looks up "listitem_loading".
            resId = context.getResources().getIdentifier(type + "_loading", "drawable", context.getPackageName());
        }
        if (resId == 0) {
            resId = R.drawable.nopic_detail;
        }
        // The placeholder is decoded once per loader and shared by all its views.
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * 加载图片到imageView
     */
    public void loadImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // The URL is recorded before the empty check, so an empty URL also invalidates an older
        // pending request: that response then compares its URL with "" and is dropped.
        imageViews.put(imageView, url == null ? "" : url);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageBitmap(defaultBitmap);
            return;
        }
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null) {
            // The file cache is read only on a memory miss; if decoding returns null, the code
            // falls through to the network.
            File file = fileCache.getFile(url);
            if (file.exists()) {
                bitmap = fileCache.decodeBitmap(file);
                if (bitmap != null) {
                    memoryCache.put(url, bitmap);
                }
            }
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        imageView.setImageBitmap(defaultBitmap);
        // A max width and height of 0 make Volley keep the full size; RGB_565 uses half the memory
        // of ARGB_8888 but drops alpha.
        ImageRequest request = new ImageRequest(url, new ImageResponseListener(url, imageView), 0, 0,
                Bitmap.Config.RGB_565, new ImageErrorListener());
        request.setTag(this);
        EventBus.ActivityCollector.addToRequestQueue(request, context);
    }

    /**
     * 清除缓存: drops the images held in memory and the requests still waiting.
     */
    public void clearCache() {
        // Cancels by the tag set in loadImage, so other loaders' requests are kept.
        EventBus.ActivityCollector.getRequestQueue(context).cancelAll(this);
        memoryCache.clear();
        imageViews.clear();
    }

    /** 保存到文件缓存 */
    private void saveToFile(String url, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileCache.getFile(url));
            // PNG is lossless, so the quality value 100 has no effect; any failure loses only the
            // file copy.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // only the file cache is lost
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private class ImageResponseListener implements Response.Listener<Bitmap> {
        private final String url;
        private final ImageView imageView;

        ImageResponseListener(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        public void onResponse(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            // The bitmap is cached even when the view has moved on, so a later load of the same
            // URL is a memory hit.
            memoryCache.put(url, bitmap);
            saveToFile(url, bitmap);
            // The view may meanwhile have been given another url (a recycled row).
            if (url.equals(imageViews.get(imageView))) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /** A failed download leaves the default picture in place. */
    private static class ImageErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }
}
