/*
 * Lays out hobby tags as rounded labels that flow left to right and wrap onto new lines. setTags
 * builds one TextView per tag, keeps the tag object on the view and paints it by isChecked. A
 * click flips that same object's isChecked, repaints the label and notifies the listener, so the
 * caller's list sees the change. onMeasure and onLayout both split the children into lines with
 * lines(), which reads measured widths, so children must be measured first.
 */
package cn.brivovia.sns.user.hobby.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of one hobby category as labels that wrap to new lines (each line placed by gravity).
 * A tap flips the tag's isChecked and tells onTagCheckListener.
 */
public class HobbyTagLayout extends ViewGroup {

    /** Told of each tag whose isChecked was flipped. */
    public interface OnTagCheckListener {
        void toggleTag(UserHobbyTag tag);
    }

    /**
     * Only CENTER_HORIZONTAL changes the layout; every other value lays lines out from the left.
     */
    public int gravity = Gravity.LEFT;
    public OnTagCheckListener onTagCheckListener;
    /**
     * 8dp in pixels. It is the gap between labels and between lines, and the unit for label
     * padding and corner radius.
     */
    private final int spacing;

    public HobbyTagLayout(Context context) {
        super(context);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setTags(List<UserHobbyTag> tags) {
        // Old labels are always dropped first; a null list leaves the layout empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (final UserHobbyTag tag : tags) {
            final TextView label = new TextView(getContext());
            label.setText(tag.tag);
            // The tag object travels with its view, so code holding only the view can read it back
            // with getTag.
            label.setTag(tag);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setPadding(spacing * 2, spacing, spacing * 2, spacing);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared tag object itself is flipped, so the change lives in the list
                    // given to setTags, not only in the label.
                    tag.isChecked = !tag.isChecked;
                    paint(label, tag.isChecked);
                    if (onTagCheckListener != null) {
                        onTagCheckListener.toggleTag(tag);
                    }
                }
            });
            // The first paint follows the tag's current isChecked, so tags that arrive already
            // checked show as checked.
            paint(label, tag.isChecked);
            addView(label);
        }
    }

    private void paint(TextView label, boolean checked) {
        GradientDrawable background = new GradientDrawable();
        // The corner radius is three spacings, which is 24dp.
        background.setCornerRadius(spacing * 3);
        background.setColor(checked ? 0xffff9800 : Color.WHITE);
        background.setStroke(2, checked ? 0xffff9800 : 0xffcccccc);
        label.setBackgroundDrawable(background);
        label.setTextColor(checked ? Color.WHITE : 0xff333333);
    }

    /** The children of each line, by measured size. */
    private List<List<View>> lines(int maxWidth) {
        List<List<View>> lines = new ArrayList<>();
        List<View> line = new ArrayList<>();
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child opens a new line when its width would pass maxWidth. A line always takes at
            // least one child, so a label wider than maxWidth sits alone. For example, with
            // maxWidth 300, spacing 16 and widths of 120: after the first label x is 136, and 136
            // + 120 = 256 fits, making x 272. The third label gives 272 + 120 > 300, so it wraps.
            if (!line.isEmpty() && x + child.getMeasuredWidth() > maxWidth) {
                lines.add(line);
                line = new ArrayList<>();
                x = 0;
            }
            line.add(child);
            // x includes the gap after each child, so the check on the next child counts the space
            // before it.
            x += child.getMeasuredWidth() + spacing;
        }
        if (!line.isEmpty()) {
            lines.add(line);
        }
        return lines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every label may use up to the full width and any height. This has to run before
            // lines() reads the measured widths.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        int height = 0;
        for (List<View> line : lines(width)) {
            int lineHeight = 0;
            for (View v : line) {
                lineHeight = Math.max(lineHeight, v.getMeasuredHeight());
            }
            height += lineHeight + spacing;
        }
        // The height sums each line's tallest child plus spacing, then removes the trailing
        // spacing. With no children the total is 0, and max keeps it from going negative.
        setMeasuredDimension(width, Math.max(0, height - spacing));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width is the one the lines were measured against in onMeasure, so the split into
        // lines comes out the same.
        int width = r - l;
        int y = 0;
        for (List<View> line : lines(width)) {
            // Starting at -spacing cancels the gap counted after the last label, so lineWidth is
            // the exact span. For example, two labels of 100 with a spacing of 16 give 216.
            int lineWidth = -spacing;
            int lineHeight = 0;
            for (View v : line) {
                lineWidth += v.getMeasuredWidth() + spacing;
                lineHeight = Math.max(lineHeight, v.getMeasuredHeight());
            }
            // Centered lines start at half the free width; with width 500 and lineWidth 216, x is
            // 142.
            int x = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? (width - lineWidth) / 2 : 0;
            for (View v : line) {
                v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
                x += v.getMeasuredWidth() + spacing;
            }
            // Each line moves down by its tallest label plus one spacing, matching the height
            // summed in onMeasure.
            y += lineHeight + spacing;
        }
    }
}
