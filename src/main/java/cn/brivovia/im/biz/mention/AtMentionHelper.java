package cn.brivovia.im.biz.mention;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.model.AtMsgCache;

/**
 * The @ mentions of the chat part: inserts a mention into the input, keeps the last message
 * that mentioned the signed-in user per group (mentionStore) and tells the conversation list.
 */
public final class AtMentionHelper {

    /** Told when a message that mentions the signed-in user arrives. */
    public interface ChatStateListener {
        void onMessageReceived(ChatMessage msg);
    }

    public final AtMsgCache mentionStore;

    private final HashSet<ChatStateListener> listeners = new HashSet<ChatStateListener>();

    public AtMentionHelper(Context context) {
        mentionStore = new AtMsgCache(context);
    }

    /** The mention texts ("@name(ucid)") in the text. */
    public static List<String> findMentions(String text) {
        List<String> list = new ArrayList<String>();
        if (text != null) {
            Matcher m = MentionHelper.MENTION.matcher(text);
            while (m.find()) {
                list.add(m.group());
            }
        }
        return list;
    }

    /** Inserts a mention of the member at the cursor of the input. */
    public void insertAt(Context context, EditText editText, String name, long ucid, long groupId) {
        Editable text = editText.getText();
        int start = Math.max(0, editText.getSelectionStart());
        // An "@" the user typed to start the mention is replaced.
        if (start > 0 && text.charAt(start - 1) == '@') {
            start--;
        }
        int end = Math.max(start, editText.getSelectionEnd());
        String mention = "@" + name + "(" + ucid + ") ";
        text.replace(start, end, mention);
        editText.setSelection(Math.min(text.length(), start + mention.length()));
    }

    /** Keeps a group message that mentions the user and tells the listeners. */
    public void onMention(long groupId, ChatMessage message) {
        mentionStore.save(groupId, message);
        for (ChatStateListener l : new ArrayList<ChatStateListener>(listeners)) {
            l.onMessageReceived(message);
        }
    }

    public void register(ChatStateListener listener) {
        listeners.add(listener);
    }

    public void unregister(ChatStateListener listener) {
        listeners.remove(listener);
    }

    /** Reads the store of the signed-in account again. */
    public void reload() {
        mentionStore.reloadPreferences();
    }
}
