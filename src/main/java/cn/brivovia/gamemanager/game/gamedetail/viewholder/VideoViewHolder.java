/*
 * Holds a media row with a game image, a title and two view stubs, one for a live cast and one for
 * a video cover. The stubs are inflated only when first shown. The click listeners read the
 * videoInfo and position stored here, so videoInfo must be assigned before the row can be tapped.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.GameVideoInfo;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;

import jiuyou.lt.R;

public final class VideoViewHolder extends RecyclerView.ViewHolder {
    public ImageLoader.DisplayOptions imageOptions;
    private View rootView;
    public TextView titleView;
    public ViewStub videoCoverStub;
    public ViewStub webCastStub;
    public NGImageView gameImage;
    /**
     * Row position given at construction; the click statistics send this value rather than asking
     * the adapter.
     */
    int position;
    public GameVideoInfo videoInfo;

    public VideoViewHolder(View itemView, int i) {
        super(itemView);
        this.rootView = itemView;
        this.position = i;
        this.gameImage = (NGImageView) itemView.findViewById(R.id.iv_game_image);
        this.webCastStub = (ViewStub) itemView.findViewById(R.id.vs_web_cast);
        this.videoCoverStub = (ViewStub) itemView.findViewById(R.id.vs_video_cover);
        this.titleView = (TextView) itemView.findViewById(R.id.tv_media_title);
        // Image display options built once per holder from the size_2 dimension.
        this.imageOptions = ImageOptions.defaultPic9patchOptions(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_2));
    }

    /**
     * A stub that still has a parent has not been inflated yet, so showing it inflates it. After
     * that only visibility is toggled. Hiding never inflates.
     */
    public static void setStubVisible(ViewStub myViewStub, boolean visible) {
        if (visible) {
            if (myViewStub.getParent() != null) {
                myViewStub.inflate();
            } else {
                myViewStub.setVisibility(View.VISIBLE);
            }
        } else {
            myViewStub.setVisibility(View.GONE);
        }
    }
}
