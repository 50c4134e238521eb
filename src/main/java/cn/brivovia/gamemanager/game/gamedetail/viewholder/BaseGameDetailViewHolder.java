package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailItem;

/**
 * A section of the game detail page. GameDetailAdapter calls setListener and initViews once, then
 * bindData on the first bind (bound guards it).
 */
public abstract class BaseGameDetailViewHolder extends RecyclerView.ViewHolder {
    public final Context context;
    public final View view;
    /** The section shown. */
    public GameDetailData item;
    /** The game the page shows. */
    public GameDetailItem gameInfo;
    public boolean bound;
    /** Whether the section has been on screen since it was last attached. */
    boolean exposed;

    public BaseGameDetailViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        this.context = itemView.getContext();
    }

    public void setListener(GameDetailItem gameInfo) {
        this.gameInfo = gameInfo;
    }

    /** Looks up the section's views. */
    public abstract void initViews();

    /** Shows item. */
    public abstract void bindData();

    public void onViewAttached() {
        if (!exposed) {
            exposed = true;
            onExpose();
        }
    }

    public void onViewDetached() {
        exposed = false;
    }

    /** The section came on screen. */
    public void onExpose() {
    }
}
