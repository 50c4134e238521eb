/*
 * Holds the image view and optional video mark of one screenshot row item, looked up once in the
 * constructor, and lets the adapter toggle the mark and set the item's click handler.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.brivovia.library.imageloader.NGImageView;

import jiuyou.lt.R;

/**
 * A screenshot in the image row of the detail page; videoMark shows over videos.
 */
public class PlayerBaseViewHolder extends RecyclerView.ViewHolder {
    public NGImageView imageView;
    public View videoMark;

    public PlayerBaseViewHolder(View view) {
        super(view);
        this.imageView = (NGImageView) view.findViewById(R.id.game_image_iv);
        // findViewById gives null when the layout has no mark, which is why setVideoVisible checks
        // for null first.
        this.videoMark = view.findViewById(R.id.game_image_video_mark);
    }

    public void setVideoVisible(boolean visible) {
        if (videoMark != null) {
            videoMark.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        // The listener goes on the item's root view, so a tap anywhere on the item fires it.
        itemView.setOnClickListener(listener);
    }
}
