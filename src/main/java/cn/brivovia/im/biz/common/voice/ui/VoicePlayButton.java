/*
 * Callers drive the blink: startPlayAnimation sets playing and fades the image from full to 0.3
 * alpha and back every 400 ms without end, and stopPlayAnimation clears the flag and the
 * animation.
 */
package cn.brivovia.im.biz.common.voice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * The play mark of a voice message; it blinks while the voice plays.
 */
public class VoicePlayButton extends ImageView {

    /**
     * Reflects only the last start or stop call, not the player's real state.
     */
    public boolean playing;

    public VoicePlayButton(Context context) {
        super(context);
    }

    public VoicePlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPlayAnimation() {
        playing = true;
        AlphaAnimation blink = new AlphaAnimation(1f, 0.3f);
        blink.setDuration(400);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        startAnimation(blink);
    }

    public void stopPlayAnimation() {
        playing = false;
        clearAnimation();
    }
}
