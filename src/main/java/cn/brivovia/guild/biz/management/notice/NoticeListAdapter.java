/*
 * Adapter that renders notices with the guild_notice_list_item layout, showing each notice's
 * content and formatted time. Each bind attaches a new DeleteNoticeClickListener for that
 * position, so reused row views point at the item just bound. The first row's delete control is
 * hidden, which keeps the newest notice, the one the list page edits, from being deleted here.
 */
package cn.brivovia.guild.biz.management.notice;

import android.content.Context;
import android.view.View;

import cn.brivovia.guild.biz.common.adapter.LayoutListAdapter;
import cn.brivovia.guild.biz.common.adapter.ViewHolder;
import cn.brivovia.guild.biz.management.notice.model.NoticeListInfo;
import cn.brivovia.im.biz.common.util.DateFormatter;

import java.util.List;

import jiuyou.lt.R;

final class NoticeListAdapter extends LayoutListAdapter {
    final GuildNoticeFragment fragment;

    NoticeListAdapter(GuildNoticeFragment guildNoticeFragment, Context context, List<NoticeListInfo> list) {
        super(context, list, R.layout.guild_notice_list_item);
        this.fragment = guildNoticeFragment;
    }

    @Override
    public final void bindView(ViewHolder holder, Object item, int pos) {
        NoticeListInfo listItem = (NoticeListInfo) item;
        ViewHolder itemHolder = holder.setText2(R.id.tv_title, listItem.content)
                .setText2(R.id.tv_time, DateFormatter.formatTimestamp(listItem.noticeTime));
        DeleteNoticeClickListener deleteNoticeClickListener = new DeleteNoticeClickListener(this, pos);
        itemHolder.findViewById(R.id.tv_delete).setOnClickListener(deleteNoticeClickListener);
        if (pos == 0) {  // 最新的一条公告不显示删除
            holder.setDeleteVisibility(View.GONE);
        } else {
            holder.setDeleteVisibility(View.VISIBLE);
        }
    }
}
