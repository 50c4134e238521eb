/*
 * Delayed task that lowers the owning layout's suppressClicks flag after a tap on a replier's
 * name, so row taps are reported again.
 */
package cn.brivovia.sns.feed.topiclist.widget;

/**
 * 重设点击评论的回复者标记
 */
final class ResetReplyCommenterFlagTask implements Runnable {
    final ReplyCommenterClickCallback owner;

    ResetReplyCommenterFlagTask(ReplyCommenterClickCallback callback) {
        super();
        this.owner = callback;
    }

    @Override
    public final void run() {
        owner.layout.suppressClicks = false;
    }
}
