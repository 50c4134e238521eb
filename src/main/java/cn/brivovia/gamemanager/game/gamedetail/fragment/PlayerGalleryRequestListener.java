/*
 * Receives the result of the player image request for the gallery fragment. A non-empty list is
 * stored on the fragment, converted, and shown from the first image, while a failed request shows
 * an error toast.
 */
package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

final class PlayerGalleryRequestListener implements RequestManager.RequestFinishListener {

    final PlayerImageGalleryFragment fragment;

    PlayerGalleryRequestListener(PlayerImageGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle savedInstanceState) {
        // Results that arrive after the fragment has been detached are ignored.
        if (this.fragment.isAdded()) {
            ArrayList parcelableArrayList = savedInstanceState.getParcelableArrayList("list");
            // A null or empty list leaves the images already shown untouched.
            if (parcelableArrayList != null && parcelableArrayList.size() > 0) {
                List toGalleryInfos = PlayerImageGalleryFragment.toGalleryInfos(parcelableArrayList);
                // The raw records are kept on the fragment next to the converted list, because the
                // switch listener passes them on to the vendor gallery.
                this.fragment.imageInfos = parcelableArrayList;
                this.fragment.showImages(toGalleryInfos, 0);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle savedInstanceState, int code, int msgCode, String msg) {
        // The toast appears whether or not the fragment is still attached.
        ToastUtil.showToast(R.string.text_player_load_data_error);
    }
}
