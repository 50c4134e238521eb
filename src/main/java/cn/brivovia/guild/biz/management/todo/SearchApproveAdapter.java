/*
 * Binds search suggestions into list rows, building each row's text from the item's title and
 * keyword with separate colors.
 */
package cn.brivovia.guild.biz.management.todo;

import android.content.Context;

import cn.brivovia.guild.biz.common.adapter.LayoutListAdapter;
import cn.brivovia.guild.biz.common.adapter.ViewHolder;
import cn.brivovia.guild.biz.common.callback.SpanTextBuilder;

import java.util.List;

import jiuyou.lt.R;

class SearchApproveAdapter extends LayoutListAdapter {
    final SearchApproveFragment fragment;

    SearchApproveAdapter(SearchApproveFragment fragment, Context context, List data, int itemLayoutResId) {
        super(context, data, itemLayoutResId);
        this.fragment = fragment;
    }

    @Override
    public void bindView(ViewHolder holder, Object data, int position) {
        // Every item in the list must be a SearchItem, or this cast throws.
        SearchApproveFragment.SearchItem item = (SearchApproveFragment.SearchItem) data;
        SpanTextBuilder builder = new SpanTextBuilder(fragment.getActivity());
        builder.setHighlightColor(android.R.color.black)
                .append(item.title)
                .setHighlightColor(R.color.main_page_open_test_special_text_color)
                .append(item.keyword);
        // The styled text goes into the row's android.R.id.title view, so whatever item layout the
        // caller passes must contain that id.
        holder.setText2(android.R.id.title, builder.builder);
    }
}
