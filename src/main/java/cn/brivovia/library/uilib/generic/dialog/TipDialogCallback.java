package cn.brivovia.library.uilib.generic.dialog;

/** Told when the button of a TipDialog is tapped. */
public interface TipDialogCallback {
    void onButtonClick();
}
