/*
 * Supplies 45 dp square image cells for a list of topic photos, one per UserTopicPhotoInfo.
 * Recycled cells are reused. Each cell loads the middle-size URL derived from the photo, with
 * corner radius 4 and no corner title.
 */
package cn.brivovia.sns.user.homepage.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.brivovia.guild.biz.common.callback.ImageUrlHelper;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.homepage.widget.CornerTitleImageView;
import cn.brivovia.sns.user.info.model.pojo.UserTopicPhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子小图的适配器
 * 
 */
public final class TopicPhotoAdapter extends BaseAdapter {

	private Context context;
	private List<UserTopicPhotoInfo> photos = new ArrayList<UserTopicPhotoInfo>();

	private ImageLoaderProxy imageLoader = ImageLoaderProxy.getInstance();
	private ImageLoader.DisplayOptions displayOptions = ImageOptions.defaultPicOptions(6);

	public TopicPhotoAdapter(Context context, List<UserTopicPhotoInfo> photos) {
		// The given list replaces the empty default and is kept by reference. A null argument
		// gives a count of 0.
		this.photos = photos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return photos != null ? photos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getPhotoInfo(position);
	}

	private UserTopicPhotoInfo getPhotoInfo(int position) {
		// There is no bounds check, so position must be below getCount.
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CornerTitleImageView imageView;
		// A new cell is sized and styled only when no recycled view is given. A recycled cell
		// keeps its earlier settings, and only its image and tag change.
		if (convertView == null) {
			imageView = new CornerTitleImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(ToastUtil
					.dpToPx(context, 45), ToastUtil.dpToPx(context, 45)));
			imageView.cornerRadius = 4;
			imageView.showCornerTitle = false;
		} else {
			imageView = (CornerTitleImageView) convertView;
		}
		UserTopicPhotoInfo info = getPhotoInfo(position);
		imageView.displayImageWithOptions(ImageUrlHelper.toMiddle(info.getPhoto()),
				displayOptions);
		// Each cell carries its UserTopicPhotoInfo as its tag.
		imageView.setTag(info);
		return imageView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored instead of being passed to the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
