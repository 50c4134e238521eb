/*
 * Orders download items by their record timestamps, oldest first, and puts items without a record
 * after all the others.
 */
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
    public final int compare(Object first, Object second) {
        DownLoadItemDataWrapper firstItem = (DownLoadItemDataWrapper) first;
        DownLoadItemDataWrapper secondItem = (DownLoadItemDataWrapper) second;
        DownloadRecord firstRecord = firstItem.getDownloadRecord();
        DownloadRecord secondRecord = secondItem.getDownloadRecord();
        if (firstRecord == null || secondRecord == null) {
            // When exactly one record is null, that item sorts later. For example, a null first
            // record against a present second record returns 1. Two null records are equal.
            return firstRecord == secondRecord ? 0 : (firstRecord == null ? 1 : -1);
        }
        // The timestamps are compared instead of subtracted, so the int result can't overflow.
        return firstRecord.timestamp > secondRecord.timestamp ? 1
                : (firstRecord.timestamp < secondRecord.timestamp ? -1 : 0);
    }
}
