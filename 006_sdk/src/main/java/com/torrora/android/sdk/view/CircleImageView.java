/*
 * Draws an image view's bitmap clipped to a circle centred in the view. onMeasure stores the
 * measured size and a radius of half the smaller side. onDraw fills that circle with a
 * BitmapShader that scales the bitmap to cover the view. If there is no drawable, or the drawable
 * is not a BitmapDrawable, normal ImageView drawing is used instead.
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

    /**
     * The paint and matrix are created once and reused on every draw.
     */
    private Paint paint;
    private float viewWidth;
    private float viewHeight;
    private float radius;
    private Matrix matrix;

    public CircleImageView(Context context) {
        this(context,null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
    }

    private BitmapShader createShader(BitmapDrawable drawable){
        Bitmap bt = drawable.getBitmap();
        BitmapShader shader = new BitmapShader(bt,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);

        // The larger of the two ratios makes the bitmap cover both sides. For a 200x100 view and a
        // 50x50 bitmap, max(4, 2) = 4 gives 200x200. No translation is applied, so the scaled
        // bitmap lines up with the top-left corner.
        float scale = Math.max(viewWidth / bt.getWidth(),viewHeight / bt.getHeight());
        matrix.setScale(scale,scale);
        shader.setLocalMatrix(matrix);

        return shader;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // For example, a 200x100 view gives a radius of 50, so the circle fits the shorter side.
        radius = (Math.min(viewWidth,viewHeight) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null){
            super.onDraw(canvas);
            return;
        }

        // Other drawable types, such as vectors, fall back to normal drawing without the circle.
        if (drawable instanceof BitmapDrawable){
            BitmapDrawable bt = (BitmapDrawable) drawable;
            // The shader is rebuilt on every draw, so it follows the current drawable and measured
            // size.
            BitmapShader shader = createShader(bt);
            paint.setShader(shader);
            canvas.drawCircle(viewWidth / 2,viewHeight / 2,radius,paint);
        }else{
            super.onDraw(canvas);
        }
    }
}
