package cn.brivovia.host;

import android.os.Looper;
import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.concurrent.TimeUnit;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Host part: on a device the clock moves between two polls of a Scroller; under Robolectric's
 * paused clock it stands still while the looper idles, so a scroll that polls and posts itself
 * again (the pull-to-refresh layout's ScrollChecker) never ends. Each poll of a running scroll on the
 * main thread lets one frame (16 ms) pass; a finished one (polled at each draw) has no frame to wait
 * for and moves no clock.
 */
@Implements(Scroller.class)
public class ShadowFrameScroller {
    @RealObject
    Scroller real;

    @Implementation
    protected boolean computeScrollOffset() {
        if (Looper.myLooper() == Looper.getMainLooper() && !real.isFinished()) {
            ShadowSystemClock.advanceBy(16, TimeUnit.MILLISECONDS);
        }
        return reflector(ScrollerReflector.class, real).computeScrollOffset();
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        boolean computeScrollOffset();
    }
}
