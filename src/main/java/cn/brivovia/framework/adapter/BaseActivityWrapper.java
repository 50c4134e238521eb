/*
 * Base activity that ties each activity's lifecycle to app-wide services. Most lifecycle steps log
 * a startup trace, and the save and restore callbacks carry StartupState through the instance
 * bundle. onCreate sets up the window, registers for two exit notifications and may schedule
 * deferred initialization. Registrations are paired: the exit notifications from onCreate are
 * removed in onDestroy, and the ConversationRefreshListener registration from onStart is removed
 * in onStop. onPause and onResume keep a foreground flag in shared preferences, and
 * onActivityResult passes each request code on to the navigator as a message.
 */
package cn.brivovia.framework.adapter;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.activity.DialogManager;
import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.gamemanager.startup.StartupState;
import cn.brivovia.gamemanager.startup.init.DelayInitTaskFlow;
import cn.brivovia.gamemanager.startup.init.AppInitializer;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.PopupMenuManager;
import cn.brivovia.share.tencent.SinaChannel;

public class BaseActivityWrapper extends BaseActivity implements NotificationListener {

    /**
     * Set to the application singleton in onCreate and null before that.
     */
    protected BrivoViaClientApplication application;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        StatLogger.log("#startup#" + this.toString());
        // Runs before super so the startup state sits in the same bundle as the framework's own
        // saved state; onRestoreInstanceState reads it back.
        StartupState.saveToBundle(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        StatLogger.log("#startup#" + this.toString());
        super.onRestoreInstanceState(savedInstanceState);

        // Restored after super has restored views, from the bundle that saveToBundle filled.
        StartupState.restoreFromBundle(savedInstanceState);
    }

    /**
     * Built lazily by getActivityHelper and kept for the rest of this activity's life; it is never
     * created if nobody asks for it.
     */
    private DialogManager activityHelper;

    public final DialogManager getActivityHelper() {
        if (activityHelper == null) {
            activityHelper = new DialogManager();
        }
        return activityHelper;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Intents that arrive while the activity is finishing are not passed to share-result
        // handling.
        if (!isFinishing()) {
            StatLogger.log("#startup#" + this.toString());
            new WeiboResponseHandler(this);
            SinaChannel.handleShareResult(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SinaChannel.onAuthActivityResult(requestCode, resultCode, data);

        // Every result, whatever its code, is broadcast to the navigator; only the request code is
        // sent, under bundle_key_request_code, while the result code and data stay here.
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_request_code", requestCode);
        Framework.getInstance().getNavigator().sendMessage("msg_floating_guide_activity_result_callback", bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatLogger.log("#startup#" + this.toString());
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // 软键盘状态不变，弹出时调整布局大小
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        application = BrivoViaClientApplication.getInstance();

        // 注册退出通知
        Framework.getInstance().getNavigator().registerNotification("base_biz_exit", this);
        Framework.getInstance().getNavigator().registerNotification("application_exit", this);

        // Deferred init is posted 5000 ms ahead only when neither AppInitializer nor
        // DelayInitTaskFlow reports it done, so each activity created before then makes this
        // request.
        if (!AppInitializer.isDelayInitDone() && !DelayInitTaskFlow.isInitialized()) {
            AppInitializer.postDelayedInit(5000L, true);
        }
        // Each onCreate sends check_new_version with is_force_update set to true.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_force_update", true);
        Framework.getInstance().getNavigator().sendMessage("check_new_version", bundle);
    }


    @Override
    public void onNotify(Notification2 notification) {
        String id = notification.id;
        // Both notification ids do the same thing: this activity finishes.
        if ("application_exit".equals(id)) {
            finish();
        } else if ("base_biz_exit".equals(id)) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on each pause and set again by the next onResume, so the flag is true only while
        // some activity built on this class is between onResume and onPause.
        PrefManager.getInstance().getPrefs().putBoolean("prefs_is_app_froground", false);
    }

    @Override
    protected void onStop() {
        // Unregisters before super.onStop, mirroring onStart, which registers after super.onStart.
        ConversationRefreshListener.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ConversationRefreshListener.getInstance().register(this);
    }

    @Override
    public void onResume() {
        StatLogger.log("#startup#" + this.toString());
        super.onResume();

        PrefManager.getInstance().getPrefs().putBoolean("prefs_is_app_froground", true);
    }


    @Override
    public final void finishToHome() {
        // If this is the only activity the navigator holds and it is not HomeActivity,
        // ForumIndexWebPageFragment is started before finishing, so closing the activity still
        // leaves a page open.
        if (Framework.getInstance().getNavigator().getActivityCount() == 1) {
            if (!Framework.getInstance().getNavigator().getCurrentActivity().getClass().getSimpleName().equals("HomeActivity")) {
                Framework.getInstance().getNavigator().startFragment(ForumIndexWebPageFragment.class.getName(), ForumIndexWebPageFragment.createArguments(), false, 2);
            }
        }
        // Any exception from super.finish is caught and dropped, so finishToHome does not throw
        // from it.
        try {
            super.finish();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        StatLogger.log("#startup#" + this.toString());

        // Removes both registrations made in onCreate so a destroyed activity no longer gets exit
        // notifications.
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_exit", this);
        Framework.getInstance().getNavigator().unregisterNotification("application_exit", this);
        // Dismisses any popup menu still shown by the shared PopupMenuManager before the activity
        // is torn down.
        PopupMenuManager.getInstance().dismissPopupMenu();
        super.onDestroy();
    }

}
