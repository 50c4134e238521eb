package cn.brivovia.library.uilib.adapter.progressbutton;

/**
 * Holds its button reference and adds nothing to the ButtonState marker.
 */
final class CompleteButtonState implements ButtonState {
    final CircularProgressButton mButton;

    CompleteButtonState(CircularProgressButton button) {
        mButton = button;
    }
}
