/*
 * On click, writes the current time to key test_time of the test_table storage, reads it back and
 * toasts whether the two values match.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorage;
import cn.brivovia.library.util.ToastUtil;

/**
 * Writes a value to the simple data storage and reads it back.
 */
final class SimpleStorageClickListener implements View.OnClickListener {
    final TestPage page;

    SimpleStorageClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        SimpleDataStorage storage = new SimpleDataStorage("test_table");
        long now = System.currentTimeMillis();
        storage.putLong("test_time", now);
        // With the default of 0, a missing value reads as a mismatch, because now is never 0.
        ToastUtil.show(storage.getLong("test_time", 0L) == now ? "存储读写正常" : "存储读写失败");
    }
}
