package cn.brivovia.gamemanager.forum.model.pojo;

/**
 * The tag of a comment row: its post's position and the comment and its author.
 */
public class CommentTag {

    public int postPosition;

    public int commentId;

    public int authorUid;

    public String authorName;
}
