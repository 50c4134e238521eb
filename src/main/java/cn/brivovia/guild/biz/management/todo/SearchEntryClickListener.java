/*
 * Click handler for the search box on the to-do page. It records a statistic event, then opens
 * SearchApproveFragment without arguments.
 */
package cn.brivovia.guild.biz.management.todo;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;

final class  SearchEntryClickListener implements View.OnClickListener {

	final ToDoListFragment fragment;

	SearchEntryClickListener(ToDoListFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		StatAggregator.getInstance().addStat("btn_searchguildroutine", "swgl_all");
		fragment.startFragment(SearchApproveFragment.class.getName(), null);
	}
}
