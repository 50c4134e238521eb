/*
 * Sends every click on its view to the fragment's onActionButtonClick;
 * ActivationRetryClickListener calls the same method.
 */
package cn.brivovia.guild.biz.gift;

import android.view.View;

final class ActivationSubmitClickListener implements View.OnClickListener {

    final ActivationCodeAndUploadFragment fragment;

    ActivationSubmitClickListener(ActivationCodeAndUploadFragment fragmentNode) {
        fragment = fragmentNode;
    }

    @Override
    public final void onClick(View view) {
        fragment.onActionButtonClick();
    }
}
