package cn.brivovia.search.model.pojo;

/**
 * One popular search word, as the server's game.search.getHotWord lists it.
 */
public class HotWord {
    public String hotword;
}
