/*
 * Binds a list of games to the content container's existing children by position, casting each
 * child to HorizontalGameItemView. It creates no views itself.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.view.View;

import cn.brivovia.gamemanager.home.main.home.view.HorizontalGameItemView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

public final class HorizontalGameListViewHolder extends GameListHolder {
    public HorizontalGameListViewHolder(View root) {
        super(root);
    }

    @Override // cn.brivovia.gamemanager.home.main.singlegame.adapter2.GameListHolder
    public final void bindItems(List<DownLoadItemDataWrapper> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DownLoadItemDataWrapper downLoadItemDataWrapper = list.get(i);
            // The container must already hold at least list.size() children of this type, or the
            // lookup or the cast fails.
            HorizontalGameItemView itemView = (HorizontalGameItemView) contentContainer.getChildAt(i);
            // Only the final item gets true, which marks it as the last.
            itemView.bindItem(i == size - 1, downLoadItemDataWrapper);
            itemView.setOnClickListener(new JptjClickListener(this, downLoadItemDataWrapper, i));
            itemView.actionButton.setOnClickListener(new DjpdJptjClickListener(this, downLoadItemDataWrapper, i));
        }
    }

    @Override
    protected final View.OnClickListener createClickListener() {
        // No section click listener is supplied for this holder.
        return null;
    }
}
