/*
 * Delayed task that lowers the owning layout's suppressClicks flag, so row taps are reported again
 * after a commenter-name tap.
 */
package cn.brivovia.sns.feed.topiclist.widget;

final class ResetCommenterFlagTask implements Runnable {
    final CommenterClickCallback owner;

    ResetCommenterFlagTask(CommenterClickCallback commenterClickCallback) {
        super();
        this.owner = commenterClickCallback;
    }

    @Override
    public final void run() {
        owner.layout.suppressClicks = false;
    }
}
