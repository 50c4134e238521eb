package cn.brivovia.library.uilib.adapter.downloadbtn;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

import java.util.Comparator;

/**
 * Time stamp comparator
 */
final class TimestampComparator implements Comparator {
    final DownloadListAdapter adapter;

    TimestampComparator(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        DownLoadItemDataWrapper mWrapper = (DownLoadItemDataWrapper) obj;
        DownLoadItemDataWrapper mWrapper2 = (DownLoadItemDataWrapper) obj2;
        DownloadRecord mDownloadRecord = mWrapper.getDownloadRecord();
        DownloadRecord mDownloadRecord2 = mWrapper2.getDownloadRecord();
        if (mDownloadRecord == null || mDownloadRecord2 == null) {
            return mDownloadRecord == mDownloadRecord2 ? 0 : (mDownloadRecord == null ? 1 : -1);
        }
        return mDownloadRecord.timestamp > mDownloadRecord2.timestamp ? 1
                : (mDownloadRecord.timestamp < mDownloadRecord2.timestamp ? -1 : 0);
    }
}
