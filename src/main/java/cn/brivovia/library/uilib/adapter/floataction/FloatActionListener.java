package cn.brivovia.library.uilib.adapter.floataction;

/** Told when the floating buttons should show (list scrolled up) or hide (scrolled down). */
public interface FloatActionListener {
    void onShow();

    void onHide();
}
