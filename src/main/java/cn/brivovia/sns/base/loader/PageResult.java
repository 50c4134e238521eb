/*
 * Pairs one page's Parcelable items with its PageInfo; both fields are public and may be null.
 */
package cn.brivovia.sns.base.loader;

import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;

import java.util.ArrayList;

public final class PageResult<T extends Parcelable> {
	public ArrayList<T> items;
	public PageInfo pageInfo;

	public PageResult(ArrayList<T> items, PageInfo pageInfo) {
		this.items = items;
		this.pageInfo = pageInfo;
	}
}
