package cn.brivovia.hybird;

import android.view.View;

/**
 * Shows or hides the web content of a host page on request from the JS bridge
 * (setFragmentVisible). A host creates one for the view that holds its web content.
 */
public class WebViewController {
    private final View webContent;

    public WebViewController(View webContent) {
        this.webContent = webContent;
    }

    public void setWebViewVisible(boolean visible) {
        if (webContent != null) {
            webContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
