/*
 * Pager adapter with a fixed page count whose pages come from a factory; each page view serves as
 * its own key object.
 */
package cn.brivovia.library.uilib.generic;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.stat.log.StatLogger;

public final class PageAdapter extends PagerAdapter {
	private int pageCount;
	private PageFactory pageFactory;
	private String[] titles;

	public interface PageFactory {
		public View createPage(int pageNum);
	}

	public PageAdapter(int pageCount, String titles[], PageFactory pageFactory) {
		this.pageCount = pageCount;
		this.pageFactory = pageFactory;
		this.titles = titles;
	}

	public final int getCount() {
		return pageCount;
	}

	public final Object instantiateItem(ViewGroup container, int position) {
		// A new view is built on each call; no page is cached here.
		View page = pageFactory.createPage(position);
		container.addView(page);
		return page;
	}

	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public final void destroyItem(ViewGroup container, int position, Object object) {
		try {
			container.removeView((View) object);
		} catch (Exception e) {
			StatLogger.logError(e);
		}
	}

	public final int getItemPosition(Object object) {
		// -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page is destroyed
		// and built again.
		return -2;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// Positions past the end of titles, or a null array, give an empty title.
		if (titles != null && position < titles.length) {
			return titles[position];
		}
		
		return "";
	}
}
