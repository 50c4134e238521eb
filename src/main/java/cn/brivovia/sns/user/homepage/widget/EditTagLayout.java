/*
 * Holds tag labels followed by one "+" label as children, and wraps them into lines left to right
 * like flowing text. The tags list is the model: insertLabel adds to it and to the views together,
 * and a label's click removes both, so the list and the tag labels keep the same order.
 * updateAddLabel runs after every change and after disableEditing, setting canAddTag and the "+"
 * label's look. User tags arrive through addCustomTag's dialog result and addTag, which reports
 * them to the listener; setTags fills the list without notifying it.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.homepage.pages.AddTagFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags I chose in one hobby category: each shows with a "×" and is removed by a tap; a last
 * "+" label adds a tag of my own (through AddTagFragment) while fewer than maxTagCount are chosen.
 * Every change is reported to the SelectionListener with the new count.
 */
public class EditTagLayout extends ViewGroup {

    /** How many tags a category holds at most. */
    public static int maxTagCount = 10;

    /** Told of each added (isNewSelected) or removed tag, with the count after the change. */
    public interface SelectionListener {
        /**
         * selectedCount is the list size after the change, so it is one higher than before for an
         * add and one lower for a removal.
         */
        void onSelect(int selectedCount, UserHobbyTag hobbyTag, boolean isNewSelected);
    }

    /**
     * Stamped onto every tag made by addTag; tags given to setTags keep their own category.
     */
    public int categoryType;
    /**
     * Recomputed by updateAddLabel; false once editing is disabled or maxTagCount tags are chosen.
     */
    public boolean canAddTag = true;

    private List<UserHobbyTag> tags = new ArrayList<>();
    private SelectionListener listener;
    private boolean editable = true;
    private final TextView addLabel;
    private final int spacing;

    public EditTagLayout(Context context) {
        this(context, null);
    }

    public EditTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp serves as the gap between labels and lines, as label padding and as the base for
        // the corner radius.
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
        addLabel = createLabel("+");
        addLabel.setOnClickListener(new AddTagClickListener(this, context));
        // Added first and kept last; every tag label is inserted just before it.
        addView(addLabel);
    }

    public void setOnTagChangeListener(SelectionListener listener) {
        this.listener = listener;
    }

    /** Shows the given tags as the chosen ones; adding and removing tags edits that same list. */
    public void setTags(List<UserHobbyTag> list) {
        // Starts at the second-to-last child so the "+" label at the end stays.
        for (int i = getChildCount() - 2; i >= 0; i--) {
            removeViewAt(i);
        }
        // The copy is taken before clearing, because the caller's list itself becomes tags and is
        // refilled label by label; null becomes an empty list.
        List<UserHobbyTag> shown = list != null ? new ArrayList<>(list) : new ArrayList<UserHobbyTag>();
        tags = list != null ? list : new ArrayList<UserHobbyTag>();
        // Refilling through insertLabel marks every given tag checked and restores them in their
        // original order.
        tags.clear();
        for (UserHobbyTag tag : shown) {
            insertLabel(tag);
        }
        updateAddLabel();
    }

    public int getTagCount() {
        return tags.size();
    }

    /** Adds a tag of this category by its text, unless it is there already or the category is full. */
    public void addTag(String text) {
        // Null, empty and whitespace-only text are ignored, as is any tag once the count has
        // reached maxTagCount.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim()) || tags.size() >= maxTagCount) {
            return;
        }
        UserHobbyTag tag = new UserHobbyTag(text.trim(), categoryType);
        // Relies on UserHobbyTag's equality, so a tag matching one already chosen is dropped
        // without notice.
        if (tags.contains(tag)) {
            return;
        }
        insertLabel(tag);
        updateAddLabel();
        if (listener != null) {
            listener.onSelect(tags.size(), tag, true);
        }
    }

    /** Opens the dialog in which the user types a tag of their own. */
    static void addCustomTag(final EditTagLayout layout) {
        // The dialog's result bundle carries the typed text under "bundle_data". A null bundle
        // adds nothing, and addTag filters the rest.
        Framework.getInstance().getNavigator().openDialogWithListener(AddTagFragment.class.getName(), new Bundle(), new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle != null) {
                    layout.addTag(bundle.getString("bundle_data"));
                }
            }
        });
    }

    /** Tags can no longer be removed or added. */
    public void disableEditing() {
        editable = false;
        updateAddLabel();
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View focus = getContext() instanceof Activity ? ((Activity) getContext()).getCurrentFocus() : null;
            // Hiding needs a window token: the focused view's is used when the context is an
            // Activity with focus, otherwise this layout's own.
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : getWindowToken(), 0);
        }
    }

    private void insertLabel(final UserHobbyTag tag) {
        // isChecked mirrors membership in tags; it is set here and cleared when the label is
        // tapped away.
        tag.isChecked = true;
        tags.add(tag);
        // The two spaces and × mark the tag as removable. Such text never equals "+", so tag
        // labels always get the filled style in createLabel.
        TextView label = createLabel(tag.tag + "  ×");
        label.setTag(tag);
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing once disableEditing has been called.
                if (editable) {
                    removeView(v);
                    tags.remove(tag);
                    tag.isChecked = false;
                    updateAddLabel();
                    if (listener != null) {
                        listener.onSelect(tags.size(), tag, false);
                    }
                }
            }
        });
        // Inserting at the index of the last child puts the label just before the "+" label.
        addView(label, getChildCount() - 1);
    }

    private void updateAddLabel() {
        canAddTag = editable && tags.size() < maxTagCount;
        // When editing is off the "+" label is GONE, and both measuring and layout skip GONE
        // children.
        addLabel.setVisibility(editable ? View.VISIBLE : View.GONE);
        // Orange while another tag can be added, grey when full or not editable.
        addLabel.setTextColor(canAddTag ? 0xffff9800 : 0xffaaaaaa);
    }

    private TextView createLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setTextColor(Color.WHITE);
        label.setPadding(spacing, spacing / 2, spacing, spacing / 2);
        GradientDrawable background = new GradientDrawable();
        // The corners are twice the spacing, 16 dp.
        background.setCornerRadius(spacing * 2);
        background.setColor(0xffff9800);
        if ("+".equals(text)) {
            background.setColor(Color.WHITE);
            // The "+" label is outlined instead of filled: white with a 2 px orange border.
            background.setStroke(2, 0xffff9800);
        }
        label.setBackgroundDrawable(background);
        return label;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A child wraps only if it is not first on its line and would pass the right edge; the
            // trailing spacing does not count. With maxWidth 300, spacing 16 and widths 120, 120
            // and 100, x goes 0, 136, 272, and the third child wraps because 272 + 100 > 300.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The height is the top of the last line plus its tallest child plus vertical padding; an
        // empty layout is just the padding.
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
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Uses the same wrapping rule and measured widths as onMeasure, so the lines match the
            // measured height; the two methods must change together.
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
