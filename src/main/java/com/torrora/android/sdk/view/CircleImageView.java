/*
 * Draws an image view's bitmap clipped to a circle: onMeasure records the measured size and
 * radius, and onDraw fills a centred circle with a paint whose BitmapShader scales the bitmap to
 * cover the view; a missing or non-bitmap drawable falls back to normal ImageView drawing.
 */
package com.torrora.android.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {

    private Paint paint;
    private Matrix shaderMatrix;
    /**
     * Half the shorter side, so the circle touches the two nearer edges of a non-square view.
     */
    private float radius;
    private float viewWidth;
    private float viewHeight;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        shaderMatrix = new Matrix();
    }

    private BitmapShader createBitmapShader(BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio makes the bitmap cover both sides: a 200x100 view with a 400x400 bitmap
        // gives max(0.5, 0.25) = 0.5, a 200x200 image anchored top-left, so the circle at (100,
        // 50) with radius 50 shows the middle of its top half.
        float scale = Math.max(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        shader.setLocalMatrix(shaderMatrix);
        return shader;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        radius = Math.min(viewWidth, viewHeight) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }
        if (drawable instanceof BitmapDrawable) {
            // A new shader is built on every draw, so a changed bitmap is picked up; padding and
            // scale type are not applied on this path.
            paint.setShader(createBitmapShader((BitmapDrawable) drawable));
            //在画布的中心绘制一个指定半径的圆圈
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
        } else {
            super.onDraw(canvas);
        }
    }
}
