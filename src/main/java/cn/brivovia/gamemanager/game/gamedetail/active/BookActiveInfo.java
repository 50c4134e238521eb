package cn.brivovia.gamemanager.game.gamedetail.active;

/**
 * A pushed reminder of an activity the user booked: the notification's title, text and the page
 * it opens.
 */
public class BookActiveInfo {
    public String title;
    public String content;
    public String url;
}
