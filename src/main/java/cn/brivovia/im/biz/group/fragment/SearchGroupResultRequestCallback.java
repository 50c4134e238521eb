/*
 * Handles the response to a search for one group id on the result page. When the fragment is still
 * added, the state view goes back to content. Code 2000000 logs a stat and opens that group's
 * info, each listed failure code shows its own message resource, and any other code logs a failure
 * stat and shows a server-busy message.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.lt.R;

final class SearchGroupResultRequestCallback implements RequestManager.RequestFinishListener {
    final SearchGroupResultFragment owner;
    /**
     * groupId is captured when the callback is built, so the info page opened on success is the
     * one that was searched, even if the input has changed since.
     */
    final long groupId;

    SearchGroupResultRequestCallback(SearchGroupResultFragment searchGroupResultFragment, long j) {
        this.owner = searchGroupResultFragment;
        this.groupId = j;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (this.owner.isAdded()) {
            this.owner.setViewState(NGStateView.ViewState.CONTENT);
            long j = bundle.getLong("code");
            if (j == 2000000) {
                StatAggregator.getInstance().incrementCount("pg_imgrpidx`imczq_yjg``");
                this.owner.openGroupInfo(this.groupId);
            } else if (j == 5004245) {
                this.owner.showStateMessage(this.owner.mApp.getString(R.string.group_search_too_often_frequent_warning), false);
            } else if (j == 5000014) {
                this.owner.showStateMessage(this.owner.mApp.getString(R.string.group_search_login_state_invalid), true);
            } else if (j == 5000004) {
                this.owner.showStateMessage(this.owner.mApp.getString(R.string.group_search_content_too_long), false);
            } else if (j == 5004206) {
                this.owner.showStateMessage(this.owner.mApp.getString(R.string.group_search_notice), true);
            } else {
                StatAggregator.getInstance().addStatWithExtra("searchgrp_n", "imssqjg_all", "y");
                this.owner.showStateMessage(this.owner.mApp.getString(R.string.server_is_busy_retry_later), false);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        if (this.owner.isAdded()) {
            this.owner.setViewState(NGStateView.ViewState.CONTENT);
            // When i2 equals 1, the generic error title is shown. Otherwise a message is looked up
            // from ErrorMessages, and if it is empty nothing is shown and the view stays on
            // content.
            if (i2 == 1) {
                this.owner.showStateMessage(this.owner.mApp.getString(R.string.ng_error_title), false);
            } else {
                String message = ErrorMessages.getMessage(i, str);
                if (!TextUtils.isEmpty(message)) {
                    this.owner.showStateMessage(message, true);
                }
            }
        }
    }
}
