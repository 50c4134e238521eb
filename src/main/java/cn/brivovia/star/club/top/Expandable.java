package cn.brivovia.star.club.top;

/**
 * <p>可展开的视图<p>
 */
public interface Expandable {
    /**
     * True once the view has been expanded.
     */
    boolean isExpanded();
    void expand();
}
