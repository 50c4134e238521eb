/*
 * UC web view client for the forum index page. After the base class handling, it switches the
 * fragment's state view to CONTENT once the page first draws something visible.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import com.uc.webview.export.extension.UCClient;

final class WebPageClient extends UCClient {
    final ForumIndexWebPageFragment fragment;

    WebPageClient(ForumIndexWebPageFragment forumIndexWebPageFragment) {
        this.fragment = forumIndexWebPageFragment;
    }

    @Override // com.uc.webview.export.extension.UCClient
    public final void onFirstVisuallyNonEmptyDraw() {
        super.onFirstVisuallyNonEmptyDraw();
        this.fragment.webView.applyState(NGStateView.ViewState.CONTENT);
    }
}
