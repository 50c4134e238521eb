/*
 * Pager adapter that builds one clickable image page for each banner in its items list. Each
 * page's click goes through a BannerClickListener bound to that page's position, which reaches the
 * adapter's itemClickListener with a null view.
 */
package cn.brivovia.star.club.top;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.star.model.pojo.TopBannerInfo;
import cn.brivovia.star.rank.widget.ListPagerAdapter;

import jiuyou.lt.R;

/**
 * 广告适配器
 */
public final class BannerAdapter extends ListPagerAdapter<TopBannerInfo> {

    public BannerAdapter() {}
    public BannerAdapter(Context context) {
		super(context);
	}

	@Override
    protected final View createItemView(LayoutInflater inflater, int position) {
        TopBannerInfo bannerInfo = items.get(position);
        // A null banner at this position gives a null page instead of an inflated view.
        if (bannerInfo == null) {
            return null;
        }
        View convertView = inflater.inflate(R.layout.top_banner_view, null);
        // 点击事件
        convertView.setOnClickListener(new BannerClickListener(this, position));
        NGImageView imageView = (NGImageView) convertView.findViewById(R.id.nim_banner_image);
        imageView.displayImage(bannerInfo.picUrl, R.drawable.default_pic);
        return convertView;
    }
}
