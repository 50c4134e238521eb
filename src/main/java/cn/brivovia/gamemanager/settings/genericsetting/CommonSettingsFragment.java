/*
 * Builds the general settings screen and keeps its switches in step with stored preferences.
 * onCreateContent loads each toggle from PrefManager or from the multi-process IM preference file,
 * and registers this fragment as the click and check listener. onClick handles navigation,
 * background cache clearing, the save-flow row and home-screen shortcut creation. onCheckedChanged
 * stores only user-made changes and records a stat for each; the master notification switch also
 * cascades to the forum and IM switches. The floating-window switch writes its prefs, sends an IPC
 * command and shows or hides the helper row.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorage;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ShortcutUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.gamemanager.biz.floating.window.redpoint.FloatIPCExecutor;

import jiuyou.lt.R;

@StatTag("游戏通用设置")
public class CommonSettingsFragment extends BizSubFragmentWraper implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Row that opens the floating-window settings fragment; its visibility follows the
     * floating-window toggle.
     */
    private RelativeLayout robotHelperLayout;
    private ScrollView settingScrollView;
    /**
     * Kept as a field so the click handler can disable it when a cache clear starts.
     */
    private View clearCacheButton = null;
    /**
     * Kept so the master notification switch can set it; its value lives in the IM preference
     * file, not in PrefManager.
     */
    private ToggleButton imNotificationToggle = null;
    private ToggleButton forumNotificationToggle = null;
    /**
     * Kept so a tap on its row can flip it; its value also lives in the IM preference file.
     */
    private ToggleButton saveFlowToggle = null;
    private boolean notificationEnabled = true;

    @Override
    public final void onCreateContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout must be set first, because every findViewById call below looks up views in
        // it.
        setContentLayoutId(R.layout.settings_common);
        this.settingScrollView = (ScrollView) findViewById(R.id.settingScrollViewID);
        findViewById(R.id.btnShortCut).setOnClickListener(this);
        this.clearCacheButton = findViewById(R.id.btnClearCache);
        this.clearCacheButton.setOnClickListener(this);
        ((ToggleButton) findViewById(R.id.receiveNotification)).setOnCheckedChangeListener(this);
        this.forumNotificationToggle = (ToggleButton) findViewById(R.id.receiveForumNotification);
        this.forumNotificationToggle.setOnCheckedChangeListener(this);
        ((ToggleButton) findViewById(R.id.cbNoImages)).setOnCheckedChangeListener(this);
        // Listeners are attached before the stored values are applied, but setChecked is not a
        // press, so the isPressed guard in onCheckedChanged writes nothing back during this load.
        PrefManager.Prefs storage = PrefManager.getInstance().getPrefs();
        ((ToggleButton) findViewById(R.id.cbNoImages)).setChecked(false);
        ((ToggleButton) findViewById(R.id.receiveNotification)).setChecked(storage.getBoolean("pref_receive_notifications", true));
        this.forumNotificationToggle.setChecked(storage.getBoolean("pref_receive_forum_notifications", true));
        // Unlike the switches above, this one gets its value before its listener; either order is
        // ignored by the isPressed guard.
        this.imNotificationToggle = (ToggleButton) findViewById(R.id.receiveIMNotification);
        // Mode 4 is Context.MODE_MULTI_PROCESS, so the "brivovia_im" file is re-read for values
        // written by other processes.
        this.imNotificationToggle.setChecked(this.mApp.getSharedPreferences("brivovia_im", 4).getBoolean("pref_receive_im_notifications", true));
        this.imNotificationToggle.setOnCheckedChangeListener(this);
        this.saveFlowToggle = (ToggleButton) findViewById(R.id.tb_save_flow);
        this.saveFlowToggle.setChecked(this.mApp.getSharedPreferences("brivovia_im", 4).getBoolean("pref_receive_im_save_flow", false));
        // The listener is attached only after the stored value is applied. This switch bypasses
        // the isPressed guard, so attaching it first would write the value back and record a stat
        // on every open.
        this.saveFlowToggle.setOnCheckedChangeListener(this);
        // A tap anywhere on the row flips the switch through onClick.
        findViewById(R.id.layout_im_save_flow_setting).setOnClickListener(this);
        // When the boolean resource is false, the whole IM notification row is hidden.
        if (!getResources().getBoolean(R.bool.spread)) {
            findViewById(R.id.layout_im_notif_setting).setVisibility(View.GONE);
        }
        this.robotHelperLayout = (RelativeLayout) findViewById(R.id.rlOpenRobotHelper);
        this.robotHelperLayout.setOnClickListener(this);
        ToggleButton toggleButton = (ToggleButton) findViewById(R.id.tbOpenFloatWindow);
        toggleButton.setOnCheckedChangeListener(this);
        // If the pref was never written, the default comes from AppUtils.shouldInitFloatWindow().
        boolean floatWindowOn = PrefManager.getInstance().getPrefs().getBoolean("PREFS_KEY_OPEN_FLOAT_WINDOW", AppUtils.shouldInitFloatWindow());
        toggleButton.setChecked(floatWindowOn);
        // The helper row is shown only while the floating window is on. onCheckedChanged keeps it
        // in step.
        this.robotHelperLayout.setVisibility(floatWindowOn ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void bindToolBar(ToolBarController toolBar) {
        toolBar.setTitle(getResources().getString(R.string.settings_common));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    @Override
    public void onDestroy() {
        // Sent before super.onDestroy(), while the fragment is still intact.
        sendMessageSync("msg_floating_game_loader_destroy", null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnHeaderBarBack:
                onBackPressed();
                return;
            case R.id.rlOpenRobotHelper:
                // The target fragment is named by a class-name string and gets no arguments.
                getEnvironment().startFragment("cn.brivovia.floating.genericsettings.FloatSettingsFragment", null);
                return;
            case R.id.layout_im_save_flow_setting:
                // setChecked here fires onCheckedChanged without a press; the tb_save_flow
                // exception there is what stores and counts this change.
                this.saveFlowToggle.setChecked(this.saveFlowToggle.isChecked() ? false : true);
                return;
            case R.id.btnClearCache:
                StatAggregator.getInstance().incrementCount("btn_clearcache`tysz_qchc``");
                ToastUtil.show("开始清除缓存...");
                // The button is disabled before the task is queued; the task receives this
                // fragment.
                this.clearCacheButton.setEnabled(false);
                TaskExecutor.execute(new CacheClearTask(this, TaskPriority.NORMAL, TaskPriorityLevel.HIGHER));
                return;
            case R.id.btnShortCut:
                // A positive status means the shortcut already exists, so only a toast is shown.
                // Status 0 sends the install broadcast.
                int shortcutStatus = ShortcutUtils.getShortcutStatus(this.mApp, this.mApp.getString(R.string.mygame_name), this.mApp.getPackageName());
                if (shortcutStatus > 0) {
                    ToastUtil.show("快捷方式已添加");
                } else {
                    if (shortcutStatus == 0) {
                        Context context = this.mApp;
                        String string = this.mApp.getString(R.string.mygame_name);
                        try {
                            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                            // The duplicate extra set to false asks the launcher not to add a
                            // second copy.
                            intent.putExtra("duplicate", false);
                            intent.putExtra("android.intent.extra.shortcut.NAME", string);
                            intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(context, R.drawable.icon_mygame));
                            Intent shortcutIntent = new Intent(context, MainActivity.class);
                            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            shortcutIntent.putExtra("request", "request_jump_to_my_games_page");
                            shortcutIntent.putExtra("launchmygamespage", true);
                            // The type includes the current time in milliseconds, so each shortcut
                            // intent made in a different millisecond differs.
                            shortcutIntent.setType("launchflag" + System.currentTimeMillis());
                            shortcutIntent.setAction("android.intent.action.MAIN");
                            shortcutIntent.addCategory("android.intent.category.DEFAULT");
                            intent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
                            context.sendBroadcast(intent);
                        } catch (Exception e) {
                            StatLogger.logError(e);
                        }
                    }
                    ToastUtil.show("我的游戏快捷方式已创建");
                }
                // Counted on every tap, whatever the shortcut status was.
                StatAggregator.getInstance().incrementCount("btn_shortcut`tysz_kjfs``");
                return;
            default:
                return;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // isPressed() separates a user tap from setChecked calls made in code, such as the initial
        // load and the master-switch cascade. The save-flow toggle is also set in code by a tap on
        // its row, so its change is always saved.
        if (compoundButton.isPressed() || compoundButton.getId() == R.id.tb_save_flow) {
            switch (compoundButton.getId()) {
                case R.id.tbOpenFloatWindow:
                    // Both the value and the WHETHER_INIT flag are written on every user change of
                    // this switch.
                    PrefManager.getInstance().getPrefs().putBoolean("PREFS_KEY_OPEN_FLOAT_WINDOW", isChecked);
                    PrefManager.getInstance().getPrefs().putBoolean("PREFS_KEY_OPEN_FLOAT_WINDOW_WHETHER_INIT", true);
                    // The command bundle goes out only after both prefs are written.
                    Bundle bundle = new Bundle();
                    bundle.putInt("cmd", 1002);
                    IpcDispatcher.getInstance().send(FloatIPCExecutor.class, null, bundle);
                    if (isChecked) {
                        this.robotHelperLayout.setEnabled(true);
                        this.robotHelperLayout.setVisibility(View.VISIBLE);
                        StatAggregator.getInstance().addStatWithExtras("btn_turnon", "tysz_jqrzs", "", "");
                        // Turning the window on also asks for the floating-window guide fragment.
                        sendMessage("msg_floating_guide_open_float_guide_fragment");
                        return;
                    }
                    this.robotHelperLayout.setEnabled(false);
                    this.robotHelperLayout.setVisibility(View.GONE);
                    StatAggregator.getInstance().addStatWithExtras("btn_turnoff", "tysz_jqrzs", "", "");
                    return;
                case R.id.receiveNotification:
                    PrefManager.getInstance().getPrefs().putBoolean("pref_receive_notifications", isChecked);
                    if (isChecked) {
                        StatAggregator.getInstance().addStat("btn_turnon", "tysz_tzlxx");
                    } else {
                        StatAggregator.getInstance().addStat("btn_turnoff", "tysz_tzlxx");
                    }
                    // Cascade: each helper stores the child's value (the IM one also broadcasts),
                    // and then setChecked moves the child switch. Those setChecked calls are not
                    // presses, so the children record no stat and write nothing more. For example,
                    // turning the master off stores forum false and IM false, then both switches
                    // turn off.
                    setForumNotificationEnabled(isChecked);
                    this.forumNotificationToggle.setChecked(isChecked);
                    setImNotificationEnabled(isChecked);
                    this.imNotificationToggle.setChecked(isChecked);
                    return;
                case R.id.receiveForumNotification:
                    if (isChecked) {
                        StatAggregator.getInstance().addStat("btn_turnon", "tysz_ltxx");
                    } else {
                        StatAggregator.getInstance().addStat("btn_turnoff", "tysz_ltxx");
                    }
                    // Only the PrefManager key changes; the master switch is left as it is.
                    setForumNotificationEnabled(isChecked);
                    return;
                case R.id.receiveIMNotification:
                    StatLogger.logInfo("receiveIMNotification check is " + isChecked);
                    if (isChecked) {
                        StatAggregator.getInstance().addStat("btn_turnon", "tysz_lttzl");
                    } else {
                        StatAggregator.getInstance().addStat("btn_turnoff", "tysz_lttzl");
                    }
                    // Stores the value in the IM preference file and broadcasts a config update.
                    setImNotificationEnabled(isChecked);
                    return;
                case R.id.tb_save_flow:
                    // commit() writes synchronously. The toggle's state equals isChecked here.
                    this.mApp.getSharedPreferences("brivovia_im", 4).edit().putBoolean("pref_receive_im_save_flow", this.saveFlowToggle.isChecked()).commit();
                    if (this.saveFlowToggle.isChecked()) {
                        StatAggregator.getInstance().addStat("btn_turnon", "tysz_ltsll");
                        return;
                    } else {
                        StatAggregator.getInstance().addStat("btn_turnoff", "tysz_ltsll");
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Writes the key that onCreateContent reads back into the forum switch.
     */
    private static void setForumNotificationEnabled(boolean enabled) {
        PrefManager.getInstance().getPrefs().putBoolean("pref_receive_forum_notifications", enabled);
    }

    // Stores the IM notification setting and tells the IM notification receiver to reload its config.
    private void setImNotificationEnabled(boolean enabled) {
        // commit() is synchronous, so the value is on disk before the config-update broadcast is
        // sent.
        this.mApp.getSharedPreferences("brivovia_im", 4).edit().putBoolean("pref_receive_im_notifications", enabled).commit();
        getActivity().sendBroadcast(new Intent("jiuyou.lt.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CONFIG_UPDATE"));
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // The setting list's own scroll view is reset as well as the base class's.
        this.settingScrollView.scrollTo(0, 0);
    }
}
