/*
 * View holder for one auto-complete suggestion row, showing the word's name and attaching two
 * click handlers on every bind. The add button reports onItemClick and the whole row reports
 * onItemLongClick, both through the holder's listener.
 */
package cn.brivovia.search.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.search.model.pojo.AutoCompleteWord;

import jiuyou.lt.R;

/**
 * 自动完成项目
 * 
 */
public class AutoCompleteItemView extends ItemViewHolder<ListDataModel<AutoCompleteWord>> {

    /**
     * Views are looked up once in the constructor, so the item layout must contain these ids.
     */
    public ImageView iconView;
    public TextView keywordView;
    public ImageView addView;
    public ImageView addBackgroundView;
    public TextView clearHistoryView;

    public AutoCompleteItemView(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.btnItemIcon);
        keywordView = (TextView) itemView.findViewById(R.id.tvKeyword);
        addView = (ImageView) itemView.findViewById(R.id.btnItemAdd);
        addBackgroundView = (ImageView) itemView.findViewById(R.id.btnItemAddBG);
        clearHistoryView = (TextView) itemView.findViewById(R.id.tvClearHistory);
    }

    /**
     * The position is stored as the add button's tag, and the keyword text is set from the item at
     * that position in the shared model.
     */
    public void onBindData(ListDataModel<AutoCompleteWord> data, int position) {
        addView.setTag(position);
        getHelper().setText(R.id.tvKeyword, data.getItem(position).name);
    }

    /**
     * New listeners are built on each bind, so each one holds the model and position of the latest
     * bind.
     */
    @Override
    public void onBindViewEvent(ListDataModel<AutoCompleteWord> data, final int position) {
        super.onBindViewEvent(data, position);

        // The add button gets its own listener, so a tap on it does not reach the row listener set
        // on itemView.
        addView.setOnClickListener(new AutoCompleteClickListener(this, data, position));

        itemView.setOnClickListener(new AutoCompleteRowClickListener(this, data, position));
    }
}
