package cn.brivovia.gamemanager.forum.model.pojo;

/**
 * The tag a post row's views carry: which post (-1: the thread itself) and, for comments, which
 * comment.
 */
public class PostTag {

    /** The post's index in the list. */
    public int position;

    public int tid;

    public int pid;

    public int cid;

    public int author;

    public String authorName;

    public int forumId;
}
