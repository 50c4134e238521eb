package cn.brivovia.im.biz.chat;

import android.view.View;

final class  AlertDismissClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    final AlertViewHolder alertHolder;

    AlertDismissClickListener(ChatFragment fragment, AlertViewHolder alertHolder) {
        this.fragment = fragment;
        this.alertHolder = alertHolder;
    }

    @Override
    public final void onClick(View v) {
        // Clears the alert state before notifying the fragment, so onAlertDismissed sees it
        // already hidden.
        this.alertHolder.hideAlertView();
        this.fragment.onAlertDismissed();
    }
}
