package cn.brivovia.im.push.config;

import android.content.Context;

import jiuyou.lt.R;

/**
 * The IM layer's settings: the app context, the logged-in account and the IM server's address.
 */
public final class Configuration {

    public static Context applicationContext;

    public static long myUid;

    public static String myToken;

    /**
     * Whether message contents are stored encrypted in the local database.
     */
    public static boolean messageDataBaseEncry;

    /**
     * The message types whose target is a group rather than the sender.
     */
    public static int[] groupMessageTypes = {1};

    public static String serverHost;

    public static int serverPort;

    private Configuration() {
    }

    public static boolean isReady() {
        return applicationContext != null;
    }

    public static Editor edit() {
        return new Editor();
    }

    /**
     * Collects settings and applies them on save().
     */
    public static final class Editor {

        private Context context;

        Editor() {
        }

        public Editor setContext(Context context) {
            this.context = context;
            return this;
        }

        public void save() {
            if (context != null) {
                Context app = context.getApplicationContext();
                applicationContext = app != null ? app : context;
                serverHost = applicationContext.getString(R.string.im_server_host);
                serverPort = Integer.parseInt(applicationContext.getString(R.string.im_server_port));
            }
        }
    }
}
