/*
 * Click handler for a favorited thread's author views that opens that author's home page.
 */
package cn.brivovia.sns.favorite.adapter;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;

final class AuthorClickListener implements View.OnClickListener {
    final FavoriteThreadAdapter owner;
    final MyFavoriteThread thread;

    AuthorClickListener(FavoriteThreadAdapter favoriteThreadAdapter, MyFavoriteThread info) {
        owner = favoriteThreadAdapter;
        thread = info;
    }

    @Override
    public final void onClick(View view) {
        // Long.parseLong throws NumberFormatException if ucId is null or not numeric.
        FavoriteThreadAdapter.openUserHome(Long.parseLong(thread.ucId));
    }
}
