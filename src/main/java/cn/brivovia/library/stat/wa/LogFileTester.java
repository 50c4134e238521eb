/*
 * Debug hook for the wa library that reports what it does. Each upload result goes to a file under
 * /sdcard/wa whose name carries a timestamp. Each stat call is logged with a running sequence
 * number kept in the static WaStatState.sequence.
 */
package cn.brivovia.library.stat.wa;

import cn.brivovia.library.stat.log.StatLogger;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.cache.WaBody;
import com.wa.base.wa.cache.WaCacheConfig;
import com.wa.base.wa.cache.WaCacheItemInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class LogFileTester implements WaEntry.IWaTester {
    final WaStatState state;

    LogFileTester(WaStatState waStatState) {
        this.state = waStatState;
    }

    @Override // com.wa.base.wa.WaEntry.IWaTester
    public final void onUpload(int code, ByteArrayOutputStream byteArrayOutputStream) {
        String fileName;
        byte[] byteArray;
        // Code 0 is treated as success and the uploaded bytes are written. Any other code writes
        // only text such as "errorCode = 3", in a file with the wa_upload_fail_ prefix.
        if (code == 0) {
            fileName = "wa_upload_" + System.currentTimeMillis() + ".log";
            byteArray = byteArrayOutputStream.toByteArray();
        } else {
            fileName = "wa_upload_fail_" + System.currentTimeMillis() + ".log";
            byteArray = new String("errorCode = " + code).getBytes();
        }
        StatLogger.debug("waLog#write uploaded log: /sdcard/wa/" + fileName, new Object[0]);
        // The result of mkdirs is not checked. If the file cannot be opened, the
        // FileNotFoundException is caught and nothing is written.
        new File("/sdcard/wa").mkdirs();
        File file = new File("/sdcard/wa/" + fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(byteArray);
            // A newline is written after the content.
            fileOutputStream.write("\n".getBytes());
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // Closing happens in finally, so the stream is released even when a write throws.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override // com.wa.base.wa.WaEntry.IWaTester
    public final void onStat(WaCacheItemInterface waCacheItemInterface, WaCacheConfig waCacheConfig, WaBody waBody, String... keys) {
        StringBuilder sb = new StringBuilder();
        // Each key is followed by a backtick, so keys {"a","b"} become "a`b`".
        if (keys != null) {
            for (String key : keys) {
                sb.append(key).append("`");
            }
        }
        // The counter is static and shared by all instances, so it is incremented under the
        // WaStatState class lock.
        synchronized (WaStatState.class) {
            WaStatState.sequence++;
        }
        // The log line holds the sequence number and the category in brackets, then the keys if
        // present, then the body's own log string built from the same sequence and category.
        StatLogger.debug("waLog#body" + (WaStatState.sequence + "[" + waCacheConfig.getCategory() + "]" + (keys == null ? "" : " <bodyKey>" + sb.toString())) + (waBody == null ? "" : waBody.getLogString(WaStatState.sequence, waCacheConfig.getCategory())), new Object[0]);
    }
}
