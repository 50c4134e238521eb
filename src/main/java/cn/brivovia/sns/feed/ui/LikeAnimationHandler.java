/*
 * Drives LikeView's two animations by posting message 0 to itself every 30 ms while a flag is set.
 * On each tick it advances the view's burstOffsets or fadeAlpha and invalidates the view. During a
 * burst, each active slot (value above 0) climbs 2 per tick and is retired to -99 once it exceeds
 * MAX_OFFSET. The next slot is nudged to 1 only after the current slot passes three quarters of
 * MAX_OFFSET or retires, so the three icons launch one after another. The burst ends when the last
 * slot reaches -99.
 */
package cn.brivovia.sns.feed.ui;

import android.os.Handler;
import android.os.Message;

final class LikeAnimationHandler extends Handler {
    final LikeView likeView;

    LikeAnimationHandler(LikeView likeView) {
        super();
        this.likeView = likeView;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        this.likeView.invalidate();
        if (this.likeView.isBursting) {
            int i = 0;
            while (true) {
                if (this.likeView.burstOffsets[i] > 0) {
                    this.likeView.burstOffsets[i] += 2;
                }
                if (this.likeView.burstOffsets[i] > LikeView.MAX_OFFSET) {
                    this.likeView.burstOffsets[i] = -99;
                }
                if (i == -1 + this.likeView.burstOffsets.length) {
                    break;
                }
                // With MAX_OFFSET 30, 3*30/4 is 22 in integer math, so slot 1 launches on the tick
                // when slot 0 first exceeds 22.
                if (this.likeView.burstOffsets[i] <= 3 * LikeView.MAX_OFFSET / 4
                        && this.likeView.burstOffsets[i] != -99) {
                    break;
                }
                if (this.likeView.burstOffsets[(i + 1)] != -99) {
                    int[] offsets = this.likeView.burstOffsets;
                    int j = i + 1;
                    offsets[j] = (1 + offsets[j]);
                }
                i++;
            }
            if (this.likeView.burstOffsets[(-1 + this.likeView.burstOffsets.length)] == -99) {
                this.likeView.isBursting = false;
                this.likeView.invalidate();
            }
            sendEmptyMessageDelayed(0, 30L);
        }
        if (this.likeView.isFading) {
            LikeView view = this.likeView;
            // fadeAlpha starts at 1 and rises 15 per tick, so it reaches 256 after 17 ticks, about
            // half a second, and the fade ends.
            view.fadeAlpha = (15 + view.fadeAlpha);
            if (this.likeView.fadeAlpha >= 255) {
                this.likeView.isFading = false;
                this.likeView.invalidate();
            }
            sendEmptyMessageDelayed(0, 30L);
        }
    }
}
