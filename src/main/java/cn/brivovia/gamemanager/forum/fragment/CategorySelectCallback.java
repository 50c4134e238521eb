/*
 * Applies the category picked in the select popup to the edit fragment. It stores the category id,
 * shows the category name, closes the popup, and records a stat event carrying the category id and
 * forum id.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.gamemanager.forum.view.widget.SelectItemView;
import cn.brivovia.gamemanager.home.category.model.CategoryInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class CategorySelectCallback implements SelectItemView.OnSelectListener {
    final ForumEditFragment fragment;
    final SelectItemView categoryPopup;

    CategorySelectCallback(ForumEditFragment forumEditFragment, SelectItemView selectItemView) {
        this.fragment = forumEditFragment;
        this.categoryPopup = selectItemView;
    }

    @Override // cn.brivovia.gamemanager.forum.view.widget.SelectItemView.OnSelectListener
    public final void onSelected() {
        SelectItemView selectItemView = this.categoryPopup;
        // selectedPosition must be a valid index into categories, or get throws.
        CategoryInfo categoryInfo = selectItemView.categories.get(selectItemView.selectedPosition);
        // The id is the first comma-separated field of mark. For a mark of "12,3", categoryId
        // becomes 12, and a non-numeric first field throws NumberFormatException.
        this.fragment.categoryId = Integer.parseInt(categoryInfo.mark.split(",")[0]);
        this.fragment.categoryView.setText(categoryInfo.name);
        this.fragment.categoryPopupWindow.dismiss();
        // This runs after categoryId is assigned, so the stat extra carries the newly chosen id.
        StatAggregator.getInstance().addStatWithExtra("btn_bbscategory", "ltft_fl_" + this.fragment.categoryId, String.valueOf(this.fragment.forumId));
    }
}
