package cn.brivovia.library.network.net.error;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.net.model.Result;

import jiuyou.lt.R;

/**
 * The text a screen shows for a failed request: the app's own text for the codes it knows
 * (Result.getMsg, and a lost connection: the negative codes of DataDroidHttp, -100 and below),
 * else the server's message as given.
 */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    public static String getMessage(int code, String serverMessage) {
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        String local = Result.getMsg(app, code);
        if (!TextUtils.isEmpty(local)) {
            return local;
        }
        if (code <= -100) {
            return app.getString(R.string.err_msg_network);
        }
        return serverMessage;
    }
}
