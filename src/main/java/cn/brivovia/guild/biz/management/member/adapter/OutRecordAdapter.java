/*
 * Lists guild exit records, showing each record's user name, quit description and formatted quit
 * time. The name links to that user's business card.
 */
package cn.brivovia.guild.biz.management.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.guild.biz.management.member.model.InOutRecordItemView;
import cn.brivovia.guild.biz.management.member.model.OutRecordInfo;
import cn.brivovia.im.biz.common.util.DateFormatter;

import jiuyou.lt.R;

public final class OutRecordAdapter<T extends OutRecordInfo> extends BaseListAdapter<T> {

    /**
     * Set by the owner; BusinessCardClickListener reads it at click time to tag the statistics
     * event.
     */
    public long guildId;

    public OutRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        InOutRecordItemView recordItemView;
        if (convertView == null) {
            // The layout's root must be an InOutRecordItemView, because the view itself is cast
            // and reused as the row.
            recordItemView = (InOutRecordItemView) LayoutInflater.from(context).inflate(R.layout.guild_in_out_record_item, null);
            convertView = recordItemView;
        } else {
            recordItemView = (InOutRecordItemView) convertView;
        }

        final OutRecordInfo item = (OutRecordInfo) getItem(position);

        // A new listener on every bind ties the link to this row's current record, so a recycled
        // row never opens the previous user.
        BusinessCardClickListener businessCardClickListener = new BusinessCardClickListener(this, item);
        recordItemView.setRecord(item.userName, item.quitDesc, businessCardClickListener);

        String timeLabel = DateFormatter.formatTimestamp(item.quitTime);
        recordItemView.setTime(timeLabel);

        return convertView;
    }

}
