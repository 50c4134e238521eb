/*
 * Checks with the server whether the user may post in a forum, logging in first when needed. A
 * caller sets the forum with setForum or setForumIds and then calls checkPost. The ids go into
 * package fields that PostCheckRunnable reads when it builds the request, and this object receives
 * the reply as the request listener. Results reach the PostCheckCallback as passed, error or login
 * cancelled.
 */
package cn.brivovia.gamemanager.forum.model.request;

import android.os.Bundle;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.Forum;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

public final class PostChecker
        implements RequestManager.RequestListener
{
    private PostCheckCallback callback;
    /**
     * forum, tid and type are package-private so PostCheckRunnable can read them. If they are not
     * set before checkPost, the runnable sends nothing.
     */
    Forum forum;
    int tid;
    int type;
    private CheckPostResult checkResult;
    public PostChecker(PostCheckCallback callback) {
        this.callback = callback;
    }

    /**
     * type and tid are sent unchanged with the check.
     */
    public final void setForum(Forum forum, int type, int tid) {
        this.forum = forum;
        this.type = type;
        this.tid = tid;
    }

    /**
     * Creates a bare Forum holding only fid and gameId, and fixes type to 1.
     */
    public final void setForumIds(int fid, int gameId, int tid) {
        Forum forum = new Forum();
        forum.fid = fid;
        forum.gameId = gameId;
        this.forum = forum;
        this.type = 1;
        this.tid = tid;
    }

    public final void checkPost() {
        runIfLoggedIn(new PostCheckRunnable(this), this.callback);
    }

    /**
     * With no network, a toast is shown and neither the runnable nor any callback runs. When the
     * user is logged in, the runnable runs at once on the calling thread. Otherwise a login is
     * started, and LoginCheckCallback runs the runnable only after a successful login.
     */
    public static void runIfLoggedIn(Runnable runnable,
                                     PostCheckCallback callback) {
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        if (NetworkUtil.getNetworkType(app) == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.network_fail);
        } else {
            AccountManager accountManager = AccountManager.getInstance();
            LoginCallback loginCallback = null;
            if (!accountManager.isLoggedIn()) {
                LoginParams params = new LoginParams(1);
                params.title = BrivoViaClientApplication.getInstance().getString(R.string.login);
                params.password = "floatview";
                StatInfo statInfo = new StatInfo();
                statInfo.a1 = "ltdltc";
                params.statInfo = statInfo;
                loginCallback = new LoginCheckCallback(params, runnable, callback);
                AccountManager.getInstance().login(loginCallback);
            } else {
                runnable.run();
            }
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The class loader has to be set before reading the Parcelable, or the bundle cannot
        // rebuild the CheckPostResult.
        bundle.setClassLoader(CheckPostResult.class.getClassLoader());
        this.checkResult = ((CheckPostResult)bundle.getParcelable("result"));
        // onCheckPassed is called even when the bundle has no result entry, in which case it
        // receives null.
        if (this.callback != null)
            this.callback.onCheckPassed(this.checkResult);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        if (this.callback != null)
            this.callback.onCheckError();
    }

    public static abstract interface PostCheckCallback
    {
        public abstract void onCheckPassed(CheckPostResult result);

        public abstract void onCheckError();

        public abstract void onLoginCancel();
    }
}
