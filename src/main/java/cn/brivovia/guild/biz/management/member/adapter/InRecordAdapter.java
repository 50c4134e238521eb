/*
 * Shows guild join records, each as a line with the user name, a joined-guild label and a
 * formatted time. The linked part opens that user's business card through InRecordClickListener,
 * which also reads statId from this adapter.
 */
package cn.brivovia.guild.biz.management.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.guild.biz.management.member.model.InOutRecordItemView;
import cn.brivovia.guild.biz.management.member.model.InRecordInfo;
import cn.brivovia.im.biz.common.util.DateFormatter;

import jiuyou.lt.R;

public final class InRecordAdapter<T extends InRecordInfo> extends BaseListAdapter<T> {
    /**
     * Public and set by the caller; it is read when a link is clicked, for the statistics event,
     * not when the row is bound.
     */
    public long statId;

    public InRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        InOutRecordItemView inOutRecordItemView;
        if (view == null) {
            // A recycled row is cast directly, since every row this adapter inflates has the
            // InOutRecordItemView type.
            inOutRecordItemView = (InOutRecordItemView) LayoutInflater.from(this.context).inflate(R.layout.guild_in_out_record_item, null);
        } else {
            inOutRecordItemView = (InOutRecordItemView) view;
        }
        InRecordInfo inRecordInfo = (InRecordInfo) getItem(position);
        // A new listener is made on each bind, so the link always points at this row's record.
        inOutRecordItemView.setRecord(inRecordInfo.userName, this.context.getString(R.string.join_guild), new InRecordClickListener(this, inRecordInfo));
        inOutRecordItemView.setTime(DateFormatter.formatTimestamp(inRecordInfo.createTime));
        return inOutRecordItemView;
    }
}
