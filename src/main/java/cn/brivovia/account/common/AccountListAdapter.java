/*
 * Backs a list view with the given names, one row per name, and reports each tap to the listener
 * together with the row's index.
 */
package cn.brivovia.account.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jiuyou.lt.R;

/**
 * Rows of a login history list: the account's name and a delete button. A tap on the name sends
 * action 1 (pick), on the button action 0 (delete), with the row's index.
 */
public final class AccountListAdapter extends BaseAdapter {
    private final List<String> names;
    private final AccountSelectListener listener;

    public AccountListAdapter(List<String> names, AccountSelectListener listener) {
        // The list is kept by reference, so the count and rows follow whatever it holds when the
        // view asks; the list view redraws only after notifyDataSetChanged.
        this.names = names;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The index serves as the id, so an id names a different name once a row above it is
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; its text and both listeners are set again below, so
        // nothing from its old position stays.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.account_history_item, parent, false);
        TextView name = (TextView) row.findViewById(R.id.account_history_name);
        name.setText(names.get(position));
        // position is captured per call, so each listener reports the index of the row it was last
        // bound for.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(1, position);
            }
        });
        row.findViewById(R.id.account_history_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(0, position);
            }
        });
        return row;
    }
}
