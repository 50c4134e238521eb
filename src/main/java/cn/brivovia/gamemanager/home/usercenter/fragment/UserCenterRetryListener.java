/*
 * Retry click for the user center: it sends the installed games request again and switches the
 * fragment to its loading state.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.view.View;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

final class UserCenterRetryListener implements View.OnClickListener {

    final UserCenterFragment fragment;

    UserCenterRetryListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        UserCenterFragment.requestInstalledGames();
        fragment.setViewState(NGStateView.ViewState.LOADING);
    }
}
