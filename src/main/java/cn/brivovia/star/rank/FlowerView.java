/*
 * Row of rose icons drawn as ImageViews in a horizontal LinearLayout, with a light image added on
 * top. setTotalCount rebuilds the icons, all inactive. setSelectedCount then switches the first N
 * icons to the active drawable, clamped to the icons that exist. Call setTotalCount first:
 * setSelectedCount only counts existing children, and a later rebuild drops the selection.
 */
package cn.brivovia.star.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

public class FlowerView extends RelativeLayout {
    private static final String TAG = FlowerView.class.getSimpleName();

    /**
     * 选中的鲜花个数
     */
    int selectedCount;
    /**
     * 鲜花总个数
     */
    int totalCount;

    private Context context;
    /**
     * 装载ImageView的LinearLayout
     */
    LinearLayout container;

    private int activeIcon = R.drawable.starrank_icon_rose;// 选中鲜花的图标
    private int inactiveIcon = R.drawable.starrank_icon_rose_null;// 未选中鲜花的图标
    /**
     * Field initializers run after the super constructor, so getContext() is already available
     * here.
     */
    private int itemPadding = getContext().getResources().getDimensionPixelSize(R.dimen.margin_5dp); // 鲜花之间的padding
    ImageView lightImage;

    public FlowerView(Context context) {
        this(context, null);
    }

    public FlowerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activeIcon = R.drawable.starrank_icon_rose;
        inactiveIcon = R.drawable.starrank_icon_rose_null;

        this.context = context;
        // The icon container is pinned to the left, takes its width from the icons and fills the
        // height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        container = new LinearLayout(this.context);
        container.setLayoutParams(params);
        addView(container);

        RelativeLayout.LayoutParams tlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lightImage = new ImageView(this.context);
        // A negative 29dp left margin pulls lightImage left past its default position, so it
        // overlaps the icons.
        tlParams.setMargins(-1 * ToastUtil.dpToPx(this.context, 29f), 0, 0, 0);
        lightImage.setLayoutParams(tlParams);
        lightImage.setScaleType(ImageView.ScaleType.FIT_XY);
        lightImage.setImageResource(R.drawable.ng_xingying_img_roselight);
        // Added after the container, so it is drawn above the icons.
        addView(lightImage);
    }

    /**
     * 获取第index个鲜花的ImageView
     */
    public final ImageView getFlowerImage(int index) {
        // An index equal to totalCount passes this check, but getChildAt returns null for any
        // position outside the children. Negative indexes also yield null.
        if (totalCount >= index) {
            if (container != null) {
                return (ImageView) container.getChildAt(index);
            }
        }
        return null;
    }

    /**
     * 设置鲜花总个数
     *
     * @param totalCount 鲜花总个数
     */
    public final void setTotalCount(int totalCount) {
        // Zero is allowed and leaves an empty container.
        if (totalCount < 0) {
            throw new IllegalArgumentException("totalCount can not less than 0");
        } else if (container != null) {
            this.totalCount = totalCount;
            //清空ImageView
            container.removeAllViews();
            // The first icon added gets a -10dp left margin and each later icon -25dp, so
            // neighbours overlap. Example: a total of 3 gives margins of -10, -25 and -25 dp in
            // child order.
            for (int i = totalCount - 1; i >= 0; i--) {
                LinearLayout parent = container;
                ImageView child = new ImageView(getContext());
                LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i == totalCount - 1) {
                    childParams.setMargins(-1 * ToastUtil.dpToPx(this.context, 10f), 0, 0, 0);
                } else {
                    childParams.setMargins(-1 * ToastUtil.dpToPx(this.context, 25f), 0, 0, 0);
                }
                child.setLayoutParams(childParams);
                child.setScaleType(ImageView.ScaleType.CENTER);
                // itemPadding is applied on the right of each icon, inside its rose background.
                child.setPadding(0, 0, itemPadding, 0);
                // Every rebuilt icon starts inactive, and selectedCount is left unchanged, so
                // setSelectedCount must be called again to show a selection.
                child.setImageResource(inactiveIcon);
                child.setBackgroundResource(R.drawable.star_rose_display);
                parent.addView(child);

            }
        }
    }

    /**
     * 设置鲜花选中的个数
     *
     * @param selectedCount 选中的鲜花个数
     */
    public final void setSelectedCount(int selectedCount) {
        // The selection is clamped to the range 0 to the child count. With 3 icons, 5 becomes 3
        // and -1 becomes 0.
        this.selectedCount = selectedCount;
        if (selectedCount < 0) {
            this.selectedCount = 0;
        }
        // container is used without a null check here, unlike setTotalCount.
        int count = container.getChildCount();
        if (selectedCount > count) {
            this.selectedCount = count;
        }

        for (int i = 0; i < count; i++) {
            View v = container.getChildAt(i);
            if (v instanceof ImageView) {
                int iconRid;
                if (i < this.selectedCount) {
                    iconRid = this.activeIcon;
                } else {
                    iconRid = this.inactiveIcon;
                }
                ((ImageView) v).setImageResource(iconRid);
            }
        }
    }
}
