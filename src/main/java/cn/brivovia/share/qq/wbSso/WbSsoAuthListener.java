package cn.brivovia.share.qq.wbSso;

/**
 * Outcome of a Tencent Weibo sign-in through its app.
 */
public interface WbSsoAuthListener {
    void onNoInstalledApp();

    void onAuthFail(String message);

    void onAuthSuccess(WbSsoToken token);
}
