/*
 * Reads the activity id from the app's string resources and saves it in preferences, and sets up
 * the image loader in its prepare step.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.config.PrefKeys;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.stat.log.StatLogger;

import jiuyou.lt.R;

public final class ActivityIdInitTask extends BaseInitTask {
    public static ActivityIdInitTask instance;

    @Override
    protected final void onPrepare(final Context context) {
        ImageLoaderProxy.getInstance().init(context);
    }

    @Override
    protected final void onExecute(final Context context) {
        int i = 0;
        try {
            // A missing or non-numeric resource is logged and leaves i at 0.
            i = Integer.parseInt(BrivoViaClientApplication.getInstance().getResources().getString(R.string.activity_id));
        } catch (Exception ex) {
            StatLogger.error(ex);
        }
        // Zero means no usable id, so the stored preference keeps its old value instead of being
        // overwritten.
        if (i != 0) {
            PrefManager.getInstance().getPrefs().putInt(PrefKeys.activityId, i);
        }
    }

    @Override
    protected final void onFinish(Context context) {
    }
}
