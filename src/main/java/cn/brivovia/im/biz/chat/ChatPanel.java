/*
 * Runs one conversation's message list and editor bar for a hosting fragment, which must call the
 * methods in lifecycle order. initViews, reached directly or through createView, binds the list,
 * adapter and scroll loading, and wires the editor only when editorBar is already set.
 * setArguments picks the chat, and the first onStart creates the ChatMessageLoader, registers the
 * listeners and requests the first page. The loader hands pages back through showInitialMessages
 * and showMessages, and scrolling to the top asks it for older ones. Sending puts the message into
 * the adapter first and then passes it to IMManager with an upload step. Subclasses fill the empty
 * hooks such as onToolbarClick and showMessageMenu.
 */
package cn.brivovia.im.biz.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.im.biz.chat.adapter.ChatAdapter;
import cn.brivovia.im.biz.chat.adapter.item.ChatItem;
import cn.brivovia.im.biz.chat.adapter.item.message.TimeDividerFactory;
import cn.brivovia.im.biz.chat.codec.CardContentCodec;
import cn.brivovia.im.biz.chat.codec.ImageContentCodec;
import cn.brivovia.im.biz.chat.codec.LinkContentCodec;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.chat.voice.VoicePlayController;
import cn.brivovia.im.biz.common.callback.GroupDataCallback;
import cn.brivovia.im.biz.common.util.KeyboardUtils;
import cn.brivovia.im.biz.common.voice.VoicePlayManager;
import cn.brivovia.im.biz.common.voice.ui.RecordView;
import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;
import cn.brivovia.im.biz.common.voice.ui.VoiceRecordButton;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.core.base.MessagePreprocessor;
import cn.brivovia.im.push.config.Configuration;
import cn.brivovia.im.push.interfaces.MessageListener;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.uilib.adapter.slidingmenu.GalleryFragment;
import jiuyou.lt.R;

/**
 * The chat panel: the message list of one conversation, loaded page by page from the local store
 * and kept up to date with received messages, and the editor bar that sends text, voice and
 * pictures. A fragment hosts it and passes on its lifecycle.
 */
public abstract class ChatPanel implements ChatItem.ItemActionListener {

    /** Told after a picture was handed to sending. */
    public interface SendCallback {
        void onSend();
    }

    /** Told the length of each recorded voice message. */
    public interface RecordListener {
        void onRecorded(int durationSec);
    }

    /**
     * The application context from initViews, used for toasts, strings and the voice singletons.
     */
    public Context context;
    public View rootView;
    public String statPage;
    /**
     * Must be set before initViews; otherwise inputEditText and the other editor views stay null.
     */
    public View editorBar;
    public BottomPanel bottomPanel;
    public ListView listView;
    public ChatAdapter adapter;
    public EditText inputEditText;
    public View sendButton;
    public View moreButton;
    public VoiceRecordButton recordButton;
    public RecordView recordView;
    /**
     * Toggled by the voice switch; when true the record button shows and the text input is hidden.
     */
    public boolean voiceMode;

    /**
     * SingleChat until setArguments reads a ChatType from the arguments.
     */
    public ChatTypes.ChatType chatType = ChatTypes.ChatType.SingleChat;
    public long targetId;
    public long ownerUcid;
    /**
     * Equals targetId for group chats only; it stays 0 otherwise.
     */
    public long groupId;
    public BaseGroupInfo groupInfo;
    public String refer;

    public SendCallback sendCallback;
    public RecordListener recordListener;

    /** Kept while the text in the input came from a draft or a forward. */
    public boolean keepInputFocus;
    /** An "@" the panel itself inserts, which must not open the member picker. */
    public String skipAtText = "";
    /** A character before "@" that makes it part of a word (a mail address), not a mention. */
    public Pattern mentionPrefixPattern = Pattern.compile("[A-Za-z0-9_.]");

    /**
     * Set by onDestroy; refreshMessages, the message listener and the failure toast check it so
     * that nothing touches the list afterwards.
     */
    public boolean destroyed;
    /**
     * True only between onResume and onPause; the send failure toast appears only then.
     */
    public boolean foreground;

