/*
 * Init task whose execute phase asks SkinManager to request a skin update with the flag false; its
 * prepare and finish phases do nothing. getInstance creates the one instance on first use.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;

import cn.brivovia.gamemanager.skin.SkinManager;

public final class SkinInitTask extends BaseInitTask {

    private static SkinInitTask instance = null;

    public static SkinInitTask getInstance() {
        if (instance == null) {
            instance = new SkinInitTask();
        }
        return instance;
    }

    @Override
    protected final void onPrepare(Context context) {

    }

    @Override
    protected final void onExecute(Context context) {
        SkinManager.getInstance().requestSkinUpdate(false);
    }

    @Override
    protected final void onFinish(Context context) {

    }
}
