/*
 * Lays out one rounded TextView per hobby tag in rows that wrap when the next label would pass the
 * right edge. tags and selected are parallel lists whose index i matches child view i. This holds
 * because setTags is the one place children are added, and refreshLabel, setTagSelected and
 * onLabelClick rely on it. Selection is set from outside through setTagSelected. refreshLabel
 * redraws a label's fill and text color from its selected flag, from tagsEnabled and from whether
 * a tagSelectionListener is set. onMeasure and onLayout walk the children with the same wrapping
 * rule.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Hobby tags as rounded labels that wrap to new lines. Each label carries its UserHobbyTag as the
 * view tag. A tap goes to tagClickListener; when a tagSelectionListener is set (the recommended
 * tags of the tag editor) a tap on an unselected, enabled tag adds it there instead.
 */
public class NormalTagLayout extends ViewGroup {

    /** Taps on a tag label. */
    public interface OnTagClickListener {
        void onTagClick(View view);
    }

    /** Gets the recommended tags the user picks. */
    public interface TagSelectionListener {
        void addRecommendTag(UserHobbyTag tag);
    }

    public OnTagClickListener tagClickListener;
    public TagSelectionListener tagSelectionListener;

    private final List<UserHobbyTag> tags = new ArrayList<>();
    private final List<Boolean> selected = new ArrayList<>();
    private boolean tagsEnabled = true;
    private final int spacing;

    public NormalTagLayout(Context context) {
        this(context, null);
    }

    public NormalTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels, used for the gap between labels and between rows, for label padding and
        // as half the corner radius; at density 2 it is 16px.
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /** Shows the given tags, none selected. */
    public void setTags(List<UserHobbyTag> list) {
        // Clears the views and both lists together so the indexes stay aligned; a null list leaves
        // the layout empty.
        removeAllViews();
        tags.clear();
        selected.clear();
        if (list == null) {
            return;
        }
        for (final UserHobbyTag tag : list) {
            tags.add(tag);
            selected.add(Boolean.FALSE);
            TextView label = new TextView(getContext());
            label.setText(tag.tag);
            label.setTag(tag);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setPadding(spacing, spacing / 2, spacing, spacing / 2);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLabelClick(v, tag);
                }
            });
            addView(label);
            // The new label is the last child, so tags.size() - 1 is its child index.
            refreshLabel(tags.size() - 1);
        }
    }

    public List<UserHobbyTag> getTags() {
        return tags;
    }

    /** Marks the tag at index as selected or not. */
    public void setTagSelected(UserHobbyTag tag, boolean isSelected, int index) {
        // Only index decides which label changes; an index outside 0 to size - 1 is ignored.
        if (index >= 0 && index < tags.size()) {
            selected.set(index, isSelected);
            refreshLabel(index);
        }
    }

    /** Lets unselected tags be picked, or not. */
    public void setTagsEnabled(boolean enabled) {
        tagsEnabled = enabled;
        // Every label is redrawn because tagsEnabled changes the text color of unselected labels.
        for (int i = 0; i < tags.size(); i++) {
            refreshLabel(i);
        }
    }

    void onLabelClick(View view, UserHobbyTag tag) {
        // indexOf compares with equals, so with duplicate tags the first match's selected flag is
        // checked.
        int index = tags.indexOf(tag);
        // A tagSelectionListener, when set, takes the tap in place of tagClickListener. A tap on a
        // selected tag, on a disabled layout or on a tag not in the list then does nothing.
        if (tagSelectionListener != null) {
            if (index >= 0 && tagsEnabled && !selected.get(index)) {
                tagSelectionListener.addRecommendTag(tag);
            }
        } else if (tagClickListener != null) {
            tagClickListener.onTagClick(view);
        }
    }

    private void refreshLabel(int index) {
        TextView label = (TextView) getChildAt(index);
        boolean on = selected.get(index);
        // Each label gets a new drawable, so no two labels share a background; the radius is twice
        // the spacing, 16dp.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(spacing * 2);
        background.setColor(on ? 0xffff9800 : 0xfff2f2f2);
        label.setBackgroundDrawable(background);
        // Selected labels get white text. Unselected ones get the lighter grey only when picking
        // is switched off while a tagSelectionListener is set.
        label.setTextColor(on ? Color.WHITE : (tagsEnabled || tagSelectionListener == null ? 0xff333333 : 0xffaaaaaa));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each label may be as wide as the inner width and as tall as it needs.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 check puts a label wider than a whole line at the start of its own line
            // instead of wrapping forever. Example with inner width 300, spacing 16 and widths
            // 120, 120, 80: x goes from 0 to 136 to 272. Then 272 + 80 > 300, so the third label
            // wraps to y = first line height + 16.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Width takes the full spec size. Height is the rows plus the gaps between them plus
        // vertical padding, or just the padding when there are no tags.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), y + lineHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Must keep the same wrap rule as onMeasure, or labels land outside the measured
            // height.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
