package cn.brivovia.library.network.net.request;

import android.content.Context;

import android.text.TextUtils;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * The HTTP exchange of an operation: POST (or GET) of the JSON body to the url that RequestHelper
 * built. Requests that need the login state carry the account's session id when one is signed in;
 * the server answers the not-logged-in state code 5000014 where it needs one.
 */
public class NetRequest extends NetworkConnection {

    private boolean mNeedLogin;

    public NetRequest(Context context, String url, Request request) {
        super(context, url, request);
    }

    /** Whether the request carries the signed-in account's session id. */
    public final void setNeedLogin(boolean needLogin) {
        mNeedLogin = needLogin;
    }

    /** Whether the session id goes along (it is part of every body already). */
    public final void setNeedSid(boolean needSid) {
        mNeedLogin = needSid;
    }

    @Override
    public cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse execute() {
        if (mNeedLogin) {
            String sid = cn.brivovia.gamemanager.startup.init.task.AccountInitTask.getInstance().getAccount().getSid();
            if (!TextUtils.isEmpty(sid)) {
                setHeader("x-sid", sid);
            }
        }
        return super.execute();
    }
}
