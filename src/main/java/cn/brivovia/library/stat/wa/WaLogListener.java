/*
 * Listens to wa library events. On event 1 it measures the total size of the wa directory. On
 * event 2, when the helper reports that data was written, it writes one line with time, version,
 * build, channel, upload info and the stored size. fileSize carries the measurement from event 1
 * to later event 2 calls.
 */
package cn.brivovia.library.stat.wa;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.util.AppUtils;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.config.WaConfig;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import jiuyou.lt.R;

final class WaLogListener implements WaEntry.WaListenerInterface {
    private long fileSize;
    final WaStatState state;

    WaLogListener(WaStatState waStatState) {
        this.state = waStatState;
        this.fileSize = 0;
    }

    @Override // com.wa.base.wa.WaEntry.WaListenerInterface
    public final void onInvoked(int event, String category, WaEntry.WaListenerInterface.InvokeHelper invokeHelper) {
        // The time is formatted on every call but only used in the event 2 branch.
        String time = String.valueOf(this.state.dateFormat.format(new Date(System.currentTimeMillis())));
        if (event == 1) {
            // This snapshot is kept until the next event 1, so several event 2 calls may report
            // the same size.
            this.fileSize = calculateSize(WaConfig.getWaDir());
        } else if (event == 2 && invokeHelper.isDataWrote()) {
            Context instance = BrivoViaClientApplication.getInstance();
            HashMap hashMap = new HashMap();
            hashMap.put("tm", time);
            hashMap.put("ver", AppUtils.getVersionName(instance));
            hashMap.put("build", instance.getString(R.string.build));
            hashMap.put("channel", AppUtils.getChannelId(instance));
            // The size field is left out when it is 0: before any event 1, or when the directory
            // is empty or missing.
            if (this.fileSize > 0) {
                hashMap.put("sv_filesize", String.valueOf(this.fileSize));
            }
            hashMap.put("sv_upinfo", invokeHelper.getUploadedInfo());
            invokeHelper.writeLine(hashMap);
        }
    }

    // Total size in bytes of a file, or of all files below a directory.
    private long calculateSize(File file) {
        // A null or missing file counts as 0, as does a directory whose listing returns null. For
        // example, a directory with files of 100 and 50 bytes and a subdirectory holding 25 bytes
        // gives 175.
        long j = 0;
        if (file != null && file.exists()) {
            if (!file.isDirectory()) {
                return file.length();
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    j += calculateSize(file2);
                }
            }
        }
        return j;
    }
}
