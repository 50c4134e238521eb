/*
 * Runs the verify-code countdown: each message lowers the VerifyCodeView counter, queues the next
 * tick a second later and then redraws. Queuing before redrawing lets showCountdown at zero remove
 * that tick and end the loop.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {
    final VerifyCodeView owner;

    CountdownHandler(VerifyCodeView verifyCodeView) {
        owner = verifyCodeView;
    }

    @Override
    public final void handleMessage(Message message) {
        owner.countdown--;
        owner.timerHandler.sendEmptyMessageDelayed(1, 1000);
        owner.showCountdown(owner.countdown);
    }
}
