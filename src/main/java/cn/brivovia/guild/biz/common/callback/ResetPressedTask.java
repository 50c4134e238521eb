/*
 * Runnable posted by LinkSpan after a click that clears LinkTouchMovementMethod's shared pressed
 * flag.
 */
package cn.brivovia.guild.biz.common.callback;

final class ResetPressedTask implements Runnable {
    final LinkSpan span;

    ResetPressedTask(LinkSpan linkSpan) {
        this.span = linkSpan;
    }

    @Override
    public final void run() {
        LinkTouchMovementMethod.getInstance().pressed = false;
    }
}
