package cn.brivovia.gamemanager.forum.model.pojo;

/**
 * A thread draft kept in the local database.
 */
public class SaveDraft {

    public int id;

    public int gameId;

    public int fid;

    public String title;

    public String content;

    /** The picture paths as saved text. */
    public String images;

    public int ucid;

    public SendVoteInfo sendVoteInfo;
}
