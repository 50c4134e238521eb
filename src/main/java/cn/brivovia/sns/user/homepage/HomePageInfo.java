/*
 * Plain data holder for one home page item: a title, a subtitle and a count.
 */
package cn.brivovia.sns.user.homepage;

/**
 * 首页的item对象
 * 
 */
public final class HomePageInfo {
	public String title;
	public int count; // 数量
	public String subtitle;
}