    /**
     * Null until the first onStart; once set, onStart does not register listeners or load the
     * first page again.
     */
    ChatMessageLoader loader;
    /**
     * Read from the arguments and copied to the loader when it is created, so setArguments has to
     * run before the first onStart.
     */
    private int unreadCount;
    /**
     * Starts true so scrolling to the top can load older pages until setNoMoreHistory stops it.
     */
    private boolean hasMoreHistory = true;
    private View unreadTipView;
    /**
     * A single instance, so the object unregistered in onDestroy is the same one registered in
     * onStart.
     */
    private final MessageListener messageListener = new PanelMessageListener();

    // ---------------------------------------------------------------- views

    public View createView(LayoutInflater inflater, ViewGroup container) {
        // rootView must already be set, because initViews dereferences the view it is given.
        initViews(rootView);
        return rootView;
    }

    public void initViews(View parentView) {
        rootView = parentView;
        context = parentView.getContext().getApplicationContext();
        // The signed-in user's id is taken once here; it becomes the sender of drafts and sent
        // messages.
        ownerUcid = Configuration.myUid;
        listView = (ListView) parentView.findViewById(R.id.lv_messages);
        unreadTipView = parentView.findViewById(R.id.tv_unread_tip);
        bottomPanel = new BottomPanel(parentView.findViewById(R.id.layout_bottom_panel));
        recordView = (RecordView) parentView.findViewById(R.id.record_view);
        // The adapter is kept when initViews runs again, so loaded messages survive a new view;
        // only the list is rebound to it.
        if (adapter == null) {
            adapter = new ChatAdapter(parentView.getContext());
            adapter.setItemListener(this);
        }
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Reaching the top loads the next older page.
                if (first == 0 && total > 0 && hasMoreHistory && loader != null && !loader.loading && loader.pageIndex >= 0) {
                    loader.requestHistory();
                }
            }
        });
        // The shared voice controller gets this panel's list; onDestroy clears it only while it
        // still points here.
        VoicePlayController voice = VoicePlayController.getInstance(context);
        voice.listView = listView;
        voice.adapter = adapter;
        if (editorBar != null) {
            initEditorBar(editorBar);
        }
    }

    private void initEditorBar(View bar) {
        inputEditText = (EditText) bar.findViewById(R.id.et_input);
        sendButton = bar.findViewById(R.id.btn_send);
        moreButton = bar.findViewById(R.id.iv_extension);
        recordButton = (VoiceRecordButton) bar.findViewById(R.id.btn_record);
        final View voiceSwitch = bar.findViewById(R.id.iv_voice);
        inputEditText.addTextChangedListener(new MentionTextWatcher(this));
        inputEditText.setOnEditorActionListener(new EditorActionListener(this));
        sendButton.setVisibility(View.INVISIBLE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        View.OnClickListener toolbarClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolbarClick(v);
            }
        };
        // The emotion and more buttons are optional; both go to onToolbarClick, which this class
        // leaves to subclasses.
        View emotion = bar.findViewById(R.id.iv_emotion);
        if (emotion != null) {
            emotion.setOnClickListener(toolbarClick);
        }
        if (moreButton != null) {
            moreButton.setOnClickListener(toolbarClick);
        }
        recordButton.pressListener = new RecordButtonListener(this);
        if (recordView != null) {
            // The recorder is created only when the layout has a record view.
            VoicePlayManager.getInstance(context).createRecorder(recordView, 1000, 60 * 1000, new VoiceRecordCallback(this));
        }
        voiceSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering voice mode also closes the keyboard, since the text input is hidden.
                voiceMode = !voiceMode;
                recordButton.setVisibility(voiceMode ? View.VISIBLE : View.GONE);
                inputEditText.setVisibility(voiceMode ? View.GONE : View.VISIBLE);
                if (voiceMode) {
                    hideSoftInput();
                }
            }
        });
    }

    // ---------------------------------------------------------------- lifecycle

    /** Opens the conversation given in the arguments and loads its latest page. */
    public void setArguments(Bundle args) {
        Object type = args.getSerializable("extra_args_target_type");
        // A missing or non-ChatType value falls back to SingleChat.
        chatType = type instanceof ChatTypes.ChatType ? (ChatTypes.ChatType) type : ChatTypes.ChatType.SingleChat;
        targetId = args.getLong("extra_args_target_id");
        refer = args.getString("extra_args_stat_refer");
        unreadCount = args.getInt("extra_args_msg_unread_count");
        if (chatType == ChatTypes.ChatType.GroupChat) {
            groupId = targetId;
        }
        String content = args.getString("extra_args_content");
        // The text is applied only when the editor was wired before this call.
        if (content != null && inputEditText != null) {
            inputEditText.setText(content);
        }
    }

    public void onStart() {
        // The loader is built only once, so a second onStart neither registers listeners twice nor
        // reloads the first page.
        if (loader == null) {
            loader = new ChatMessageLoader(context, this, new TimeDividerFactory());
            loader.unreadCount = unreadCount;
            IMManager manager = IMManager.InstanceHolder.getInstance();
            // Registered for this chat type only; onNewMessage filters by target id.
            manager.registerMessageListener(new int[]{getBizType()}, messageListener);
            manager.addConversationListener(getBizType(), targetId, new UnreadCountListener(this));
            loader.requestHistory();
        }
    }

    public void onResume() {
        foreground = true;
        // Marks this chat as the current one; onPause clears it with 0, 0.
        ChatController.getInstance(context).setCurrentChat(getBizType(), targetId);
    }

    public void onPause() {
        foreground = false;
        ChatController.getInstance(context).setCurrentChat(0, 0);
        hideSoftInput();
        // What is left in the input stays as the chat's draft (an empty input drops it).
        if (inputEditText != null) {
            // The draft is a message of content type 1, like a sent text, with state 1792, the
            // value showInitialMessages looks for to restore it.
            ChatMessage draft = ChatMessage.makeSendMessage(ownerUcid, targetId, getBizType(), 1, null);
            draft.setContent(inputEditText.getText().toString());
            draft.setMessageState(1792);
            IMManager.InstanceHolder.getInstance().bizManager.saveDraft(draft);
        }
    }

    public void onStop() {
        VoicePlayController.getInstance(context).stopPlaying();
    }

    public void onDestroy() {
        destroyed = true;
        // Uses the same listener instance that onStart registered.
        IMManager.InstanceHolder.getInstance().unregisterMessageListener(new int[]{getBizType()}, messageListener);
        VoicePlayController voice = VoicePlayController.getInstance(context);
        // Another panel may have taken the shared controller since, so it is cleared only when it
        // still holds this list.
        if (voice.listView == listView) {
            voice.listView = null;
            voice.adapter = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** True when the panel used the back press (to close a panel). */
    public boolean isBackHandled() {
        // In voice mode the back press returns to the text input and is consumed.
        if (voiceMode) {
            resetInputPanel();
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- editor

    public int getBizType() {
        return chatType.code;
    }

    protected void hideInputPanel() {
    }

    /** Handles a click on a button of the editor bar; false for buttons it does not know. */
    protected boolean onToolbarClick(View view) {
        // The base class handles no button.
        return false;
    }

    /** Back to the text input. */
    public void resetInputPanel() {
        if (voiceMode) {
            voiceMode = false;
            recordButton.setVisibility(View.GONE);
            inputEditText.setVisibility(View.VISIBLE);
        }
    }

    public void showSoftInput() {
        KeyboardUtils.showSoftInput(this.context, this.inputEditText);
    }

    public void hideSoftInput() {
        // The editor may never have been wired when editorBar was not set.
        if (inputEditText != null) {
            KeyboardUtils.hideSoftInput(this.context, this.inputEditText.getWindowToken());
        }
    }

    /** Enables the input (public accounts disable it while a menu action runs). */
    public void setMenuEnabled(boolean enabled) {
        if (editorBar != null) {
            editorBar.setEnabled(enabled);
        }
    }

    /** An "@" was typed in a group chat: the member picker opens. */
    public void startMention(CharSequence text) {
    }

    /** A long press on an avatar starts a mention of the sender. */
    protected void insertMention(View mentionView, ChatMessage chatMessage) {
        skipAtText = "@";
    }

    /** A single chat with a user the signed-in user does not follow. */
    public boolean isNotFollowing() {
        return false;
    }

    /** Sends the text of the input and clears it. */
    public void sendText() {
        String text = inputEditText.getText().toString();
        // Blank or whitespace-only input is not sent and stays in the field; other text is sent
        // untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        ChatMessage message = ChatMessage.makeSendMessage(ownerUcid, targetId, getBizType(), 1, null);
        message.setContent(text);
        sendMessage(message);
        // Cleared after sending, so the draft saved on the next onPause is empty.
        inputEditText.setText("");
    }

    /**
     * Shows the message at the end of the list and sends it; pictures and voice are uploaded
     * first.
     */
    public void sendMessage(ChatMessage message) {
        // The sender is always the signed-in user; the row shows at once and the send callback
        // updates its state later.
        message.setUid(ownerUcid);
        adapter.addMessage(message);
        listView.setSelection(adapter.getCount() - 1);
        IMManager.InstanceHolder.getInstance().sendMessage(message, new MessageSendCallback(this, message),
                new UploadPreprocessor(), refer);
    }

    /** Sends a failed message again. */
    final void resend(ChatMessage message) {
        // The same message object stays in the list, so only a redraw is needed to show it as
        // sending; it is not added again.
        message.setMessageState(ChatMessage.STATE_SENDING);
        message.setResent(true);
        refreshMessages();
        IMManager.InstanceHolder.getInstance().sendMessage(message, new MessageSendListener(this, message),
                new UploadPreprocessor(), refer);
    }

    /** Uploads the file of a picture or voice message before it is sent. */
    final class UploadPreprocessor implements MessagePreprocessor {
        @Override
        public void preprocessMessage(MessageInfo message, PreprocessCallback callback) {
            // A plain MessageInfo is wrapped so the upload code gets a ChatMessage; type 3 is
            // uploaded as a picture, type 2 as audio, and any other type is accepted at once.
            ChatMessage chatMessage = message instanceof ChatMessage ? (ChatMessage) message : new ChatMessage(message);
            if (message.getContentType() == 3) {
                new PictureUploadTask(0, chatMessage, context, callback).run();
            } else if (message.getContentType() == 2) {
                ChatAudioUploader.uploadAudio(context, chatMessage, callback);
            } else {
                callback.onAccepted();
            }
            // When a wrapper was made, its content is copied back onto the original message.
            if (chatMessage != message) {
                message.setContent(chatMessage.getContent());
            }
        }
    }

    // ---------------------------------------------------------------- list

    public void refreshMessages() {
        if (!destroyed) {
            // Posted to the list's queue, so the redraw runs on the UI thread; nothing is posted
            // after destroy.
            listView.post(new AdapterRefresher(this));
        }
    }

    public void refreshMessageList() {
        refreshMessages();
    }

    /** Called with each converted page before it is shown. */
    public void prepareMessages(List<ChatMessage> messages) {
    }

    /** The first page: the list is replaced and scrolled to its end. */
    public void showInitialMessages(List<MessageInfo> infos, List<ChatMessage> messages, int unreadCount) {
        // A copy, so removing the draft does not change the loader's list.
        List<ChatMessage> list = new ArrayList<ChatMessage>(messages);
        // The chat's draft comes last; it goes back into the input.
        if (!list.isEmpty() && list.get(list.size() - 1).getMessageState() == 1792) {
            ChatMessage draft = list.remove(list.size() - 1);
            // The draft goes back only into an empty input, so text that is already there wins.
            if (inputEditText != null && inputEditText.length() == 0) {
                inputEditText.setText(draft.getContent());
            }
        }
        // Rows already in the adapter, such as a message sent before the page arrived, stay after
        // the page; a page of 20 plus 1 such row gives 21 rows, with the selection on row 20.
        list.addAll(adapter.messages != null ? adapter.messages : new ArrayList<ChatMessage>());
        adapter.setMessages(list);
        listView.setSelection(adapter.getCount() - 1);
    }

    /** An older page goes on top; the first shown row stays where it is. */
    public void showMessages(List<ChatMessage> messages) {
        int first = listView.getFirstVisiblePosition();
        adapter.prependMessages(messages);
        // For example, with first visible row 3 and 20 older rows prepended, the selection moves
        // to 23, so the same row stays on top.
        listView.setSelection(first + messages.size());
    }

    public void setNoMoreHistory() {
        hasMoreHistory = false;
    }

    public void setHasMoreHistory() {
        hasMoreHistory = true;
    }

    /** Scrolls to the message with the index. */
    public void jumpToIndex(int index) {
        // A linear scan of the shown rows; when no message has the index, the list does not move.
        for (int i = 0; i < adapter.getCount(); i++) {
            ChatMessage m = adapter.getMessage(i);
            if (m != null && m.getIndex() == index) {
                listView.setSelection(i);
                return;
            }
        }
    }

    /** Shows how many messages are unread above; a click scrolls to the first of them. */
    public void showUnreadTip(final int unreadIndex, int count) {
        // The tip shows only when the layout's view is a TextView.
        if (unreadTipView instanceof TextView) {
            ((TextView) unreadTipView).setText(context.getString(R.string.im_chat_unread_tip, count));
            unreadTipView.setVisibility(View.VISIBLE);
            unreadTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    jumpToIndex(unreadIndex);
                }
            });
        }
    }

    static void hideUnreadTipWhenAllRead(ChatPanel panel, int unreadCount) {
        // The tip is hidden only when no unread message is left.
        if (unreadCount == 0 && panel.unreadTipView != null) {
            panel.unreadTipView.setVisibility(View.GONE);
        }
    }

    static void resendMessage(ChatPanel panel, ChatMessage message) {
        panel.resend(message);
    }

    /** Opens the url of a shared link or card. */
    static void openCardUrl(ChatPanel panel, View cardView) {
        // A url from a tapped url span wins; otherwise it comes from the message's link content or
        // from its single card, and nothing opens when neither gives one.
        Object url = cardView.getTag(R.id.im_chat_text_item_url_span);
        Object tag = cardView.getTag();
        if (url == null && tag instanceof ChatMessage) {
            Object info = ((ChatMessage) tag).getMessageContentInfo();
            if (info instanceof LinkContentCodec.LinkContent) {
                url = ((LinkContentCodec.LinkContent) info).url;
            } else if (info instanceof CardContentCodec.CardContent && ((CardContentCodec.CardContent) info).single != null) {
                url = ((CardContentCodec.CardContent) info).single.url;
            }
        }
        if (url != null) {
            Bundle args = new Bundle();
            args.putString("url", url.toString());
            Framework.getInstance().getNavigator().sendMessage("im_chat_enter_url", args);
        }
    }

    public void onSendFailed(MessageInfo message, int errorCode, String errorMsg) {
        onSendMessageFailed(message, errorCode, errorMsg);
    }

    public void onSendMessageFailed(MessageInfo message, int errorCode, String errorMsg) {
        // Failures are only reported while the panel is shown and alive.
        if (foreground && !destroyed) {
            Toast.makeText(context, context.getString(R.string.im_chat_send_failed), Toast.LENGTH_SHORT).show();
        }
    }

    protected void showMessageMenu(View view, ChatMessage chatMessage, boolean canCopy, boolean showFavMenu) {
    }

    protected void showNumberMenu(String number) {
    }

    // ---------------------------------------------------------------- item events

    static ChatMessage messageOf(View view) {
        // The message tag under the item id is checked first, then the plain tag; the result is
        // null when neither holds a ChatMessage.
        Object tag = view.getTag(R.id.im_chat_text_item_message);
        if (!(tag instanceof ChatMessage)) {
            tag = view.getTag();
        }
        return tag instanceof ChatMessage ? (ChatMessage) tag : null;
    }

    @Override
    public void onItemClick(View view) {
        new MessageSender(this).onClick(view);
    }

    @Override
    public void onItemLongClick(View view) {
        ChatMessage message = messageOf(view);
        if (message == null) {
            return;
        }
        // A long press on an avatar inserts a mention; on other views it opens the menu, allowing
        // copy for types 1 and 4 and the favourite entry for types 1, 3 and 9.
        if (view.getId() == R.id.iv_avatar) {
            insertMention(view, message);
            return;
        }
        int type = message.getContentType();
        showMessageMenu(view, message, type == 1 || type == 4, type == 1 || type == 3 || type == 9);
    }

    /** Acts on a click in a message row. */
    public static final class MessageSender {
        final ChatPanel panel;

        MessageSender(ChatPanel panel) {
            this.panel = panel;
        }

        /**
         * The branches are checked in order, so the send-failure icon wins over the others and the
         * number span is checked last.
         */
        void onClick(View view) {
            ChatMessage message = messageOf(view);
            int id = view.getId();
            if (id == R.id.iv_send_fail && message != null) {
                confirmResend(message);
            } else if (view instanceof VoicePlayButton) {
                // A message in state 1024 is moved to 1280 and stored before playback starts.
                if (message != null && message.getMessageState() == 1024) {
                    message.setMessageState(1280);
                    IMManager.InstanceHolder.getInstance().updateMessage(message, null);
                }
                VoicePlayController.getInstance(panel.context).startPlaying((VoicePlayButton) view);
            } else if (id == R.id.iv_image && message != null) {
                openPictures(message);
            } else if (view.getTag(R.id.im_chat_text_item_url_span) != null || id == R.id.layout_card) {
                new ViewCallback(this, view).onResult(true);
            } else if (view.getTag(R.id.im_chat_text_item_number_span) != null) {
                // Cleared, so that the text view's own click after the span's opens no second menu.
                panel.showNumberMenu(view.getTag(R.id.im_chat_text_item_number_span).toString());
                view.setTag(R.id.im_chat_text_item_number_span, null);
            }
        }

        private void confirmResend(final ChatMessage message) {
            final GroupDataCallback callback = new ConfirmCallback(this, message);
            android.app.Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
            // When there is no current activity to show the dialog, the message is resent without
            // asking.
            if (activity == null) {
                callback.onResult(true);
                return;
            }
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.im_chat_resend_confirm)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onResult(true);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }

        /** Opens the pictures of the chat, starting at the clicked one. */
        private void openPictures(ChatMessage clicked) {
            // Collects the url of every picture row that has one; index is the clicked picture's
            // place in that list, so with pictures on rows 2, 5 and 9 a click on row 5 gives index
            // 1. When the clicked row has no url, index stays 0.
            ArrayList<String> urls = new ArrayList<String>();
            int index = 0;
            for (int i = 0; i < panel.adapter.getCount(); i++) {
                ChatMessage m = panel.adapter.getMessage(i);
                if (m != null && m.getContentType() == 3) {
                    ImageContentCodec.ImageContent image = (ImageContentCodec.ImageContent) m.getMessageContentInfo();
                    if (image != null && image.url != null) {
                        if (m == clicked) {
                            index = urls.size();
                        }
                        urls.add(image.url);
                    }
                }
            }
            Bundle args = new Bundle();
            args.putStringArrayList("args_url_list", urls);
            args.putInt("index", index);
            Framework.getInstance().getNavigator().startFragment(GalleryFragment.class.getName(), args);
        }
    }

    /** Receives the messages of this chat while the panel is open. */
    final class PanelMessageListener implements MessageListener {
        @Override
        public void onNewMessage(final MessageInfo message) {
            // Messages for other targets, the user's own messages and any arriving after destroy
            // are ignored; the user's own sent messages were already added by sendMessage.
            if (message.getTargetId() != targetId || message.isOwner() || destroyed) {
                return;
            }
            listView.post(new Runnable() {
                @Override
                public void run() {
                    ChatMessage chatMessage = new ChatMessage(message);
                    adapter.addMessage(chatMessage);
                    // The list follows only when the user is near the end: with 30 rows after the
                    // add, a last visible position of 27 or more scrolls to the end.
                    if (listView.getLastVisiblePosition() >= adapter.getCount() - 3) {
                        listView.setSelection(adapter.getCount() - 1);
                    }
                    // The open chat reads the message at once; voice keeps its unread mark.
                    if (message.getContentType() != 2) {
                        List<MessageInfo> read = new ArrayList<MessageInfo>();
                        read.add(message);
                        loader.notifyMessagesChanged(read);
                    }
                }
            });
        }

        @Override
        public void onMessageStatusChanged(MessageInfo message) {
            // Any status change redraws the whole list.
            refreshMessages();
        }
    }

    /** The bottom panel of a public account's menu. */
    public static final class BottomPanel {
        final View view;

        BottomPanel(View view) {
            this.view = view;
        }

        public int getVisibility() {
            // A layout without the panel reports GONE.
            return view != null ? view.getVisibility() : View.GONE;
        }

        public void hide() {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /** An action run later unless cancelled. */
    public static final class DelayedAction {
        final ChatPanel panel;
        boolean cancelled;
        private final Runnable action;

        DelayedAction(ChatPanel panel, Runnable action) {
            this.panel = panel;
            this.action = action;
        }

        void perform() {
            // The flag is checked when the action runs, so cancelling after scheduling still stops
            // it.
            if (!cancelled) {
                action.run();
            }
        }
    }

    /** Makes the tasks that redraw the message list. */
    public static final class MessageTaskFactory {
        final ChatPanel panel;

        MessageTaskFactory(ChatPanel panel) {
            this.panel = panel;
        }

        MessageTask create() {
            return new MessageTask(this, "ChatPanel[refresh]", 0);
        }
    }
}
