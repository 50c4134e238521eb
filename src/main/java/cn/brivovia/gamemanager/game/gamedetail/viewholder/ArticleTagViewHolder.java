/*
 * Holds the article-tag row. It keeps the game detail for the click handler, shows a fixed
 * drawable resource in the image view, and wires the whole row to a listener built from the given
 * tag list.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.ArticleTag;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailItem;
import cn.brivovia.library.imageloader.CacheFileReader;
import cn.brivovia.library.imageloader.NGImageView;

import java.util.List;

import jiuyou.lt.R;

public final class ArticleTagViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-visible so the click listener can read the game id; when it is null, taps do
     * nothing.
     */
    GameDetailItem gameDetail;
    private NGImageView imageView;

    public ArticleTagViewHolder(View itemView, GameDetailItem gameDetailItem, List<ArticleTag> tags) {
        super(itemView);
        this.gameDetail = gameDetailItem;
        this.imageView = (NGImageView) itemView.findViewById(R.id.iv_image);
        this.imageView.displayImageWithOptions(CacheFileReader.DRAWABLE.getResourceUri("2130838756"), null);
        itemView.setOnClickListener(new ArticleTagClickListener(this, tags));
    }
}
