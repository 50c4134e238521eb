package cn.brivovia.gamemanager.forum.model.pojo;

/**
 * The tag of the thread header's views; position is -1 for the thread itself.
 */
public class PostsTag {

    public int tid;

    public int fid;

    public int author;

    public int position;
}
