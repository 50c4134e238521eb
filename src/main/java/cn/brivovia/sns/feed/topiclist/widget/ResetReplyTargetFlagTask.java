/*
 * Delayed task that lowers the owning layout's suppressClicks flag after a tap on a reply target's
 * name.
 */
package cn.brivovia.sns.feed.topiclist.widget;

final class ResetReplyTargetFlagTask implements Runnable {
    final ReplyTargetClickCallback owner;

    ResetReplyTargetFlagTask(ReplyTargetClickCallback callback) {
        super();
        this.owner = callback;
    }

    @Override
    public final void run() {
        owner.layout.suppressClicks = false;
    }
}
