package cn.brivovia.im.biz.chat;

import android.view.View;

final class AlertCloseClickListener implements View.OnClickListener {

    final AlertViewHolder alertHolder;

    final View.OnClickListener delegate;

    AlertCloseClickListener(AlertViewHolder alertHolder, View.OnClickListener delegate) {
        this.alertHolder = alertHolder;
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View v) {
        // A close click hides the alert first. Every click, close or not, is then passed to the
        // delegate.
        if (v == this.alertHolder.closeButton) {
            this.alertHolder.alertView.setVisibility(View.GONE);
        }

        this.delegate.onClick(v);
    }
}
