/*
 * Sends every click on its view to the fragment's onActionButtonClick, the same method
 * ActivationSubmitClickListener calls.
 */
package cn.brivovia.guild.biz.gift;

import android.view.View;

final class ActivationRetryClickListener implements View.OnClickListener {

    final ActivationCodeAndUploadFragment fragment;

    ActivationRetryClickListener(ActivationCodeAndUploadFragment fragmentNode) {
        fragment = fragmentNode;
    }

    @Override
    public final void onClick(View view) {
        fragment.onActionButtonClick();
    }
}
