package cn.brivovia.im.push.model;

/**
 * A bean of the IM store: a row or an entry that is found by its main key.
 */
public interface JavaBean {

    long getMainKey();
}
