/*
 * Listener that EmotionPanel sets on the content edit text; a click runs no code of its own here.
 */
package cn.brivovia.sns.publish;

import android.view.View;

final class EditTextClickListener implements View.OnClickListener {
    final EmotionPanel panel;

    EditTextClickListener(EmotionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
    }
}
