package cn.brivovia.guild.biz.gift;

/**
 * Hooks a paged list owner implements; PrepaidCardsFragment is one.
 */
public interface PagedListCallback {
	public boolean hasItems();
	public void reloadFromStart();
}
