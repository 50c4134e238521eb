/*
 * Applies a category filter to a NativeForum when its confirm view is clicked. onTagSelected only
 * records the chosen tag as an "id,type" string. onClick compares that tag with the last one
 * applied. If it changed, onClick filters the forum, sets the category label, stores the selected
 * type id and logs a statistic. The forum list is refreshed on every click, whether the tag
 * changed or not.
 */
package cn.brivovia.gamemanager.forum.view;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.model.pojo.Type;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.library.stat.behavior.StatAggregator;

import jiuyou.lt.R;

final class ForumCategoryFilterListener implements CategoryRankFragment.TagSelectListener {

    final NativeForum forum;
    /**
     * Both values start empty, so a click before any tag is chosen applies nothing, and lastValue
     * keeps the same tag from being applied twice in a row.
     */
    String selectedValue = "";
    String lastValue = "";

    ForumCategoryFilterListener(NativeForum forum) {
        this.forum = forum;
    }

    /**
     * 标签选中回调
     *
     * @param value 标签tag(id,type)
     */
    @Override
    public final void onTagSelected(String value) {
        this.selectedValue = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View v) {
        if (!selectedValue.equals(lastValue)) {
            lastValue = selectedValue;

            // The all-categories tag is matched by its literal value rather than looked up in
            // forum.typeList, and it stores -9999 as the selected type id.
            if (selectedValue.equals("-9999,TYPE_TYPE_DEFAULT")) {
                forum.filterByType(-9999, "TYPE_TYPE_DEFAULT",
                        forum.sortType, forum.filterType);
                ((TextView) forum.rootView.findViewById(R.id.category_rank_text_category)).setText("全部分类");
                forum.selectedTypeId = -9999;

                StatAggregator.getInstance().addStatWithExtras("btn_bbscategory",
                        forum.statPrefix + "bksy_all",
                        String.valueOf(forum.sortType),
                        null);
            } else {
                for (Type type : forum.typeList) {
                    // Rebuilds each type's tag to compare, e.g. id 12 with type threadType gives
                    // "12,threadType". The loop does not stop at a match, so every matching type
                    // is applied in turn.
                    if (selectedValue.equals(type.id + "," + type.type)) {
                        forum.filterByType(type.id, type.type, forum.sortType, forum.filterType);
                        ((TextView) forum.rootView.findViewById(R.id.category_rank_text_category)).setText(type.name);
                        forum.selectedTypeId = type.id;
                        // The statistic name depends on the type kind: threadType and filter both
                        // use bksy_fl, subForum uses bksy_zbk, and any other kind logs nothing.
                        if ("threadType".equals(type.type)) {
                            StatAggregator.getInstance().addStatWithExtras("btn_bbscategory",
                                    forum.statPrefix + "bksy_fl" + type.id,
                                    String.valueOf(forum.sortType),
                                    null);
                        } else if ("subForum".equals(type.type)) {
                            StatAggregator.getInstance().addStatWithExtras("btn_bbscategory",
                                    forum.statPrefix + "bksy_zbk" + type.id,
                                    String.valueOf(forum.sortType),
                                    null);
                        } else if ("filter".equals(type.type)) {
                            StatAggregator.getInstance().addStatWithExtras("btn_bbscategory",
                                    forum.statPrefix + "bksy_fl" + type.id,
                                    String.valueOf(forum.sortType),
                                    null);
                        }
                    }
                }
            }
        }
        forum.refreshList();
    }
}
