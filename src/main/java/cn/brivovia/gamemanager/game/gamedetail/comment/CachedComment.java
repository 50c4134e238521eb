/*
 * Plain holder for one game's comment text, star rating and save time.
 */
package cn.brivovia.gamemanager.game.gamedetail.comment;

public final class CachedComment {

	public int commentId;
	public int gameId;
	public String content;
	public int rating;
	public long commentTime;

}
