package cn.brivovia.gamemanager.game.gameinfo.adapter.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The day heading of the game calendar list.
 */
public final class EventTimeViewHolder {
    public TextView timeText;
    public ImageView timelineView;
}
