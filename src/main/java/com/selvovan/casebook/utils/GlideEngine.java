/*
 * Lets PictureSelector load its thumbnails, previews, folder covers and GIFs through Glide, with
 * one Glide request per call into the given ImageView. createGlideEngine makes one shared engine
 * on first use.
 */
package com.selvovan.casebook.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image loading on Glide.
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * The preview shows every picture in imageView, long ones too; the callback is left alone.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        loadImage(context, url, imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        // The long-image view goes unused here as well.
        loadImage(context, url, imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // asBitmap shows a single still frame even for animated sources, and centerCrop fills the
        // view and cuts off what overflows.
        Glide.with(context).asBitmap().load(url).apply(new RequestOptions().centerCrop()).into(imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        // asGif makes Glide decode the source as an animated GIF, so a source that is not a GIF
        // fails to load.
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Crops to fill like the folder covers but without asBitmap, so animated sources are not
        // forced to one frame.
        Glide.with(context).load(url).apply(new RequestOptions().centerCrop()).into(imageView);
    }
}
