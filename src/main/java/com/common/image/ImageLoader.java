/*
 * Wraps Glide calls in static helpers. load puts a URL into an ImageView with full disk caching,
 * center crop and cross-fade. loadBitmap decodes the image to a bitmap, applies
 * ImageTransformation and hands the result to an ImageViewBitmapTarget. clearMemory empties
 * Glide's memory cache.
 */
package com.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {

    //加载图片

    public static void load(ImageView imageView, String imgUrl) {
        //使用Glide加载图片资源
        if (imageView == null) {
            // The view's own context drives the request, so a null view is rejected before
            // getContext is called on it.
            throw new IllegalArgumentException("argument error");
        }


        Glide.with(imageView.getContext())
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .into(imageView);
    }

    //清理内存缓存
    public static void clearMemory(Context context) {
        // Glide requires clearMemory to be called on the main thread.
        Glide.get(context).clearMemory();
    }

    //以位图方式加载并应用变换
    public static void loadBitmap(Context context, ImageView imageView, String imgUrl) {
        //使用Glide加载图片资源
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }

        // Unlike load, the request is tied to the context passed in rather than the view's, so it
        // follows that context's lifecycle.
        Glide.with(context)
                .load(imgUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .transform(new ImageTransformation(context))
                .into(new ImageViewBitmapTarget(imageView));
    }
}
