package com.common.image;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Puts the loaded bitmap into the ImageView.
 */
public class ImageViewBitmapTarget extends BitmapImageViewTarget {

    public ImageViewBitmapTarget(ImageView view) {
        super(view);
    }
}
