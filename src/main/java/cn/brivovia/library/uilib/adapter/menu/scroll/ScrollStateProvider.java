package cn.brivovia.library.uilib.adapter.menu.scroll;

/**
 * A page that says whether its list has been scrolled away from the top.
 */
public interface ScrollStateProvider {

    boolean isListScrolled();
}
