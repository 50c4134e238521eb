/*
 * A title-bar button that shows a label and a hidden count badge. Attaching to a window reloads
 * the tip flag, registers for two download events and runs a record task. Each event then runs a
 * count task. Detaching removes the registrations. A click clears the stored flag and hides the
 * badge.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

/**
 * 标题栏上的下载管理按钮：下载记录增加后以角标提示，点开后清除提示。
 */
public class ActionDownloadManagerButton extends FrameLayout implements NotificationListener {

    private static final String PREF_TIPS_FLAG = "prefs_toolbar_download_tips_flag";
    /**
     * The same array drives registration and unregistration, so every event that is registered is
     * also removed on detach.
     */
    private static final String[] EVENTS = {"base_biz_download_event_new_download_task",
            "base_biz_delete_download_record_complete"};

    /** True while a rise in download records has not been looked at yet (kept in preferences). */
    static boolean tipsDisabled;

    /** Download records seen last. */
    int downloadCount;

    private final TextView badge;

    public ActionDownloadManagerButton(Context context) {
        this(context, null);
    }

    public ActionDownloadManagerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText("下载");
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        badge = new TextView(context);
        badge.setBackgroundColor(0xFFE53935);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setVisibility(View.GONE);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setContentDescription("下载管理");
    }

    /** Reloads the tip flag from preferences. */
    static void resetTipsState() {
        // If the preference key has never been written, the flag reads as false.
        tipsDisabled = PrefManager.getInstance().getPrefs().getBoolean(PREF_TIPS_FLAG, false);
    }

    /** Shows count in the badge; 0 hides it. */
    final void updateBadge(final int count) {
        // Posted so the badge is only changed on the view's UI thread, whichever thread calls this
        // method.
        post(new Runnable() {
            @Override
            public void run() {
                badge.setText(String.valueOf(count));
                // Example: 3 shows "3"; 0 or a negative count hides the badge, although its text
                // is still set.
                badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public boolean performClick() {
        // Opening the download manager counts as having seen the new downloads.
        PrefManager.getInstance().getPrefs().putBoolean(PREF_TIPS_FLAG, false);
        // Writes the preference first and then reloads it, so the shared static field matches the
        // stored value.
        resetTipsState();
        updateBadge(0);
        return super.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resetTipsState();
        for (String event : EVENTS) {
            // Registration waits until the view is attached, which pairs each one with the removal
            // in onDetachedFromWindow.
            Framework.getInstance().getNavigator().registerNotification(event, this);
        }
        TaskExecutor.execute(new DownloadRecordTask(this, TaskPriority.DEFAULT));
    }

    @Override
    protected void onDetachedFromWindow() {
        for (String event : EVENTS) {
            Framework.getInstance().getNavigator().unregisterNotification(event, this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onNotify(Notification2 notification) {
        // The notification's contents are not read: either event simply triggers a fresh count.
        TaskExecutor.execute(new DownloadCountTask(this, TaskPriority.DEFAULT));
    }
}
