package cn.brivovia.library.uilib.adapter.progressbutton;

/**
 * State marker that only keeps a reference to its owning button.
 */
final class ProgressButtonState implements ButtonState {
    final CircularProgressButton mButton;

    ProgressButtonState(CircularProgressButton button) {
        mButton = button;
    }
}
