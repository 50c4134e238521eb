/*
 * Only wraps the Anchor enum: the side of its target where a guide tip picture goes.
 */
package cn.brivovia.library.uilib.generic;

/**
 * 引导提示图相对目标控件的位置。
 */
public final class GuideTip {

    public enum Anchor {
        ABOVE, BELOW
    }

    private GuideTip() {
    }
}
