package cn.brivovia.library.uilib.adapter.progressbutton;

import com.b.a.ad;

final class SmoothTextUpdateListener implements ad.b_2 {
    final SmoothProgressTextView mView;

    SmoothTextUpdateListener(SmoothProgressTextView smoothProgressTextView) {
        mView = smoothProgressTextView;
    }

    @Override
    public final void onAnimationUpdate(ad animator) {
        // Shares lastUpdateTime with setProgress, so the text changes at most every 50 ms.
        if (System.currentTimeMillis() - mView.lastUpdateTime >= 50) {
            mView.lastUpdateTime = System.currentTimeMillis();
            Float obj = (Float) animator.j();
            mView.showText(obj);
        }
    }

}
