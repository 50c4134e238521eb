/*
 * Feeds a RecyclerView row of game videos, choosing each row's holder from the video's type. Type
 * 3 rows get an ArticleTagViewHolder backed by the tag list and the GameDetailItem; any other type
 * gets a VideoViewHolder. onBindViewHolder fills only VideoViewHolders: it sets title and image,
 * then shows or hides the live and cover overlays and attaches a click listener according to the
 * type. getItemViewType reads each item's type, so every position must hold a non-null video.
 */
package cn.brivovia.gamemanager.game.gamedetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.game.gamedetail.model.ArticleTag;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailItem;
import cn.brivovia.gamemanager.game.gamedetail.model.GameVideoInfo;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.ArticleTagViewHolder;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.LiveVideoClickListener;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.VideoDetailClickListener;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.VideoViewHolder;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private GameDetailItem listener;

    /**
     * The constructor overwrites this default with the caller's list; the adapter keeps that list
     * rather than copying it.
     */
    private List<GameVideoInfo> videos = new ArrayList<>();
    private List<ArticleTag> tags;

    public VideoListAdapter(Context cxt, List<ArticleTag> tagList, List<GameVideoInfo> data, GameDetailItem itemListener) {
        context = cxt;
        videos = data;
        listener = itemListener;
        tags = tagList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Matches getItemViewType, which returns the video's own type.
        if (viewType == 3) {
            viewHolder = new ArticleTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_game_video_more, parent, false), listener, tags);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_game_video_item, parent, false);
            // A lone video is sized to span the screen minus two 10dp margins, with height at a
            // fixed ratio of width. For example, a width of 1000 px gives (int)(1000 × 0.39411765)
            // = 394 px.
            if (videos.size() == 1) {
                view.getLayoutParams().width = ToastUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.margin_10dp) * 2;
                view.getLayoutParams().height = (int) (view.getLayoutParams().width * 0.39411765f);
            }

            // Takes the game id from the GameDetailItem, so listener must not be null here.
            viewHolder = new VideoViewHolder(view, listener.gameId);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders built for type 3 are ArticleTagViewHolders and get no binding here.
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;

            viewHolder.videoInfo = videos.get(position);

            if (viewHolder.videoInfo != null) {
                viewHolder.titleView.setText(viewHolder.videoInfo.title);
                viewHolder.gameImage.displayImageWithOptions(viewHolder.videoInfo.imgUrl, viewHolder.imageOptions);

                // Type 1 shows both overlays and opens live playback on tap. Type 2 hides the live
                // overlay and opens video detail. Type 3 hides both overlays and attaches no
                // listener.
                switch (viewHolder.videoInfo.type) {
                    case 1:
                        VideoViewHolder.setStubVisible(viewHolder.webCastStub, true);
                        VideoViewHolder.setStubVisible(viewHolder.videoCoverStub, true);
                        final LiveVideoClickListener liveClickListener = new LiveVideoClickListener(viewHolder);
                        viewHolder.videoCoverStub.setOnClickListener(liveClickListener);
                        viewHolder.gameImage.setOnClickListener(liveClickListener);
                        break;
                    case 2:

                        VideoViewHolder.setStubVisible(viewHolder.webCastStub, false);
                        VideoViewHolder.setStubVisible(viewHolder.videoCoverStub, true);
                        final VideoDetailClickListener detailClickListener = new VideoDetailClickListener(viewHolder);
                        viewHolder.videoCoverStub.setOnClickListener(detailClickListener);
                        viewHolder.gameImage.setOnClickListener(detailClickListener);
                        break;

                    case 3:
                        VideoViewHolder.setStubVisible(viewHolder.webCastStub, false);
                        VideoViewHolder.setStubVisible(viewHolder.videoCoverStub, false);

                        break;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return videos.get(position).type;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
