package cn.brivovia.library.uilib.adapter.progressbutton;

/**
 * Holds its button reference and adds nothing to the ButtonState marker.
 */
final class ErrorButtonState implements ButtonState {
    final CircularProgressButton mButton;

    ErrorButtonState(CircularProgressButton button) {
        this.mButton = button;
    }
}
