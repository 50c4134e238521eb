/*
 * Binds a topic that has only the shared header, like and comment views, plus one extra container
 * whose taps go to itemClickListener.
 */
package cn.brivovia.sns.feed.topiclist.item;

import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import jiuyou.lt.R;

public final class SpecialTopicItem extends BaseTopicItem {

    public SpecialTopicItem() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.topic_item_view_special;
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new SpecialViewHolder(convertView);
    }

    @Override
    public void bindBaseViews(ViewHolder holder, TopicInfo data) {
        super.bindBaseViews(holder, data);
        SpecialViewHolder viewHolder = (SpecialViewHolder) holder;
        viewHolder.specialContainer.setOnClickListener(itemClickListener);
    }

    static final class SpecialViewHolder extends BaseViewHolder {

        LinearLayout specialContainer;

        public SpecialViewHolder(View view) {
            // The container is found here, after super returns, instead of in bindViews.
            // Assignments made after super survive, so bindViews only returns this.
            super(view);
            specialContainer = (LinearLayout) view.findViewById(R.id.ll_special);
        }

        @Override
        final BaseViewHolder bindViews(View parent) {
            return this;
        }
    }
}
