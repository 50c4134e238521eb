package cn.brivovia.gamemanager.forum.model.pojo;

/**
 * The tag of a view that starts a reply: the post position and whom the reply goes to.
 */
public class ReplyTag {

    /** -1 for the thread's own author, else the index in the post list. */
    public int position;

    public int commentId;

    public int replyUcid;

    public String replyName;
}
