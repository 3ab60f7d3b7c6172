// Stand-in for part of the ad SDK that the project does not hold: an ImageView clipped to a rectangle with rounded corners.
package com.oppo.mobad.biz.ui.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    private final float radius;

    private final Path clip = new Path();

    public RoundedImageView(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
