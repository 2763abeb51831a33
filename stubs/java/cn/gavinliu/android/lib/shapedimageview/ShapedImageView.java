// Stand-in for ShapedImageView (cn.gavinliu.android.lib.shapedimageview.ShapedImageView): an
// ImageView drawn clipped to a circle, as used for avatars.
package cn.gavinliu.android.lib.shapedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShapedImageView extends ImageView {
    private final Path clip = new Path();

    /**
     * This stub reads no attributes and always clips to a circle. The library's view takes its
     * shape mode, corner radius and stroke from its attributes.
     */
    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
