package cn.brivovia.library.uilib.generic.scroll;

/**
 * Which bars follow the list scroll: the primary one (on top), the secondary one (at the bottom),
 * both, or both where the secondary only moves as far as the primary.
 */
public final class ScrollMode {
    public static final int PRIMARY = 1;
    public static final int SECONDARY = 2;
    public static final int BOTH = 3;
    public static final int BOTH_LIMITED = 4;

    private ScrollMode() {
    }
}
