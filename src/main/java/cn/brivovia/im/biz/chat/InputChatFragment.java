/*
 * Chat panel that adds the keyboard, the extend menu and the emoticon menu to ChatPanel, along
 * with long-press menus and picture results. initViews builds one ExtendMenuController for the
 * window and root layout and gets the editor bar from it. inflateExtendMenu later builds the
 * ChatExtendMenu, whose listener is an ImageSendCallback. Toolbar taps toggle the extra or
 * emoticon menu, while hideInputPanel, resetInputPanel, onStop and back presses close them.
 * onActivityResult turns album and camera results into a Uri for the extend menu, and message or
 * number menus open through ConversationMenuDialog.
 */
package cn.brivovia.im.biz.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.base.utils.UriUtil;
import cn.brivovia.im.biz.common.util.ConversationMenuDialog;
import cn.brivovia.im.biz.common.util.FragmentHolder;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public class InputChatFragment extends ChatPanel {

    /**
     * Supplies the activity, window and toolbar; showNumberMenu casts it to ChatFragment, so that
     * method needs a ChatFragment here.
     */
    protected IMFragmentWrapper fragmentWrapper;
    /**
     * Null until initViews runs, then built once and kept for the fragment's life.
     */
    ExtendMenuController inputManager;
    /**
     * Built lazily by inflateExtendMenu; while it is null, onActivityResult forwards no picture.
     */
    ChatExtendMenu extensionMenu;
    AlertViewHolder noticeBar;

    /**
     * Inflates the menu layout into the given frame on every call, but builds the ChatExtendMenu
     * only the first time, bound to the grid view of that first inflation.
     */
    static void inflateExtendMenu(InputChatFragment fragment, FrameLayout layout) {
        fragment.fragmentWrapper.getActivity().getLayoutInflater().inflate(R.layout.im_view_chat_ex_menu, layout);
        GridView gridView = (GridView) layout.findViewById(R.id.gridView);
        if (fragment.extensionMenu == null) {
            fragment.extensionMenu = new ChatExtendMenu(fragment.fragmentWrapper, gridView);
            fragment.extensionMenu.listener = new ImageSendCallback(fragment);
        }
    }

    public InputChatFragment(IMFragmentWrapper wrapper){
        this.fragmentWrapper = wrapper;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container){
        // A root view set earlier is reused rather than inflated again before the base class
        // builds on it.
        if(this.rootView == null) {
            rootView = inflater.inflate(R.layout.im_chat_fragment_chat_list, container, false);
        }
        return super.createView(inflater, container);
    }

    @Override
    public void initViews(View parentView) {
        this.statPage = "client-chat";
        this.rootView = parentView;

        // The guard keeps a second initViews call from making a new controller and editor bar;
        // editorBar is assigned before super.initViews(parentView) runs.
        if (this.inputManager == null) {
            // The view with id layout_root must be an InputMethodRelativeLayout or the cast fails.
            InputMethodRelativeLayout messageContainer = (InputMethodRelativeLayout) parentView.findViewById(R.id.layout_root);
            this.inputManager = new ExtendMenuController(fragmentWrapper.getActivity().getWindow(), messageContainer);
            this.editorBar = this.inputManager.createView(R.layout.im_view_chat_msg_editor_bar, new ExtraLayerCallback(this));
            this.inputManager.visibilityListener = new BottomMenuShowListener(this, messageContainer);
        }
        super.initViews(parentView);
    }

    @Override
    protected final void hideInputPanel() {
        // Hides only when the keyboard or the extend menu is up; with both down, nothing is
        // called.
        if (this.inputManager != null && (this.inputManager.keyboardListener.keyboardShown || this.inputManager.isExtendMenuShowing())) {
            this.inputManager.hideExtendMenu();
        }
    }

    @Override
    public boolean isBackHandled() {
        // The input manager gets the back press first; when it returns true the base class never
        // sees it.
        if (this.inputManager != null && this.inputManager.onBackPressed()) {
            return true;
        }
        return super.isBackHandled();
    }

    @Override
    protected boolean onToolbarClick(View view){
        // Returns true for the attachment and emoticon ids and false for any other view, leaving
        // that view to the caller.
        switch(view.getId()){
            case R.id.iv_extension:
                // With the bottom panel open and the extend menu closed, the panel is hidden
                // before the menu is toggled.
                if (this.bottomPanel.getVisibility() == View.VISIBLE && !this.inputManager.isExtendMenuShowing()) {
                    this.bottomPanel.hide();
                }
                if(this.inputManager != null) {
                    this.inputManager.toggleExtraMenu();
                }
                StatAggregator.getInstance().incrementCount("btn_attachment`imltxqy_all``");
                break;
            case R.id.iv_emotion:
                if(this.inputManager != null) {
                    this.inputManager.toggleEmoticonMenu();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    protected void showMessageMenu(final View view, final ChatMessage chatMessage, boolean canCopy, boolean showFavMenu){
        // resultData and ids are parallel lists: the action code at each index belongs to the
        // label at the same index, with 1 forward, 2 copy and 3 delete, and delete always last.
        // For canCopy false and showFavMenu true they become [1, 3] and [forward, delete].
        List<Integer> resultData = new ArrayList<>();
        List<CharSequence> ids = new ArrayList<>();
        if(showFavMenu){
            resultData.add(1);
            ids.add(this.context.getString(R.string.forward));
        }
        if(canCopy){
            resultData.add(2);
            ids.add(this.context.getString(R.string.copy));
        }
        resultData.add(3);
        ids.add(this.context.getString(R.string.delete));
        // Stat variant: "c" when both forward and copy are offered, "b" for forward alone, "a"
        // otherwise, so copy without forward also reports "a".
        String s = "a";
        if(canCopy && showFavMenu){
            s = "c";
        }else if(showFavMenu){
            s = "b";
        }
        StatAggregator.getInstance().addStat("btn_presschat", "imltxqy_all", s);
        FragmentActivity activity = this.fragmentWrapper.getActivity();
        CharSequence title = null;
        IMFragmentWrapper wrapper = this.fragmentWrapper;
        // The dialog title is the toolbar title when a toolbar exists, else null.
        if(wrapper.toolBar != null){
            title = wrapper.toolBar.titleView.getText();
        }
        ConversationMenuDialog.show(activity, title, ids, resultData, null, new MessageActionCallback(this, chatMessage));
    }

    /** The menu of a number tapped in a message: copy, search, open the group of that number. */
    @Override
    protected void showNumberMenu(String number) {
        List<CharSequence> labels = new ArrayList<>();
        labels.add(this.context.getString(R.string.copy));
        labels.add(this.context.getString(R.string.im_search));
        labels.add(this.context.getString(R.string.im_chat_number_open_group));
        // No code list is passed, only labels; the listener gets the chat views callback and the
        // tapped number.
        ConversationMenuDialog.show(this.fragmentWrapper.getActivity(), null, labels, null, null,
                new ChatDialogActionListener(((ChatFragment) this.fragmentWrapper).getChatViewsCallback(), number));
    }

    @Override
    protected final void insertMention(View mentionView, ChatMessage chatMessage){
        super.insertMention(mentionView, chatMessage);
        // Mention text is inserted only in group chats; other chat types get only the base
        // behaviour.
        if(this.getBizType() == ChatTypes.ChatType.GroupChat.code){
            String mentionName = chatMessage.getNickname();
            if(!TextUtils.isEmpty(mentionName)) {
                if(chatMessage.getTag() instanceof GroupMemberInfo){
                    GroupMemberInfo memberInfo = (GroupMemberInfo)chatMessage.getTag();
                    // When the shown nickname equals the member's remark, the mention uses the
                    // group nickname, or the user name if that is empty. Example: remark "R",
                    // empty group nickname and user name "U" insert "U".
                    if(TextUtils.equals(mentionName, memberInfo.remark)) {
                        if (TextUtils.isEmpty(memberInfo.groupNickname)) {
                            mentionName = memberInfo.userName;
                        } else {
                            mentionName = memberInfo.groupNickname;
                        }
                    }
                }
                // Voice mode is left through resetInputPanel before the text goes into
                // inputEditText.
                if(this.voiceMode) {
                    resetInputPanel();
                }
                ChatController.getInstance(this.context).chatStore.insertAt(this.context, this.inputEditText, mentionName, chatMessage.getUid(), this.groupId);
                this.inputEditText.requestFocus();
                showSoftInput();
                // Stat tag by group kind: "jtq" army, "ghq" guild, "ptq" for any other group and
                // when groupInfo is null.
                String track = "ptq";
                if(this.groupInfo != null && this.groupInfo.isArmyGroup()){
                    track = "jtq";
                }else if(this.groupInfo != null && this.groupInfo.isGuildGroup()){
                    track = "ghq";
                }
                StatAggregator.getInstance().addStat("groupat", "ltxqy_all", track, "ca");
            }
        }
    }

    @Override
    public final void resetInputPanel(){
        super.resetInputPanel();
        // After the base reset, the extend menu is closed only while the bottom panel is not
        // visible.
        if(this.bottomPanel.getVisibility() != View.VISIBLE && this.inputManager != null){
            this.inputManager.hideExtendMenu();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data){
        // Set only in the camera branch; true when the captured file is on disk.
        boolean fileExists = false;
        if(extensionMenu != null) {
            ChatExtendMenu menu = extensionMenu;
            FragmentHolder photoPicker = menu.helper;
            Uri uri = null;
            switch (requestCode) {
                // picture picked from the album
                case 161:
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        uri = data.getData();
                        if (uri != null) {
                            // A content Uri that resolves to a path is replaced by a file Uri;
                            // otherwise the returned Uri is passed on unchanged.
                            String path = UriUtil.getFilePath(photoPicker.context, uri);
                            if (!TextUtils.isEmpty(path)) {
                                uri = Uri.fromFile(new File(path));
                            }
                        }
                    }
                    break;
                // picture taken with the camera
                case 162: {
                    Uri cameraUri = photoPicker.uri;
                    // The camera branch ignores resultCode and the intent: only a file-scheme Uri
                    // whose file exists is passed on, so a capture that left no file sends
                    // nothing.
                    if (cameraUri != null && cameraUri.getScheme().equals("file")) {
                        String path = cameraUri.getPath().replace("file://", "");
                        fileExists = new File(path).exists();
                    }
                    if (fileExists) {
                        uri = photoPicker.uri;
                    }
                    break;
                }
                default:
                    break;
            }
            // Only a resolved Uri reaches the menu; the base class gets every result afterwards,
            // whatever the request code.
            if (uri != null) {
                menu.notifyImageSelected(uri);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the fragment closes the extend menu whenever a controller exists.
        if (this.inputManager != null) {
            this.inputManager.hideExtendMenu();
        }
    }

}
