package cn.brivovia.library.uilib.adapter.title.menu;

/**
 * A page whose content can be scrolled back to its top (a tap on the title bar does it).
 */
public interface ScrollToTopHandler {

    boolean canScrollToTop();

    void scrollToTop();
}
