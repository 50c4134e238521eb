package cn.brivovia.im.biz.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * The long-press menu of a conversation or a message: a list of labels, each with its action
 * code.
 */
public final class ConversationMenuDialog {

    /** Told the chosen row's index, its action code and the extra data given to show(). */
    public interface MenuClickListener {
        void onMenuClick(Dialog dialog, int which, int action, Object extraData);
    }

    private ConversationMenuDialog() {
    }

    public static Dialog show(Activity activity, CharSequence title, List<CharSequence> labels,
                              final List<Integer> actions, final Object extraData, final MenuClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setItems(labels.toArray(new CharSequence[labels.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    int action = actions != null && which < actions.size() ? actions.get(which) : which;
                    listener.onMenuClick((Dialog) dialog, which, action, extraData);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
