/*
 * Backs a list of public account card items, where each row shows the item's thumbnail and title
 * and opens its URL when tapped. Callers replace the public items list. getView inflates a row
 * only when no recycled view is given, caches its image and text views in a ViewHolder tag, and
 * rebinds data and listeners on every call.
 */
package cn.brivovia.im.biz.chat.adapter.item.publicaccount;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.codec.CardContentCodec;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.NGImageView;

import java.util.Collections;
import java.util.List;

import jiuyou.lt.R;

public final class PublicAccountInnerAdapter
	extends BaseAdapter
{
	/**
	 * Starts as Collections.emptyList, which cannot be modified, so new content has to be supplied
	 * by assigning a fresh list.
	 */
	public List<CardContentCodec.CardItem> items;
	ImageLoader.DisplayOptions displayOptions;
	private LayoutInflater inflater;

	public PublicAccountInnerAdapter(Context paramContext)
	{
		this.items = Collections.emptyList();
		ImageLoader.DisplayOptions localDisplayOptions = new ImageLoader.DisplayOptions();
		localDisplayOptions.cacheOnDisk = true;
		localDisplayOptions.resetBeforeLoading = true;
		// The options returned here replace the local reference, and scaleType is then set on that
		// result. RGB_565 stores two bytes per pixel instead of the four of ARGB_8888.
		localDisplayOptions = localDisplayOptions.setBitmapConfig(Bitmap.Config.RGB_565);
		localDisplayOptions.scaleType = ImageLoader.ScaleMode.FOUR;
		this.displayOptions = localDisplayOptions;
		this.inflater = LayoutInflater.from(paramContext);
	}

	@Override
	public final int getCount()
	{
		return this.items.size();
	}

	@Override
	public final Object getItem(int paramInt)
	{
		return this.items.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt)
	{
		// Position doubles as the id, so an id names the same item only while the list stays
		// unchanged.
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		ViewHolder localViewHolder;
		if (paramView == null)
		{
			localViewHolder = new ViewHolder();
			paramView = this.inflater.inflate(R.layout.im_chat_pa_multi_inner_item, paramViewGroup, false);
			localViewHolder.imageView = ((NGImageView)paramView.findViewById(R.id.iv_inner_item));
			localViewHolder.textView = ((TextView)paramView.findViewById(R.id.tv_inner_item));
			paramView.setTag(localViewHolder);
		}
		else
		{
			// A recycled row already carries the ViewHolder that was tagged onto it when it was
			// inflated.
			localViewHolder = (ViewHolder)paramView.getTag();
		}
		CardContentCodec.CardItem localCardItem = this.items.get(paramInt);
		localViewHolder.imageView.displayImageWithOptions(localCardItem.thumb, this.displayOptions);
		localViewHolder.textView.setText(localCardItem.title);
		// Listeners are set on every bind, not only at inflation, so a recycled row opens the URL
		// of the item it now shows rather than the one it first showed.
		paramView.setOnClickListener(new InnerItemClickListener(this, localCardItem));
		paramView.setOnLongClickListener(new InnerItemLongClickListener(this));
		return paramView;
	}

	static final class ViewHolder
	{
		NGImageView imageView;
		TextView textView;
	}
}
