package com.ralnelin.weconreader.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from urls into ImageViews (on Glide). The placeholder and failure images set here
 * are shared by every user of the instance; DisplayOptions override them per request. A loaded
 * bitmap is kept in the memory cache under its url before it is set on the view.
 */
public class ImageLoader extends BitmapCache {
    private static ImageLoader instance;

    private final Context context;
    private int loadingImage;
    private int loadFailImage;
    // Glide's request per view, kept here so the views' tags stay free for the callers.
    private final Map<View, Request> requests = new WeakHashMap<>();

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The instance already created, or null.
     */
    public static ImageLoader getInstance() {
        return instance;
    }

    public void setLoadingImage(@DrawableRes int resId) {
        this.loadingImage = resId;
    }

    public void setLoadFailImage(@DrawableRes int resId) {
        this.loadFailImage = resId;
    }

    public Bitmap loadBitmap(Context context, @DrawableRes int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public void display(ImageView imageView, String url) {
        display(imageView, url, null, false);
    }

    public void display(ImageView imageView, String url, int width, int height) {
        DisplayOptions options = new DisplayOptions();
        options.setBitmapWidth(width);
        options.setBitmapHeight(height);
        display(imageView, url, options, false);
    }

    public void display(ImageView imageView, String url, DisplayOptions options) {
        display(imageView, url, options, false);
    }

    /**
     * @param refresh true loads the image again from its url, bypassing both caches (an avatar
     *                that was just changed keeps its url)
     */
    public void display(ImageView imageView, String url, DisplayOptions options, boolean refresh) {
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(context).load(url).asBitmap();
        if (options != null && options.getLoadingBitmap() != null) {
            request.placeholder(new BitmapDrawable(context.getResources(), options.getLoadingBitmap()));
        } else if (loadingImage != 0) {
            request.placeholder(loadingImage);
        }
        if (options != null && options.getLoadFailBitmap() != null) {
            request.error(new BitmapDrawable(context.getResources(), options.getLoadFailBitmap()));
        } else if (loadFailImage != 0) {
            request.error(loadFailImage);
        }
        if (options != null && options.getBitmapWidth() > 0 && options.getBitmapHeight() > 0) {
            request.override(options.getBitmapWidth(), options.getBitmapHeight());
        }
        if (options != null && options.getAnimation() != null) {
            request.animate(options.getAnimation());
        } else if (options != null && options.getAnimationType() == DisplayOptions.ANIMATION_FADE_IN) {
            request.animate(android.R.anim.fade_in);
        }
        if (refresh) {
            request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        request.into(new CachingTarget(imageView, url));
    }

    private class CachingTarget extends BitmapImageViewTarget {
        private final String url;

        CachingTarget(ImageView view, String url) {
            super(view);
            this.url = url;
        }

        @Override
        public void setRequest(Request request) {
            requests.put(view, request);
        }

        @Override
        public Request getRequest() {
            return requests.get(view);
        }

        @Override
        protected void setResource(Bitmap resource) {
            // Glide pools and reuses its bitmaps, so the memory cache keeps its own copy.
            Bitmap.Config config = resource.getConfig() != null ? resource.getConfig() : Bitmap.Config.ARGB_8888;
            Bitmap copy = resource.copy(config, false);
            if (copy != null) {
                put(url, copy);
            }
            super.setResource(resource);
        }
    }
}
