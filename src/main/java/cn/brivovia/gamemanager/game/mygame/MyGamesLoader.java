/*
 * Loader for the my-games list. On each start it makes sure the fragment's list view has a
 * MyGameAdapter over the fragment's gameItems. It then delivers a newly built item list from
 * buildGameItems.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.content.Context;
import android.support.v4.content.Loader;

import java.util.List;

final class MyGamesLoader extends Loader<List<MyGameItem>> {
    final MyGamesFragment fragment;

    MyGamesLoader(MyGamesFragment myGamesFragment, Context context) {
        super(context);
        this.fragment = myGamesFragment;
    }

    @Override
    protected final void onStartLoading() {
        super.onStartLoading();
        // The null check makes the adapter a one-time setup, and later starts reuse the adapter
        // already attached.
        if (this.fragment.adapter == null) {
            this.fragment.adapter = new MyGameAdapter(this.fragment.getActivity(), this.fragment.gameItems);
            this.fragment.gameListView.setAdapter(this.fragment.adapter);
        }
        // Items are rebuilt on every call; deliverResult hands them over only while a listener
        // is registered.
        List<MyGameItem> buildGameItems = this.fragment.buildGameItems();
        deliverResult(buildGameItems);
    }
}
