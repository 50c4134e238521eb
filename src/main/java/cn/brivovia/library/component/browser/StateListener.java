package cn.brivovia.library.component.browser;

/**
 * In BrowserStateView, each callback runs after the view has already switched the state it shows.
 */
public interface StateListener {

    /**
     * When WebView is loading the page, this method will be called.
     */
    void onLoading();

    /**
     * When WebView has content to show, this method will be called.
     */
    void onContent();

    /**
     * When WebView encounters error, this method will be called.
     *
     * @param message the message describes the error
     */
    void onError(String message);
}
