/*
 * Inflates the subclass's layout with no parent and keeps the holder built from it in viewHolder,
 * so each createView call replaces the previous holder.
 */
package cn.brivovia.sns.feed.topiclist.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class TopicItemBinder<T> {

    public ViewHolder viewHolder;

    public final View createView(Context context, T data) {
        View convertView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        viewHolder = createViewHolder(convertView);
        return convertView;
    }

    public abstract int getLayoutId();

    public abstract ViewHolder createViewHolder(View convertView);

    public static class ViewHolder {

    }
}
