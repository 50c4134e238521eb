/*
 * Handles the request that loads games to recommend on the group search page. If the fragment is
 * still added, it switches the state view to content. On code 2000000 it inflates one tappable tag
 * per returned GuildGameInfo into recommendContainer and calls showRecommend(true). Code 5000014
 * and request errors call showRecommend(false), and other codes change nothing further.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

import jiuyou.lt.R;

final class SearchGroupRequestCallback implements RequestManager.RequestFinishListener {
    final SearchGroupFragment owner;

    SearchGroupRequestCallback(SearchGroupFragment searchGroupFragment) { this.owner = searchGroupFragment; }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // isAdded stops the callback from touching views if the fragment was detached while the
        // request was running.
        if (this.owner.isAdded()) {
            this.owner.setViewState(NGStateView.ViewState.CONTENT);
            // The class loader must be set before the parcelable list is read, or the
            // GuildGameInfo items cannot be unmarshalled from the bundle.
            bundle.setClassLoader(GuildGameInfo.class.getClassLoader());
            long j = bundle.getLong("code");
            if (j == 2000000) {
                List parcelableArrayList = bundle.getParcelableArrayList("gameList");
                // A null or empty list adds no tags and skips the showRecommend(true) call.
                if (parcelableArrayList != null && parcelableArrayList.size() > 0) {
                    LayoutInflater from = LayoutInflater.from(this.owner.getActivity());
                    for (int i = 0; i < parcelableArrayList.size(); i++) {
                        // recommendItemView is overwritten on each pass, so after the loop it
                        // holds only the last inflated tag.
                        this.owner.recommendItemView = from.inflate(R.layout.im_group_search_recommend_text_item, null);
                        ((TextView) this.owner.recommendItemView.findViewById(R.id.tv_game_name)).setText(((GuildGameInfo) parcelableArrayList.get(i)).name);
                        // The game name is stored as the view's tag so that GameTagClickListener
                        // can read it back as the search text.
                        this.owner.recommendItemView.setTag(((GuildGameInfo) parcelableArrayList.get(i)).name);
                        this.owner.recommendItemView.setOnClickListener(new GameTagClickListener(this));
                        this.owner.recommendContainer.addView(this.owner.recommendItemView);
                    }
                    SearchGroupFragment.showRecommend(this.owner, true);
                }
            } else if (j == 5000014) {
                SearchGroupFragment.showRecommend(this.owner, false);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        if (this.owner.isAdded()) {
            this.owner.setViewState(NGStateView.ViewState.CONTENT);
            SearchGroupFragment.showRecommend(this.owner, false);
        }
    }
}
