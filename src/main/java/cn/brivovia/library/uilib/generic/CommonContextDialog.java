/*
 * Full-screen menu dialog over a dimmed backdrop that lists ActionItem titles. A tap on the
 * backdrop root dismisses it through DismissClickListener. A tap on a row goes to
 * MenuItemClickListener, which reads items by position, runs the item's callback and dismisses.
 */
package cn.brivovia.library.uilib.generic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import jiuyou.lt.R;

public final class CommonContextDialog extends Dialog {

	public interface MenuAction {
		public void execute();
	}

	private MenuAdapter adapter;
	/**
	 * Package-visible so MenuItemClickListener can look up the tapped item; it stays the empty
	 * default list when the constructor rejects its input.
	 */
	ArrayList<ActionItem> items = new ArrayList<ActionItem>();
	private ListView listView;

	public CommonContextDialog(Context context, ArrayList<ActionItem> items) {
		super(context, android.R.style.Theme_NoTitleBar);
		// With fewer than two items, it logs a warning, dismisses and returns before any content
		// view or adapter is set up.
		if (items.size() < 2) {
			StatLogger.logWarning("CommonContextDialog# menu item must more than 1");
			dismiss();
			return;
		}
		this.items = items;
		// ARGB 0x99000000 is black with alpha 0x99, about 60% opaque, which dims whatever lies
		// behind.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
		setContentView(R.layout.dialog_context_menu);
		
		findViewById(R.id.root_layout).setOnClickListener(new DismissClickListener(this));
		listView = (ListView) findViewById(R.id.menu_listview);
		adapter = new MenuAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MenuItemClickListener(this));
	}

	static final class ViewHolder {
		public TextView nameView;
	}

	final class MenuAdapter extends BaseAdapter {
		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_common_context_menu, parent,
						false);
				viewHolder = new ViewHolder();
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.menu_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ActionItem item = items.get(position);
			// A null item leaves a recycled row showing its previous title and background.
			if (item != null) {
				// The first row gets the top background, the last row the bottom and all others
				// the middle; with exactly two items they are top and bottom.
				if (position == 0) {
					viewHolder.nameView.setBackgroundResource(R.drawable.system_bg_up_selector);
				} else if (position == (items.size() - 1)) {
					viewHolder.nameView.setBackgroundResource(R.drawable.system_bg_down_selector);
				} else {
					viewHolder.nameView.setBackgroundResource(R.drawable.system_bg_middle_selector);
				}
				
				// Adds 20 dip of horizontal padding on both sides, converted using the application
				// context.
				viewHolder.nameView.setPadding(ToastUtil.dipToPx(BrivoViaClientApplication.getInstance(), 20), 0,
						ToastUtil.dipToPx(BrivoViaClientApplication.getInstance(), 20), 0);
				viewHolder.nameView.setText(item.title);
			}
			return convertView;
		}

	}
}
