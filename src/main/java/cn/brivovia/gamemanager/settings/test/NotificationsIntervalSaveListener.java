/*
 * Saves the notification pull interval typed in its field, then sends an explicit broadcast with a
 * reset action to the notifications receiver, and finally shows a toast.
 */
package cn.brivovia.gamemanager.settings.test;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.brivovia.gamemanager.system.receiver.NotificationsReceiver;
import cn.brivovia.library.util.ToastUtil;

final class NotificationsIntervalSaveListener implements View.OnClickListener {
    final TestPage page;
    final EditText editText;

    NotificationsIntervalSaveListener(TestPage testPage, EditText editText) {
        this.page = testPage;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        if (this.editText.getText().toString() != null && !"".equals(this.editText.getText().toString())) {
            long interval;
            try {
                // The text is parsed as an int and widened to long, so "600" is stored as 600L,
                // while text outside the int range, such as "3000000000", fails and returns
                // without saving.
                interval = (long) Integer.parseInt(this.editText.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            // The write happens before the broadcast, so the stored value is already updated when
            // the reset intent is sent.
            this.page.dataStorage.putLong("setting_notifications_time", interval);
            // Tell the receiver to reschedule with the new interval
            Intent intent = new Intent(this.page.mApp, NotificationsReceiver.class);
            intent.setAction("cn.brivovia.gamemanager.notifications.reset.interval");
            this.page.mApp.sendBroadcast(intent);
            ToastUtil.show("消息推送拉取发送时间间隔保存成功");
        }
    }
}
