package cn.brivovia.gamemanager.forum.model.pojo;

/**
 * One row of a post or comment menu: its text, the action type it stands for and whether it can
 * be tapped.
 */
public class PostDialogItem {

    public String text;

    public int type;

    public boolean enabled;

    public PostDialogItem(String text, int type, boolean enabled) {
        this.text = text;
        this.type = type;
        this.enabled = enabled;
    }
}
