/*
 * Keeps the context of one send-flower request (listener, item, position, view) and, when the
 * result reports success, posts a SendFlowerSuccessTask on the fragment's root view, delayed by
 * one second if the click counts as rapid.
 */
package cn.brivovia.star.rank;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.star.rank.model.pojo.StarRankInfo;

class SendFlowerResultListener extends IResultListener {

    SendFlowerResultListener(StarSendFlowerListener listener, StarRankInfo data, int position, View view) {
        this.listener = listener;
        this.data = data;
        this.position = position;
        this.view = view;
    }

    final StarSendFlowerListener listener;
    final StarRankInfo data;
    final int position;
    final View view;

    @Override
    public void onResult(Bundle result) {
        // Results that arrive after the fragment is detached are dropped, because the task needs
        // the fragment's root view.
        if (!listener.fragment.isAdded() || listener.fragment.getActivity() == null) {
            return;
        }

        if (result != null) {
            // Only a bundle whose "result" flag is true goes on; a null bundle or a failed result
            // is ignored.
            if (result.getBoolean("result")) {
                // add flowerDialog
                int delayMillis = StarRankListFragment.isRapidClick() ? 1000 : 0;
                // The delay is 1000 ms when isRapidClick reports a click within the last second,
                // and 0 otherwise; that check also records the time of any click that is not
                // rapid.
                listener.fragment.mRootView.postDelayed(new SendFlowerSuccessTask(this, result), delayMillis);
            }
        }
    }
}
