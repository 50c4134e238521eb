/*
 * Shows a game's images in a RecyclerView, in vertical or horizontal layouts depending on the flag
 * given. Entries with a playerImgCounts of zero or more form the player screenshot entry and use
 * their own holder; the rest are normal images or videos. The constructor scans the list once to
 * collect the normal images for the gallery and to note whether player screenshots exist and how
 * they are oriented. The click listeners read those fields back from this adapter.
 */
package cn.brivovia.gamemanager.game.gamedetail.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gamedetail.model.GameImage;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.PlayerBaseViewHolder;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.PlayerImageViewHolder;
import cn.brivovia.library.imageloader.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class GameImageAdapter extends RecyclerView.Adapter {
    int gameId;
    /**
     * hasPlayerImages and isPlayerImageVertical are set only by a player entry with a count above
     * zero; if there are several, the last one decides orientation.
     */
    boolean hasPlayerImages = false;
    boolean isPlayerImageVertical = false;
    /**
     * Holds the images in list order without player entries; ImageClickListener builds its gallery
     * from this list.
     */
    List<GameImage> nonPlayerImages = new ArrayList<>();
    boolean showPlayerImages = false;
    private List<GameImage> images;
    private final boolean vertical;

    public GameImageAdapter(List<GameImage> list, boolean vertical, int gameId, boolean showPlayerImages) {
        this.images = list;
        this.gameId = gameId;
        this.showPlayerImages = showPlayerImages;
        // Entries with playerImgCounts >= 0 stand for the player screenshot entry
        for (GameImage gameImage : list) {
            if (gameImage.playerImgCounts >= 0) {
                // A player entry with count 0 changes no flag and is not added to nonPlayerImages.
                if (gameImage.playerImgCounts > 0) {
                    this.isPlayerImageVertical = gameImage.isVertical;
                    this.hasPlayerImages = true;
                }
            } else {
                this.nonPlayerImages.add(gameImage);
            }
        }
        this.vertical = vertical;
    }

    @Override
    public final int getItemCount() {
        // The count covers every entry, player entries included, while nonPlayerImages leaves them
        // out, so adapter positions and gallery indices can differ.
        return this.images.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 is the player screenshot entry and type 0 any other; onCreateViewHolder picks the
        // holder class from it.
        return this.images.get(position).playerImgCounts >= 0 ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        PlayerBaseViewHolder viewHolder;
        if (viewType == 0) {
            int layout;
            // The vertical flag picks the layout for both holder types.
            if (this.vertical) {
                layout = R.layout.layout_game_image_vertical;
            } else {
                layout = R.layout.layout_game_image_horizontal;
            }
            viewHolder = new PlayerBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        } else {
            int layout;
            if (this.vertical) {
                layout = R.layout.layout_game_player_image_vertical;
            } else {
                layout = R.layout.layout_game_player_image_horizontal;
            }
            viewHolder = new PlayerImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlayerBaseViewHolder vh = (PlayerBaseViewHolder) holder;
        GameImage image = this.images.get(position);
        // A count of -1 marks a normal image. If it carries a video, the video marker shows and a
        // tap opens the video; otherwise a tap opens the gallery.
        if (image.playerImgCounts == -1) {
            vh.imageView.displayImageWithOptions(image.imgUrl, ImageOptions.defaultPic9patchOptions(4));
            if (TextUtils.isEmpty(image.videoUrl)) {
                vh.setVideoVisible(false);
                vh.setClickListener(new ImageClickListener(this, image));
                return;
            }
            vh.setVideoVisible(true);
            vh.setClickListener(new VideoClickListener(this, image));
            return;
        }
        PlayerImageViewHolder playerImageViewHolder = (PlayerImageViewHolder) vh;
        ((PlayerImageViewHolder) vh).itemView.setOnClickListener(new PlayerImageClickListener(this, image));
        // A count of 0 shows the wait-for-upload text with the empty icon above it, hides the
        // count and tints the background; no image is loaded.
        if (image.playerImgCounts == 0) {
            playerImageViewHolder.descView.setText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.text_wait_for_upload_pic));
            playerImageViewHolder.descView.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.color_fff67b29));
            Drawable drawable = BrivoViaClientApplication.getInstance().getResources().getDrawable(R.drawable.ng_gamepage_playershot_empty_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            playerImageViewHolder.descView.setCompoundDrawables(null, drawable, null, null);
            playerImageViewHolder.descView.setCompoundDrawablePadding(16);
            playerImageViewHolder.countView.setVisibility(View.GONE);
            playerImageViewHolder.container.setBackgroundColor(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.color_fffaf0));
            return;
        }
        playerImageViewHolder.descView.setText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.text_player_pic_shot));
        playerImageViewHolder.imageView.displayImageWithOptions(image.imgUrl, ImageOptions.defaultPic9patchOptions(4));
        // Counts above 999 show as 999+, so 1000 reads 999+ and 999 reads 999.
        playerImageViewHolder.countView.setText(image.playerImgCounts > 999 ? "999+" : String.valueOf(image.playerImgCounts));
    }
}
