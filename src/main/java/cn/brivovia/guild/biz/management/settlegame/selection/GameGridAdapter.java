/*
 * Grid adapter for a guild's settled games in which the last cell always acts as an add-game
 * button. getView fills ordinary cells with the game's name and logo, and shows an edit marker on
 * them while editable is true. The last cell gets the add text and icon, and that icon is enabled
 * only while addEnabled is set.
 */
package cn.brivovia.guild.biz.management.settlegame.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;

import java.util.List;

import jiuyou.lt.R;

public class GameGridAdapter extends BaseListAdapter<GuildGameInfo> {

    private static final String TAG = GameGridAdapter.class.getSimpleName();

    /**
     * Read only in getView, so after changing it the caller must refresh the grid, unlike
     * setAddEnabled, which refreshes it itself.
     */
    public boolean editable = false;
    private boolean addEnabled = false;

    private int selectedCount = 1;

    public GameGridAdapter(List<GuildGameInfo> items, Context context) {
        super(items, context);
    }

    public final void setAddEnabled(boolean addEnabled) {
        this.addEnabled = addEnabled;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder vh;
        if (convertView == null) {
            vh = new GridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.guild_settle_game_gridview_item_layout, null);
            vh.iconView = (NGImageView) convertView.findViewById(R.id.iv_icon);
            vh.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            vh.editableView = convertView.findViewById(R.id.iv_editable);
            convertView.setTag(vh);
        } else {
            vh = (GridViewHolder) convertView.getTag();
        }
        GuildGameInfo item = items.get(position);
        if (item != null) {
            // The last cell is the "add game" button
            if (position == getCount() - 1) {
                vh.editableView.setVisibility(View.GONE);
                vh.nameView.setText(R.string.add_settled_game);
                ImageLoader.DisplayOptions options = ImageOptions.roundIconOptions(0, R.drawable.guild_btn_settle_game_add_selector, R.drawable.guild_btn_settle_game_add_selector);
                vh.iconView.displayImageWithOptions("", options);
                // Only the add cell can be disabled; each game cell re-enables its icon because
                // views are recycled between the two kinds.
                vh.iconView.setEnabled(addEnabled);
            } else {
                vh.editableView.setVisibility(editable ? View.VISIBLE : View.GONE);
                vh.nameView.setText(item.name);
                vh.iconView.displayImageWithPlaceholder(item.logoUrl, R.drawable.default_icon_9u);
                vh.iconView.setEnabled(true);
                CopyableTextHelper.bindLinkedText(vh.nameView);
            }
        }
        return convertView;
    }

    final class GridViewHolder {
        NGImageView iconView;
        TextView nameView;
        View editableView;
    }
}
