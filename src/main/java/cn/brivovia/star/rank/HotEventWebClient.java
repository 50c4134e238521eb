/*
 * A UC web view client for HotEventFragment that handles only web view event code 8, attaching the
 * fragment to its flower presenter. Every other code returns at once.
 */
package cn.brivovia.star.rank;

import android.text.TextUtils;

import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCClient;

import cn.brivovia.star.rank.presenter.FlowerDisplayPresenter;

final class HotEventWebClient extends UCClient {
    final HotEventFragment fragment;

    HotEventWebClient(HotEventFragment hotEventFragment) {
        this.fragment = hotEventFragment;
    }

    @Override
    public final void onWebViewEvent(WebView webView, int i, Object obj) {
        switch (i) {
            default:return;
            case 8:
                // Attaches only while flowerPanelReady is false and a presenter exists; the
                // fragment serves as both arguments of attachView, and onPresenterAttached runs
                // after it.
                if (!fragment.flowerPanelReady && fragment.presenter != null) {
                    FlowerDisplayPresenter flowerDisplayPresenter = fragment.presenter;
                    if (!TextUtils.isEmpty(fragment.eventId)) {
                        String str = fragment.eventId;
                    }

                    flowerDisplayPresenter.attachView(fragment, fragment);
                    HotEventFragment.onPresenterAttached(fragment);
                }
                break;
        }
    }
}
