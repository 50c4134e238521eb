package cn.brivovia.star.club.top;

/**
 * <p>可展开的视图<p>
 */
public interface Expandable {
    /**
     * True once the view has been expanded.
     */
    boolean isExpanded();

    /** Loads the content again (pull to refresh). */
    void refresh();
}
