/*
 * Fills the rows of the batch list in GiftApproveBatchListFragment, one GiftApproveInfo per row.
 * The applicant name becomes an orange, non-underlined span that runs GiftApproveCardAction for
 * that request. The content text gets linked-text handling, and each row shows a checkbox instead
 * of the per-row approve controls.
 */
package cn.brivovia.guild.biz.management.todo;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.adapter.LayoutListAdapter;
import cn.brivovia.guild.biz.common.adapter.ViewHolder;
import cn.brivovia.guild.biz.common.callback.ActionSpan;
import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;

import java.util.List;

import jiuyou.lt.R;

final class GiftApproveBatchAdapter extends LayoutListAdapter {

	final GiftApproveBatchListFragment fragment;

	GiftApproveBatchAdapter(GiftApproveBatchListFragment f, Context context, List data) {
		super(context, data, R.layout.guild_list_item_sample_with_checkbox);
		fragment = f;
	}

	@Override
	public final void bindView(ViewHolder holder, Object data, final int position) {
		GiftApproveInfo member = (GiftApproveInfo) data;
		final GiftApproveBatchListFragment fragment = this.fragment;

		// Rows are left unfilled while the fragment is detached, because the span below needs the
		// fragment's activity and its resources.
		if (fragment.isAdded()) {
			TextView titleText = (TextView) holder.findViewById(R.id.tv_title);
			TextView contentText = (TextView) holder.findViewById(R.id.tv_content);
			CheckBox checkBox = (CheckBox) holder.findViewById(R.id.checkbox);
			LinearLayout ll_approve = (LinearLayout) holder.findViewById(R.id.ll_approve);
			if (titleText != null) {
				titleText.setMovementMethod(LinkMovementMethod.getInstance());
				SpannableString spannableString = new SpannableString(member.userName);
				ActionSpan action = new ActionSpan(fragment.getActivity(), spannableString.toString(), fragment.getActivity().getResources().getColor(R.color.oringe), new GiftApproveCardAction(fragment, member));
				action.underline = false;
				// The span covers the whole user name and runs GiftApproveCardAction for this member.
				spannableString.setSpan(action, 0, member.userName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				titleText.setText(spannableString);
			}
			if (contentText != null) {
				contentText.setText(member.content);
			}
			// The divider is hidden only under the last row of the fragment's adapter. For
			// example, with 5 rows position 4 hides it. Both branches are needed because a reused
			// row may still carry the other state.
			if (position == fragment.adapter.getCount() - 1) {
				holder.findViewById(R.id.item_divider).setVisibility(View.GONE);
			} else {
				holder.findViewById(R.id.item_divider).setVisibility(View.VISIBLE);
			}
			// Every row in this list shows the checkbox and never the approve controls.
			ll_approve.setVisibility(View.GONE);
			checkBox.setVisibility(View.VISIBLE);
			if (contentText != null) {
				// Runs after setText so it works on the content just set.
				CopyableTextHelper.bindLinkedText(contentText);
			}
		}
	}
}
