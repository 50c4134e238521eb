/*
 * Lets the back key pressed in a message box exit the VideoActivity; false is returned for every
 * key, back included.
 */
package cn.brivovia.gamemanager.video;

import android.view.KeyEvent;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class KeyListener implements MessageBoxDialog.KeyDownListener {

    final VideoActivity activity;

    KeyListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.exitActivity();
        }
        return false;
    }
}
