/*
 * Shows a two-by-two grid of category tiles. onBind reads the SingleGameCategoryData from gameData
 * and builds two rows separated by a divider. Each row holds two equal-width CategoryItemView
 * tiles with a one-pixel line between them, and the tiles are recorded in categoryViews in reading
 * order. bindContent then fills tile i from category i and gives each filled tile a
 * CategoryItemClickListener.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.home.category.model.CategoryInfo;
import cn.brivovia.gamemanager.home.main.singlegame.view.CategoryItemView;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameCategoryData;
import cn.brivovia.library.util.UiUtils;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * 游戏分类
 */
public final class SingleGameCategoryHolder extends BaseSingleGameHolder {
    /**
     * Set in onBind and read by bindContent, so onBind must run first.
     */
    private SingleGameCategoryData categoryData;
    /**
     * Tiles in reading order: top-left, top-right, bottom-left, bottom-right. bindContent matches
     * categories to tiles by these indexes.
     */
    private ArrayList<CategoryItemView> categoryViews;

    public SingleGameCategoryHolder(View itemView) {
        super(itemView);
        categoryViews = new ArrayList<CategoryItemView>();
        // The root item view itself becomes the content container, replacing the one the base
        // constructor looked up, so the rows are added straight to the root.
        contentContainer = (LinearLayout) itemView;
    }

    @Override
    public final void onBind() {
        super.onBind();
        categoryData = (SingleGameCategoryData) gameData.data;

        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout row1 = createRow(context);
        row1.setLayoutParams(rowLp);
        contentContainer.addView(row1);
        contentContainer.addView(UiUtils.createDivider(context));
        LinearLayout row2 = createRow(context);
        row2.setLayoutParams(rowLp);
        contentContainer.addView(row2);
    }

    private LinearLayout createRow(Context context) {
        LinearLayout rowRoot = new LinearLayout(context);
        rowRoot.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 on both tiles splits the row evenly on either side of the 1-pixel
        // divider.
        LinearLayout.LayoutParams lv1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        CategoryItemView roomItem = new CategoryItemView(context);
        roomItem.setLayoutParams(lv1);
        categoryViews.add(roomItem);
        rowRoot.addView(roomItem);
        LinearLayout.LayoutParams lv4 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        View divider = new View(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.color_ebebeb));
        divider.setLayoutParams(lv4);
        rowRoot.addView(divider);

        LinearLayout.LayoutParams lv2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        CategoryItemView riskItem = new CategoryItemView(context);
        riskItem.setLayoutParams(lv2);
        categoryViews.add(riskItem);
        rowRoot.addView(riskItem);
        return rowRoot;
    }

    @Override
    public final void bindContent() {
        ArrayList<CategoryInfo> infos = categoryData.mCategoryInfo;
        // With no categories, the tiles are left untouched.
        if (infos.size() == 0) {
            return;
        }
        int len = categoryViews.size();
        for (int i = 0; i < len; i++) {
            // Categories past the fourth are ignored, and null or missing entries leave their tile
            // as it was. With 3 categories, tiles 0 to 2 are filled and the bottom-right tile is
            // not.
            if (i < infos.size() && infos.get(i) != null) {
                CategoryInfo categoryInfo = infos.get(i);
                CategoryItemView itemView = categoryViews.get(i);
                String name = categoryInfo.name;
                String gameCount = String.valueOf(categoryInfo.gameCount);
                String icon = categoryInfo.smallIcon;
                CategoryItemClickListener listener = new CategoryItemClickListener(this, categoryInfo);
                itemView.countView.setText(gameCount + "款");
                itemView.nameView.setText(name);
                itemView.icon.displayImageWithOptions(icon, itemView.imageDisplayOptions);
                itemView.setOnClickListener(listener);
            }
        }
    }

    /**
     * Returns null through the base method, so bindHeader hides the header icon and sets no header
     * click.
     */
    @Override
    protected final View.OnClickListener createClickListener() {
        return super.createClickListener();
    }
}
