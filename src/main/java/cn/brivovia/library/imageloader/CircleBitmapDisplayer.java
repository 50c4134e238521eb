/*
 * Turns a loaded bitmap into a circular image for an image-view target. display center-crops the
 * bitmap to a square, masks it with a filled circle, optionally strokes a border ring, and hands
 * the new view-sized bitmap to the target. Each call that derives the center and radius from the
 * view overwrites those fields.
 */
package cn.brivovia.library.imageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ngimageloader.export.NGBitmapDisplayer;
import com.ngimageloader.export.NGImageAware;
import com.ngimageloader.export.NGImageViewAware;
import com.ngimageloader.export.NGLoadedFrom;

/**
 * 圆形图片处理
 */
public final class CircleBitmapDisplayer implements NGBitmapDisplayer {

    /**
     * Zero means no border ring is drawn; the ring lies inside the radius, so a wider border
     * shrinks the image circle.
     */
    private float borderWidth = 0;
    private int borderColor = Color.BLACK;
    private float radius;
    private boolean autoRadius = false;

    private boolean centerInView = true;
    private float centerX;
    private float centerY;
    
    /**
     * 根据ImageView的宽高自动计算半径,且居中
     */
    public CircleBitmapDisplayer() {
        // With autoRadius set, display makes the radius half of the shorter view side, for example
        // 40 for a 100x80 view.
        autoRadius = true;
    }

    /**
     * 不指定圆心，默认居中
     * 
     * @param radius
     *            半径，单位：px
     */
    private CircleBitmapDisplayer(float radius) {
        this.radius = radius;
    }
    
    /**
     * 不指定圆心，默认居中
     * 
     * @param radius
     *            半径，单位：px
     * @param borderWidth
     *            边框宽度，单位：px
     * @param borderColor
     *            边框颜色
     */
    public CircleBitmapDisplayer(float radius, float borderWidth, int borderColor) {
        this(radius);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }
    
    @Override
    public void display(Bitmap bitmap, NGImageAware imageAware, NGLoadedFrom loadedFrom) {
        if (!(imageAware instanceof NGImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        
        //初始化参数
        //View的尺寸
        int viewWidth = imageAware.getWidth();
        int viewHeight = imageAware.getHeight();
        //Bitmap的尺寸
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        //计算参数
        //圆心
        if (centerInView) {
            centerX = viewWidth / 2.0F;
            centerY = viewHeight / 2.0F;
        }
        //圆半径
        if (autoRadius) {
            if (centerInView) {
                radius = (viewWidth < viewHeight) ? (viewWidth / 2.0F) : (viewHeight / 2.0F);
            } else {
                radius = Math.min(((centerX < viewWidth - centerX) ? centerX : (viewWidth - centerX)),
                        ((centerY < viewHeight - centerY) ? centerX : (viewHeight - centerY)));
            }
        }
        //Bitmap的区域
        Rect bitmapSrcRect = (bitmapWidth < bitmapHeight) ? new Rect(0, ((bitmapHeight - bitmapWidth) / 2),
                bitmapWidth, ((bitmapHeight - bitmapWidth) / 2 + bitmapWidth)) : new Rect(((bitmapWidth - bitmapHeight)
                / 2), 0, ((bitmapWidth - bitmapHeight) / 2 + bitmapHeight), bitmapHeight);
        //View的区域
        RectF dstRect = new RectF(0, 0, viewWidth, viewHeight);
        
        //绘制 
        //设置绘制参数(常用参数)
        float cx = centerX;
        float cy = centerY;
        float radius = this.radius;
        float borderWidth = this.borderWidth;
        int borderColor = this.borderColor;
        //圆形
        final Bitmap output = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        //绘制园形
        paint.setAntiAlias(true);
        // The opaque circle is shrunk by borderWidth so the ring drawn later fits outside it. The
        // SRC_IN mode set next keeps bitmap pixels only where this circle was painted, so the
        // circle must be drawn first.
        canvas.drawCircle(cx, cy, radius - borderWidth, paint);
        //绘制位图
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, bitmapSrcRect, dstRect, paint);
        
        //绘制边框
        if (0 < borderWidth) {
            // Clearing SRC_IN lets the ring draw normally. The stroke is centred at radius -
            // borderWidth/2, so its outer edge lands on radius: radius 40 with width 4 gives a
            // ring from 36 to 40.
            paint.setXfermode(null);
            paint.setStyle(Paint.Style.STROKE);
            // 画笔颜色
            paint.setColor(borderColor);
            // 画笔宽度
            paint.setStrokeWidth(borderWidth);
            // 绘制边框圆圈
            canvas.drawCircle(cx, cy, radius - borderWidth / 2, paint);
        }
        // The target receives the composed output bitmap, not the bitmap that was passed in.
        imageAware.setImageBitmap(output);
    }
}
