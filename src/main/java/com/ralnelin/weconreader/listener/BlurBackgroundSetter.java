/*
 * Turns the bitmap shown in a ListenerSetBitmapImageView into a blurred, shaded background for
 * another view. The view then fades into that background from a default image. onBitmapSet either
 * reuses a blurred copy cached under the image tag plus "_blur_head", or calls blurAndShow to
 * crop, blur, shade, cache and display a new one. The fields imageKey, cache and blurredBitmap
 * carry state between these calls, so showBlur must only run after blurredBitmap is set.
 */
package com.ralnelin.weconreader.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.bitmap.BitmapCache;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.util.ImageBlurUtil;
import com.ralnelin.weconreader.util.StringUtils;
import com.ralnelin.weconreader.widget.ListenerSetBitmapImageView;

/**
 * 背景模糊效果
 */
public class BlurBackgroundSetter implements ListenerSetBitmapImageView.BitmapSetListener {
    private Context context;
    private View targetView;
    private String imageKey;
    private Bitmap blurredBitmap;
    private BitmapCache cache;

    public BlurBackgroundSetter(Context context, View targetView) {
        this.context = context;
        this.targetView = targetView;
    }

    @Override
    public void onBitmapSet(ImageView imageView, Bitmap bitmap) {
        // The image view's tag is the cache key; with no tag or no cache, the passed bitmap is
        // blurred directly without any lookup.
        Object obj = imageView.getTag();
        cache = ImageLoader.getInstance();
        if (null == cache || null == obj) {
            blurAndShow(bitmap);
            return;
        }
        imageKey = (String) obj;
        // The argument is replaced by the cached bitmap for that key; if the cache no longer holds
        // it, the call does nothing.
        bitmap = ImageLoader.getInstance().get(imageKey);
        if (null == bitmap) return;
        blurredBitmap = cache.get(imageKey + "_blur_head");
        if (null != blurredBitmap) {
            showBlur();
        } else {
            blurAndShow(bitmap);
        }
    }


    public void blurAndShow(Bitmap normalBitmap) {
        final float blurRadius = 20;
        float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float appBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, context.getResources().getDisplayMetrics());

        float imageWidth = normalBitmap.getWidth(), imageHeight = normalBitmap.getHeight();
        // The 250dp header height is scaled to image pixels by image width over screen width, then
        // capped at the image height. Example: a 1080px screen at density 3 gives 750px, so a
        // 540px-wide image needs 750*540/1080 = 375 rows.
        appBarHeight = Math.min(appBarHeight * imageWidth / screenWidth, imageHeight);
        //  高度缩小一个像素
        if (appBarHeight == imageHeight)
            appBarHeight--;
        imageHeight = appBarHeight;

        // The crop is always at least one row shorter than the source, so createBitmap makes a new
        // bitmap rather than possibly returning the source. Recycling copyBitmap below therefore
        // leaves the caller's bitmap untouched.
        Bitmap copyBitmap = Bitmap.createBitmap(normalBitmap, 0, 0, (int) imageWidth, (int) imageHeight);
        blurredBitmap = ImageBlurUtil.blur(copyBitmap, (int) blurRadius, false);

        // The shade is drawn into blurredBitmap in place, so the cached copy already carries the
        // overlay.
        Canvas canvas = new Canvas(blurredBitmap);
        Paint paint = new Paint();
        int shadeColor = ContextCompat.getColor(context, R.color.blur_shade);
        paint.setColor(shadeColor);
        //  在模糊图上叠加一层遮罩颜色
        int rectWidth = blurredBitmap.getWidth();
        int rectHeight = blurredBitmap.getHeight();
        canvas.drawRect(0, 0, rectWidth, rectHeight, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        if (!StringUtils.isEmpty(imageKey)) {
            cache.put(imageKey + "_blur_head", blurredBitmap);
        }
        showBlur();
        recycleBitmap(copyBitmap);
    }

    public void showBlur() {
        TransitionDrawable td = buildTransition(blurredBitmap);
        targetView.setBackground(td);
        // The layer order starts the view on user_bg, then crossfades to the blur over 1300 ms.
        td.startTransition(1300);
    }

    public TransitionDrawable buildTransition(Bitmap blurBitmap) {
        int defaultBgRes = R.drawable.user_bg;
        Bitmap defaultBgBit = ImageLoader.getInstance().loadBitmap(context, defaultBgRes);
        Drawable[] drawable = new Drawable[]{new BitmapDrawable((context.getResources()), defaultBgBit), new BitmapDrawable(context.getResources(), blurBitmap)};
        return new TransitionDrawable(drawable);
    }

    public void recycleBitmap(Bitmap bitmap) {
        if (null != bitmap)
            bitmap.recycle();
    }
}
