/*
 * Shows the next broadcast message, then reposts itself on the switcher's handler every 3000 ms
 * until it is removed from that handler.
 */
package cn.brivovia.star.club.top;

/**
 * <p>广播ticker<p>
 */
final class BroadcastTicker implements Runnable {

    final TopBroadcastSwitcher owner;

    BroadcastTicker(TopBroadcastSwitcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.showNext();
        owner.handler.postDelayed(this, 3000L);
    }
}
