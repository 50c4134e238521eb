package cn.brivovia.gamemanager.ngdid;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Makes the device id (NGDID) once, on a worker thread, and keeps it in {@link NgdidCache}.
 * The caller sets context, packageName and versionName before asking for an id.
 */
public final class NgdidGenerator {
    private static final NgdidGenerator INSTANCE = new NgdidGenerator();

    public Context context;
    public String packageName;
    public String versionName;
    public ConversationRefreshListener callback;

    /** Told when an id was made or could not be made. */
    public interface ConversationRefreshListener {
        void onGenerateFinished(String ngdid);

        void onGenerateError(int status, int error, String message);
    }

    public static NgdidGenerator getInstance() {
        return INSTANCE;
    }

    /** Makes an id in the background unless one is cached; the listener hears the outcome. */
    public void requestNgdid(ConversationRefreshListener listener) {
        this.callback = listener;
        final Context ctx = this.context;
        final String pkg = this.packageName;
        final String version = this.versionName;
        final ConversationRefreshListener requestListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConversationRefreshListener l = requestListener;
                if (ctx == null) {
                    if (l != null) {
                        l.onGenerateError(-1, 1, "generator not initialized");
                    }
                    return;
                }
                try {
                    String ngdid;
                    synchronized (NgdidGenerator.class) {
                        ngdid = NgdidCache.getInstance().getNgdid();
                        if (ngdid == null) {
                            String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                            ngdid = hash(androidId + "|" + pkg + "|" + version + "|" + UUID.randomUUID());
                            NgdidCache.getInstance().save(ctx, ngdid);
                        }
                    }
                    if (l != null) {
                        l.onGenerateFinished(ngdid);
                    }
                } catch (Exception e) {
                    if (l != null) {
                        l.onGenerateError(-1, 2, String.valueOf(e.getMessage()));
                    }
                }
            }
        }, "ngdid").start();
    }

    private static String hash(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
