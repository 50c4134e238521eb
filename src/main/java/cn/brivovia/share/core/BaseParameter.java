package cn.brivovia.share.core;

/**
 * Base of the share parameters: whether the share is a screenshot of the page.
 */
public abstract class BaseParameter implements Cloneable {
    /** the shared picture is a screenshot */
    protected boolean share_screen_shot;
}
