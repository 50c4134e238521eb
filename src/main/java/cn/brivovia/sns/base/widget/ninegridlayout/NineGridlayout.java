/*
 * A ViewGroup that shows up to nine images as a grid of square cells. setItems does all the work:
 * it picks rows and columns from the item count, keeps one GridImageView child per item, sizes
 * itself through its layout params, requests the image loads and positions the children directly.
 * onLayout is empty, so those positions are the only layout the children receive. A tap on a cell
 * goes through ImageClickListener to the public listener with that cell's index.
 */
package cn.brivovia.sns.base.widget.ninegridlayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.util.ToastUtil;

import java.util.List;

import jiuyou.lt.R;

public class NineGridlayout extends ViewGroup {
    private int cellSize;
    List<GridImage> items;
    private int columns;
    /** pictures gap */
    private int spacing = 5;
    private int singleImageSize;
    public OnImageClickListener listener;

    public NineGridlayout(Context context) {
        super(context);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The grid width is the screen width less 110dp, and a lone image uses a larger 160dp
        // cell.
        gridWidth = ToastUtil.getScreenWidth(context);

        gridWidth = gridWidth - ToastUtil.dip2px(context, 110.0F);
        singleImageSize = ToastUtil.dip2px(context, 160.0F);

    }

    private int rows;
    private int gridWidth;

    public final void setItems(List<GridImage> items) {
        // An empty list hides the grid and returns before any state changes, so the previous
        // children and items stay in place.
        if (items.isEmpty()) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        int size = items.size();
        // Layouts: 1 to 3 items fill one row, 4 items form 2x2, 5 or 6 form 2x3, and 7 or more
        // form 3x3.
        if (size <= 3) {
            rows = 1; // rows
            columns = size; // columns
        } else if (size <= 6) {
            rows = 2;
            columns = 3;
            if (size == 4) {
                columns = 2;
            }
        } else {
            rows = 3;
            columns = 3;
        }

        // adjust view size
        if (this.items == null) {
            for (int i = 0; i < items.size(); i++) {
                addView(createChildView(i), generateDefaultLayoutParams());
            }
        } else {
            // Reuses the existing children, removing surplus ones from the end or appending new
            // ones, so each child's click index still equals its position.
            final int oldViewCount = this.items.size();
            final int newViewCount = items.size();
            if (oldViewCount > newViewCount) {
                removeViews(newViewCount, oldViewCount - newViewCount);
            } else if (oldViewCount < newViewCount) {
                for (int i = oldViewCount; i < newViewCount; i++) {
                    addView(createChildView(i), generateDefaultLayoutParams());
                }
            }
        }

        this.items = items;

        int count = this.items.size() > 9 ? 9 : this.items.size();

        // 处理图片大小
        if (count == 1) {
            cellSize = singleImageSize;
        } else {
            // Example: a 700px grid width gives (700 - 10) / 3 = 230px cells.
            cellSize = (gridWidth - spacing * 2) / 3;
        }

        int cellSize = this.cellSize;

        ViewGroup.LayoutParams params = getLayoutParams();

        // Two rows of 230px cells give a height of 2 * 230 + 5 = 465px.
        params.height = rows * cellSize + (rows - 1) * spacing;

        int childCount = getChildCount();

        // After the adjustment above, the child count matches the item count; 2 and 4 items use
        // two columns, so their width drops to two cells.
        if (childCount == 1) {
            params.width = singleImageSize;
        } else if (childCount == 4 || childCount == 2) {
            params.width = 2 * cellSize + spacing;
        } else {
            params.width = 3 * cellSize + 2 * spacing;
        }

        setLayoutParams(params);

        // adjust view position
        for (int i = 0; i < count; i++) {
            GridImageView itemView = (GridImageView) getChildAt(i);

            String url = this.items.get(i).url;

            // 设置图片加载
            if (!TextUtils.isEmpty(url)) {
                itemView.setImageURL(url, ImageOptions.createOptions(R.drawable.default_img_130,
                        R.drawable.default_img_130, R.drawable.default_img_130));
            }

            int[] point = new int[2];
            // Finds the row and column of index i; with 2 columns, i = 3 gives row 1, column 1, so
            // with 230px cells the child spans 235 to 465 on both axes.
            for (int j = 0; j < rows; j++) {
                for (int k = 0; k < columns; k++) {
                    if (j * columns + k == i) {
                        point[0] = j;
                        point[1] = k;
                        break;
                    }
                }
            }
            int left = (cellSize + spacing) * point[1];
            int top = (cellSize + spacing) * point[0];
            int right = left + cellSize;
            int bottom = top + cellSize;

            itemView.layout(left, top, right, bottom);
        }
    }

    private GridImageView createChildView(final int i) {
        GridImageView itemView = new GridImageView(getContext());
        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.setOnClickListener(new ImageClickListener(this, i));
        itemView.setBackgroundColor(Color.parseColor("#f5f5f5"));

        return itemView;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * 图片点击事件
     * 
     */
    public interface OnImageClickListener {
        void onImageClick(int position);
    }
}
