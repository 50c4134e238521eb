/*
 * Holds a pending batch gift approval until a dialog is confirmed, then passes the batch and the
 * list position to the fragment.
 */
package cn.brivovia.guild.biz.management.todo;

import android.util.Pair;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

import org.json.JSONArray;

class GiftApproveBatchAction implements ActionCallbackHelper.ActionCallback {

    final GiftApproveBatchListFragment fragment;
    final Pair pair;
    final int position;

    GiftApproveBatchAction(GiftApproveBatchListFragment fragment, Pair pair, int position) {
        this.fragment = fragment;
        this.pair = pair;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // Casts the pair's second value to JSONArray, so any other type throws; the array's JSON
        // text is what is sent.
        GiftApproveBatchListFragment.approveBatch(fragment, ((JSONArray)pair.second).toString(), position);
    }
}
