package cn.brivovia.star.club.top;

/**
 * <p>icon 轮播<p>
 */
final class LoopAnimationTask implements Runnable {

    final FloatingButton owner;

    LoopAnimationTask(FloatingButton owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        // play animation and start again after a while
        owner.iconSet.start();
        // Repeats every 3500 ms until cancel() removes it.
        owner.handler.postDelayed(this, 3500);
    }
}
