/*
 * Click handler for one row of the public account inner list, which opens that row's card URL
 * through AppUtils.
 */
package cn.brivovia.im.biz.chat.adapter.item.publicaccount;

import android.view.View;

import cn.brivovia.im.biz.chat.codec.CardContentCodec;
import cn.brivovia.library.util.AppUtils;

final class InnerItemClickListener
	implements View.OnClickListener
{
	final PublicAccountInnerAdapter adapter;
	final CardContentCodec.CardItem item;

	InnerItemClickListener(PublicAccountInnerAdapter paramPublicAccountInnerAdapter, CardContentCodec.CardItem paramCardItem)
	{
		this.adapter = paramPublicAccountInnerAdapter;
		this.item = paramCardItem;
	}

	@Override
	public final void onClick(View paramView)
	{
		// Reads the URL at click time from the card item captured when the row was bound.
		AppUtils.openUrl(this.item.url);
	}
}
