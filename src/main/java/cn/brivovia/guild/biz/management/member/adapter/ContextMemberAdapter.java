package cn.brivovia.guild.biz.management.member.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * A member list adapter that keeps the context its rows are made with.
 */
public abstract class ContextMemberAdapter extends BaseAdapter {
    protected final Context context;

    public ContextMemberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
