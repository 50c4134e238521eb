package cn.brivovia.library.uilib.adapter.progressbutton;

/**
 * Holds its button reference and adds nothing to the ButtonState marker.
 */
final class IdleButtonState implements ButtonState {
    final CircularProgressButton mButton;

    IdleButtonState(CircularProgressButton button) {
        mButton = button;
    }
}
