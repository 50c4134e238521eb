/*
 * Draws the loaded image clipped to a rounded rectangle when cornerRadius is positive. It then
 * paints a filled title badge over the top-left corner when both showCornerTitle and showLiveTitle
 * are true. The public fields are read on every draw, so a change to them shows on the next draw.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import cn.brivovia.library.imageloader.NGImageView;

/**
 * An image with rounded corners (cornerRadius, in dp) that can carry a title in its top-left
 * corner: "直播" when showLiveTitle is set (inLive marks a game that is live now, drawn in red
 * instead of orange). showCornerTitle turns the title off altogether.
 */
public class CornerTitleImageView extends NGImageView {

    public int cornerRadius;
    public boolean showCornerTitle = true;
    public boolean showLiveTitle;
    public boolean inLive;

    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public CornerTitleImageView(Context context) {
        super(context);
        init();
    }

    public CornerTitleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CornerTitleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        textPaint.setColor(Color.WHITE);
        // The text is 9 dp, white and centred on x, so drawText is given the badge's horizontal
        // middle.
        textPaint.setTextSize(9 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // The clip is undone by restoreToCount before the badge is drawn, so the badge is not
        // clipped and its corner stays square over the rounded image.
        int save = canvas.save();
        if (cornerRadius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            // cornerRadius is in dp; 8 at density 2.0 gives a 16 px radius.
            clipPath.addRoundRect(bounds, cornerRadius * density, cornerRadius * density, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (showCornerTitle && showLiveTitle) {
            String title = "直播";
            // The badge is the text width plus 4 dp each side, and the text size plus 2 dp each
            // side. At density 2.0 with 18 px text measuring 36 px, that is 52 × 26 px, with the
            // baseline at 26 − 6 = 20 px.
            float width = textPaint.measureText(title) + 8 * density;
            float height = textPaint.getTextSize() + 4 * density;
            titlePaint.setColor(inLive ? 0xffe53935 : 0xffff9800);
            canvas.drawRect(0, 0, width, height, titlePaint);
            canvas.drawText(title, width / 2, height - 3 * density, textPaint);
        }
    }
}
