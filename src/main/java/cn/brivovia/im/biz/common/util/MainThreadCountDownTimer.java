package cn.brivovia.im.biz.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * A count-down on the main thread whose fields the owner drives: after start, a tick each second
 * with the milliseconds left, and onFinish at the end. Setting cancelled stops it.
 */
public abstract class MainThreadCountDownTimer {

    public final long millisInFuture;

    public long stopTimeInFuture;

    public boolean cancelled;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1 || cancelled) {
                return;
            }
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
            } else {
                onTick(left);
                sendMessageDelayed(obtainMessage(1), Math.min(1000L, left));
            }
        }
    };

    protected MainThreadCountDownTimer(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public abstract void onTick(long millisLeft);

    public abstract void onCancel(long millisLeft);

    public abstract void onFinish();
}
