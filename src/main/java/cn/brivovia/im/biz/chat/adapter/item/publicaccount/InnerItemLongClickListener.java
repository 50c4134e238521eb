/*
 * Long-press handler for the same rows, which takes no action on the press.
 */
package cn.brivovia.im.biz.chat.adapter.item.publicaccount;

import android.view.View;

final class InnerItemLongClickListener
	implements View.OnLongClickListener
{
	final PublicAccountInnerAdapter adapter;

	InnerItemLongClickListener(PublicAccountInnerAdapter paramPublicAccountInnerAdapter)
	{
		this.adapter = paramPublicAccountInnerAdapter;
	}

	@Override
	public final boolean onLongClick(View paramView)
	{
		// Returning false tells Android the long press was not consumed.
		return false;
	}
}
