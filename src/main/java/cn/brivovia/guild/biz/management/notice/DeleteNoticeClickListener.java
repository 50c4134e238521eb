/*
 * Click handler for a notice row's delete control: it reads the notice at its bound position from
 * the adapter and asks the list fragment to delete it by id.
 */
package cn.brivovia.guild.biz.management.notice;

import android.view.View;

import cn.brivovia.guild.biz.management.notice.model.NoticeListInfo;

final class DeleteNoticeClickListener implements View.OnClickListener {
    final NoticeListAdapter adapter;
    final int position;

    DeleteNoticeClickListener(NoticeListAdapter noticeListAdapter, int position) {
        this.adapter = noticeListAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        long noticeId = ((NoticeListInfo) adapter.getItem(position)).noticeId;
        adapter.fragment.deleteNotice(noticeId);
    }
}
