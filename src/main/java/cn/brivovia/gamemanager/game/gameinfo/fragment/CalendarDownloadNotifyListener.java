/*
 * Connects download state callbacks to the calendar fragment. Each finished upgrade, follow or
 * download notification makes fragment.adapter redraw the whole list, and a notification that was
 * not executed does nothing.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import cn.brivovia.gamemanager.home.main.common.downloadstate.DownloadStateCallback;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * Redraws the whole list when upgrade, follow or download notifications finish. A notification
 * that was not executed changes nothing.
 */
final class CalendarDownloadNotifyListener implements DownloadStateCallback {
    /**
     * The adapter is read from this fragment at callback time, so it must be set before any
     * notification arrives.
     */
    final GameCalendarDetailFragment fragment;

    CalendarDownloadNotifyListener(GameCalendarDetailFragment gamecalendardetailfragment) {
        super();
        fragment = gamecalendardetailfragment;
    }

    @Override
    public final void onFishedNotifyUpgrade(Notification2 notification2,
                                            List<? extends DownLoadItemDataWrapper> list) {
        // The list of changed items is ignored, and every row is redrawn instead.
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFishedNotifyFollow(Notification2 notification2,
                                           List<? extends DownLoadItemDataWrapper> list) {
        // Same full redraw as for upgrades.
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onNotifyNotExec(Notification2 notification2) {
    }

    @Override
    public final void onFishedNotifyDownload(Notification2 notification2,
                                             List<? extends DownLoadItemDataWrapper> list) {
        // Same full redraw as for upgrades.
        fragment.adapter.notifyDataSetChanged();
    }
}
