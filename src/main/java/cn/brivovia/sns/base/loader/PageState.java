/*
 * Holds the params and the last page info for one paged loader.
 */
package cn.brivovia.sns.base.loader;

import cn.brivovia.framework.model.pojo.PageInfo;

public final class PageState {
	TaskParams params;
	public boolean loadedMore;
	public PageInfo pageInfo = new PageInfo();

	public PageState() {
	}

	public PageState(TaskParams params) {
		this.params = params;
	}

	public final int getCurrPage() {
		// Returns -1 when there is no page info.
		int nCurrPage = -1;
		if (pageInfo != null) {
			nCurrPage = pageInfo.currPage;
		}
		return nCurrPage;
	}

	public final Integer getNextPage() {
		if (pageInfo == null) {
			return Integer.valueOf(1);
		}
		// Null page info or a nextPage of 0 both give page 1.
		return Integer.valueOf(pageInfo.nextPage == 0 ? 1 : pageInfo.nextPage);
	}

	public final void setPageInfo(PageInfo info) {
		// loadedMore is true only for a later page beyond the first, e.g. currPage 2 followed by 3
		// gives true, while a reply with currPage 1 gives false.
		loadedMore = ((info != null) && (this.pageInfo != null) && (info.currPage > 1) && (info.currPage > this.pageInfo.currPage));
		this.pageInfo = info;
	}

}
