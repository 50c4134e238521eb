/*
 * Shows BindStarInfo rows in BindStarItemView cells and sends their clicks to one
 * BindStarItemListener. Each getView call fills the cell and attaches new handlers: the action
 * button calls onBindClick, and a tap on the whole row calls onUnbindClick.
 */
package cn.brivovia.guild.biz.management.bindstar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;
import cn.brivovia.guild.biz.management.bindstar.widget.BindStarItemView;

public final class BindStarAdapter extends BaseListAdapter<BindStarInfo> {
    /**
     * When true, every row hides its bind button whatever hasBinded says; the change shows as rows
     * are next bound.
     */
    public boolean manageMode = false;
    public BindStarItemListener listener;

    public BindStarAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BindStarItemView view;
        if (convertView == null) {
            view = new BindStarItemView(this.context);
        } else {
            view = (BindStarItemView) convertView;
        }
        final BindStarInfo info = this.items.get(position);

        view.setPhotoUrl(info.photoUrl);
        view.setUserName((CharSequence) info.userName);
        view.setGuildTotal(info.guildTotal);
        // Clears any checked state that a recycled cell carries over from an earlier row.
        view.setChecked(false);
        view.bindButton.setVisibility(this.manageMode || info.hasBinded ? View.GONE : View.VISIBLE);
        // New handlers capture this row's info, so a reused view never reports the item it showed
        // before.
        view.setActionClickListener(new BindClickListener(this, position, info));
        view.setOnClickListener(new UnbindClickListener(this, position, info));
        return view;
    }

    public interface BindStarItemListener {
        void onBindClick(BindStarInfo info);

        void onUnbindClick(BindStarInfo info);
    }
}
