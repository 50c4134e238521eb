package cn.brivovia.gamemanager.pullup;

import android.content.Context;

/**
 * The pull-up server of a service: the context it starts the app from and its HTTP server.
 */
public class PullUpSocketServer {
    public final Context mContext;
    public PullUpServer mServer;

    public PullUpSocketServer(Context context) {
        this.mContext = context;
    }
}
