/*
 * Sends clicks on the state view's error button to the wrapper's onRetry.
 */
package cn.brivovia.guild.biz.common.activity;

import android.view.View;

/**
 * {@link GuildFragmentWrapper}的重试按钮事件实现
 */
final class RetryClickListener implements View.OnClickListener {

    final GuildFragmentWrapper wrapper;

    RetryClickListener(GuildFragmentWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(View v) {
        wrapper.onRetry();

    }
}
