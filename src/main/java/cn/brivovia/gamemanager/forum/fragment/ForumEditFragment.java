/*
 * Composes a new thread in a board, or edits an existing one when a positive tid argument is
 * given, and posts it through SubmitHelper. onCreate copies the arguments into postParams, and
 * onCreateView builds the views once, then fills them from the edited thread or else from the
 * saved draft. Each picked picture goes into images, gets an [img]n[/img] tag in the text and is
 * compressed in the background. onPostChecked decides from checkPostResult whether to post, ask
 * for a captcha first, or stop. The submitting flag blocks both a second post and the draft save
 * on leaving.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.forum.ForumBaseFragment;
import cn.brivovia.gamemanager.forum.helper.SubmitHelper;
import cn.brivovia.gamemanager.forum.model.db.DraftDb;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;
import cn.brivovia.gamemanager.forum.model.pojo.SaveDraft;
import cn.brivovia.gamemanager.forum.model.pojo.Submit;
import cn.brivovia.gamemanager.forum.model.pojo.Type;
import cn.brivovia.gamemanager.forum.view.widget.SelectItemView;
import cn.brivovia.gamemanager.forum.view.widget.VerifyCodeDialog;
import cn.brivovia.gamemanager.forum.view.widget.VoteEditWidget;
import cn.brivovia.gamemanager.home.category.model.CategoryInfo;
import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiuyou.lt.R;

/**
 * Writes a new thread in a board (or edits one of the user's): category, title, text with
 * emotions and pictures, an optional vote. The check of the board's rules runs before the post
 * (PostSubmitClickListener); the captcha follows when the server asks. Unsent text stays as a
 * draft of the board.
 */
public class ForumEditFragment extends ForumBaseFragment implements View.OnClickListener {
    /**
     * Cap on pictures per post: at this count the add button hides, tapping add shows a toast, and
     * addImage drops any extra.
     */
    static final int MAX_IMAGES = 9;
    /**
     * Request code handed to the gallery menu; onActivityResult lets the gallery claim results
     * first.
     */
    private static final int REQUEST_PICTURE = 0x3A20;

    // ---- arguments and post
    int forumId;
    int gameId;
    /**
     * Positive when editing an existing thread: it picks the edit title and actionType 1, and
     * turns off draft saving.
     */
    private int editTid;
    /**
     * Result of the board's rule check, taken from the check_post argument; onPostChecked reads
     * allowNewthread and captchaKey from it.
     */
    CheckPostResult checkPostResult;
    /**
     * Request body: onCreate fills the ids, submitPost the text, pictures and vote, and the
     * captcha dialog the key and code.
     */
    Submit postParams = new Submit();
    /**
     * Chosen category, sent as typeId; it stays 0 when none is picked.
     */
    int categoryId;
    /**
     * True from submitPost until hideLoading; it refuses a second post and skips the draft save in
     * goBack.
     */
    private boolean submitting;

    // ---- views
    InputMethodRelativeLayout rootLayout;
    View contentView;
    LinearLayout container;
    View loadingView;
    View emptyView;
    View bottomLayout;
    View toolLayout;
    EditText titleEdit;
    View titleDivider;
    EditText contentEdit;
    TextView contentTooLongTip;
    TextView categoryView;
    PopupWindow categoryPopupWindow;
    VoteEditWidget voteEditWidget;
    EmoticonSelector emotionPanel;
    /** The panel sized to the keyboard (the emotions). */
    EmoticonSelector panel;
    View morePanel;
    View picturePanel;
    LinearLayout imageContainer;
    GridView listView;
    View addImageButton;
    private TextView imageSizeView;
    PictureAdapter pictureAdapter;
    GalleryMenuFragment gallery;

    // ---- panel state
    int keyboardHeight;
    int remainHeight;
    boolean showEmotion;
    boolean showPicture;
    /**
     * Set when a panel opens so that onContentShown hides the keyboard once; onHideInput clears
     * it.
     */
    boolean hideInputRequested;

    // ---- pictures
    final ArrayList<Uri> images = new ArrayList<Uri>();
    /**
     * Maps an original picture to its compressed copy; a picture with no entry is posted as the
     * original.
     */
    final Map<Uri, Uri> compressedImages = new HashMap<Uri, Uri>();
    /**
     * Total length of the compressed files on disk, shown under the grid; deleting a compressed
     * picture subtracts its file length.
     */
    long compressedSize;
    private int imageIndex;

    /** The picked pictures. */
    final class PictureAdapter extends BaseAdapter {
        /**
         * The adapter's own list, refilled from images by updateImageViews.
         */
        final List<Uri> items = new ArrayList<Uri>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_reply_image_item, parent, false);
            ((NGImageView) view.findViewById(R.id.forum_reply_image)).displayImage(items.get(position).toString(), R.drawable.default_icon_9u);
            // The listener is set again on every bind, so a recycled row deletes the position it
            // currently shows.
            view.findViewById(R.id.forum_reply_image_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tags are numbered from 1, hence position + 1. The picture is removed first
                    // so removeImageTag sees the shortened list.
                    Uri removed = images.remove(position);
                    removeImageTag(position + 1);
                    Uri compressed = compressedImages.remove(removed);
                    if (compressed != null) {
                        compressedSize -= new File(compressed.getPath()).length();
                    }
                    updateImageViews();
                }
            });
            return view;
        }
    }

    /** Drops the text tag of a removed picture and renumbers the tags after it. */
    private void removeImageTag(int number) {
        String text = contentEdit.getText().toString().replace("[img]" + number + "[/img]", "");
        // Runs after the list shrank, so images.size() + 1 is the old highest tag. Going upward
        // never collides because the removed number is already free. Example: three pictures,
        // delete the first: [img]1[/img] is dropped, 2 becomes 1, then 3 becomes 2.
        for (int i = number + 1; i <= images.size() + 1; i++) {
            text = text.replace("[img]" + i + "[/img]", "[img]" + (i - 1) + "[/img]");
        }
        // setText rewrites the whole content, so the cursor position is not kept.
        contentEdit.setText(text);
    }

    /** Pictures chosen in the local album, handed over on the main thread. */
    static final class AttachmentCallback {
        final ForumEditFragment outter;

        AttachmentCallback(ForumEditFragment fragment) {
            this.outter = fragment;
        }

        void deliver(ArrayList list) {
            TaskExecutor.runOnUiThread(new ForumEditAttachTask(this, "ForumEditFragment[onAttachments]", TaskPriority.UI, list));
        }
    }

    /** The page after a thread is out: the draft goes and the page closes. */
    static final class PublishListener {
        final ForumEditFragment fragment;

        PublishListener(ForumEditFragment fragment) {
            this.fragment = fragment;
        }

        void onPublished() {
            // Posting to the view's queue runs DeferredBackRunnable after the current callback
            // returns, not inside it.
            fragment.contentView.post(new DeferredBackRunnable(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getBundleArguments();
        if (args != null) {
            forumId = args.getInt("fid");
            gameId = args.getInt("gameId");
            editTid = args.getInt("tid");
            checkPostResult = args.getParcelable("check_post");
        }
        // 1 marks an edit of tid and 0 a new thread; with no arguments every id stays 0.
        postParams.actionType = editTid > 0 ? 1 : 0;
        postParams.fid = forumId;
        postParams.gameId = gameId;
        postParams.tid = editTid;
        // The user id is read once here, while draft reads and writes fetch it again each time.
        postParams.ucId = AccountUtils.getUcid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only once; a re-created view reuses mRootView and keeps the typed text
        // and pictures.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.forum_edit_page, container, false);
            SubToolBar toolBar = (SubToolBar) findViewById(R.id.header_bar);
            toolBar.setTitleText(getString(editTid > 0 ? R.string.forum_edit_title : R.string.forum_new_thread_title));
            toolBar.setOptionTextRight(getString(R.string.forum_publish));
            toolBar.setOptionTextRightVisible(true);
            toolBar.listener = new PostSubmitClickListener(this);
            rootLayout = (InputMethodRelativeLayout) findViewById(R.id.input_layout);
            rootLayout.keyboardStateListener = new ForumEditKeyboardListener(this);
            contentView = findViewById(R.id.forum_edit_content_layout);
            this.container = (LinearLayout) findViewById(R.id.forum_edit_bottom_container);
            loadingView = findViewById(R.id.forum_edit_loading);
            emptyView = findViewById(R.id.forum_edit_empty);
            bottomLayout = findViewById(R.id.forum_edit_bottom_bar);
            toolLayout = findViewById(R.id.forum_edit_tools);
            titleEdit = (EditText) findViewById(R.id.forum_edit_title);
            titleDivider = findViewById(R.id.forum_edit_title_divider);
            contentEdit = (EditText) findViewById(R.id.forum_edit_content);
            contentTooLongTip = (TextView) findViewById(R.id.forum_edit_too_long_tip);
            categoryView = (TextView) findViewById(R.id.forum_edit_category);
            categoryView.setOnClickListener(this);
            voteEditWidget = (VoteEditWidget) findViewById(R.id.forum_edit_vote);
            emotionPanel = (EmoticonSelector) findViewById(R.id.forum_edit_emotion);
            // panel and emotionPanel refer to the same view.
            panel = emotionPanel;
            morePanel = findViewById(R.id.forum_edit_more_panel);
            picturePanel = findViewById(R.id.forum_edit_picture_panel);
            imageContainer = (LinearLayout) findViewById(R.id.forum_edit_image_container);
            listView = (GridView) findViewById(R.id.forum_edit_images);
            pictureAdapter = new PictureAdapter();
            listView.setAdapter(pictureAdapter);
            addImageButton = findViewById(R.id.forum_edit_add_image);
            addImageButton.setOnClickListener(this);
            imageSizeView = (TextView) findViewById(R.id.forum_edit_image_size);
            findViewById(R.id.forum_edit_emotion_button).setOnClickListener(this);
            findViewById(R.id.forum_edit_image_button).setOnClickListener(this);
            findViewById(R.id.forum_edit_vote_button).setOnClickListener(this);
            contentView.setOnClickListener(new ForumEditFocusClickListener(this));
            bindCategories();
            // Text comes from either the edited thread or the draft, never both.
            restoreDraftOrThread();
            // FocusKeyboardRunnable runs 300 ms later, after the view has been returned and
            // attached.
            titleEdit.postDelayed(new FocusKeyboardRunnable(this), 300);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void bindCategories() {
        Bundle args = getBundleArguments();
        ArrayList<Type> types = args == null ? null : args.<Type>getParcelableArrayList("typeList");
        // With no category list the view is hidden and categoryPopupWindow stays null, so onClick
        // ignores taps on the category view.
        if (types == null || types.isEmpty()) {
            categoryView.setVisibility(View.GONE);
            return;
        }
        final SelectItemView selectItemView = new SelectItemView(getActivity());
        List<CategoryInfo> categories = new ArrayList<CategoryInfo>();
        for (Type type : types) {
            CategoryInfo info = new CategoryInfo();
            info.name = type.name;
            // The mark packs id and type with a comma; for example, id 12 and type 3 give "12,3".
            info.mark = type.id + "," + type.type;
            categories.add(info);
        }
        selectItemView.setCategories(categories);
        selectItemView.listener = new CategorySelectCallback(this, selectItemView);
        GridView grid = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.forum_edit_category_grid, null);
        grid.setAdapter(selectItemView);
        // The popup is focusable, so it takes touches and the back key while shown.
        categoryPopupWindow = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        categoryPopupWindow.setOutsideTouchable(true);
        // A PopupWindow needs a background drawable to close on an outside touch on older Android
        // versions.
        categoryPopupWindow.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(getResources().getColor(R.color.white)));
        categoryPopupWindow.setOnDismissListener(new CategoryPopupDismissListener(this));
    }

    private void restoreDraftOrThread() {
        Bundle args = getBundleArguments();
        PostsThread thread = args == null ? null : (PostsThread) args.getParcelable("thread");
        // An edit passes the thread, and its subject and message win over any draft.
        if (thread != null) {
            titleEdit.setText(thread.subject);
            contentEdit.setText(thread.message);
            return;
        }
        // Drafts are keyed by board and current user.
        SaveDraft draft = InstanceCache.getOrCreate(DraftDb.class).queryDraft(forumId, AccountUtils.getUcid());
        // A draft with neither title nor content leaves the fields untouched.
        if (draft != null && (!TextUtils.isEmpty(draft.title) || !TextUtils.isEmpty(draft.content))) {
            titleEdit.setText(draft.title);
            contentEdit.setText(draft.content);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The popup is null when the board has no categories, so the tap does nothing.
        if (id == R.id.forum_edit_category && categoryPopupWindow != null) {
            categoryView.setSelected(true);
            categoryPopupWindow.showAsDropDown(categoryView);
        } else if (id == R.id.forum_edit_emotion_button) {
            // Toggle: the panel opens when it is hidden and closes otherwise.
            showEmotion = emotionPanel.getVisibility() != View.VISIBLE;
            showPicture = false;
            if (showEmotion) {
                onShowEmotionPanel();
                emotionPanel.setVisibility(View.VISIBLE);
                picturePanel.setVisibility(View.GONE);
                // The keyboard is hidden so the emotion panel takes its place.
                ToastUtil.hideSoftInput(mApp, contentEdit.getWindowToken());
            } else {
                onPanelsClosed();
            }
        } else if (id == R.id.forum_edit_image_button) {
            // Unlike the emotion button, this one only opens the picture panel and never closes
            // it.
            showPicture = true;
            showEmotion = false;
            onShowPicturePanel();
            updateImageViews();
        } else if (id == R.id.forum_edit_add_image) {
            // At the cap the gallery is not opened, and the toast names the limit.
            if (images.size() >= MAX_IMAGES) {
                ToastUtil.showToast(getString(R.string.forum_image_limit, MAX_IMAGES));
                return;
            }
            // The gallery menu is created once and then reused with the same listeners.
            if (gallery == null) {
                gallery = new GalleryMenuFragment();
                gallery.init(getActivity(), this, REQUEST_PICTURE);
                gallery.callback = new GalleryPickListener(this);
                gallery.backHandler = new BackPressListener(this);
            }
            gallery.showMenu();
        } else if (id == R.id.forum_edit_vote_button) {
            voteEditWidget.setVisibility(voteEditWidget.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery handles its own request codes. Any result it does not claim, or any result
        // before it exists, goes to the base class.
        if (gallery == null || !gallery.handleResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ---------------------------------------------------------------- panels and keyboard

    final void onShowEmotionPanel() {
        // This only requests hiding; the keyboard goes when onContentShown next runs.
        hideInputRequested = true;
        morePanel.setVisibility(View.GONE);
    }

    final void onShowPicturePanel() {
        hideInputRequested = true;
        morePanel.setVisibility(View.GONE);
        picturePanel.setVisibility(View.VISIBLE);
    }

    /**
     * Closing clears both flags and gives focus and the keyboard back to the content field.
     */
    final void onPanelsClosed() {
        showEmotion = false;
        showPicture = false;
        emotionPanel.setVisibility(View.GONE);
        contentEdit.requestFocus();
        ToastUtil.showSoftInput(contentEdit.getContext(), contentEdit);
    }

    final void onHideInput() {
        hideInputRequested = false;
        ToastUtil.hideSoftInput(mApp, contentEdit.getWindowToken());
    }

    /**
     * Does nothing unless a panel asked for the keyboard to go.
     */
    final void onContentShown() {
        if (hideInputRequested) {
            onHideInput();
        }
    }

    /** Keeps the panels as tall as the keyboard so switching between them does not jump. */
    final void adjustLayout() {
        // Example: an 800 px keyboard gives the picture grid a 400 px minimum height; a height of
        // 0 leaves the grid as it is.
        if (keyboardHeight > 0) {
            listView.setMinimumHeight(keyboardHeight / 2);
        }
    }

    final void refreshLayout() {
        container.setVisibility(View.VISIBLE);
        // The picture panel stays visible while pictures exist or after the picture button was
        // used, and hides only when neither holds.
        picturePanel.setVisibility(pictureAdapter.items.isEmpty() && !showPicture ? View.GONE : View.VISIBLE);
    }

    // ---------------------------------------------------------------- pictures

    static void setImageIndex(ForumEditFragment fragment, int index) {
        // Static setter so helper classes can write the private index.
        fragment.imageIndex = index;
    }

    static void addGalleryImage(ForumEditFragment fragment, Uri uri) {
        // Gallery and camera picks both end in addImage, and neither refreshes the grid itself.
        fragment.addImage(uri);
    }

    static void addCameraImage(ForumEditFragment fragment, Uri uri) {
        fragment.addImage(uri);
    }

    private void addImage(Uri uri) {
        // Null, a picture already picked, and any picture beyond MAX_IMAGES are dropped without
        // notice.
        if (uri == null || images.contains(uri) || images.size() >= MAX_IMAGES) {
            return;
        }
        images.add(uri);
        // The tag number is the new count, so the third picture inserts [img]3[/img]. With no
        // selection (-1) the tag goes at the end.
        contentEdit.getText().insert(contentEdit.getSelectionStart() < 0 ? contentEdit.length() : contentEdit.getSelectionStart(),
                "[img]" + images.size() + "[/img]");
        // Compression runs off the UI thread; until it finishes, submitPost sends the original.
        TaskExecutor.execute(new ForumEditImageCompressTask(this, uri));
    }

    /** Adds pictures chosen in the local album. */
    final void addAttachments(ArrayList list) {
        if (list == null) {
            return;
        }
        for (Object item : list) {
            // Items that are not Uri are parsed from their string form.
            addImage(item instanceof Uri ? (Uri) item : Uri.parse(String.valueOf(item)));
        }
        // The grid is refreshed once after the whole batch, not once per picture.
        updateImageViews();
    }

    final void updateImageViews() {
        // Rebuilt from images every time, so the grid always follows tag order.
        pictureAdapter.items.clear();
        pictureAdapter.items.addAll(images);
        pictureAdapter.notifyDataSetChanged();
        imageContainer.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        // The add button disappears once the cap is reached.
        addImageButton.setVisibility(images.size() >= MAX_IMAGES ? View.GONE : View.VISIBLE);
        updateImageSize(compressedSize);
    }

    final void updateImageSize(final long size) {
        // Posted to the UI thread so background work can call this; isAdded skips the update once
        // the fragment is detached.
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    imageSizeView.setText(getString(R.string.forum_image_total_size, images.size(), ToastUtil.formatFileSize(size)));
                }
            }
        });
    }

    // ---------------------------------------------------------------- publishing

    /** False while a post is already on its way. */
    final boolean isReadyToSubmit() {
        // A tap while a post is in flight is refused. Otherwise the wait dialog shows, but
        // submitting stays false until submitPost.
        if (submitting) {
            return false;
        }
        showLoading();
        return true;
    }

    /** After the board's rules were checked: posts when they allow it, else stops. */
    final void onPostChecked() {
        // A null check result stops quietly, and a result without allowNewthread == 1 stops with a
        // no-permission toast; both close the wait dialog.
        if (checkPostResult == null || checkPostResult.allowNewthread != 1) {
            hideLoading();
            if (checkPostResult != null) {
                ToastUtil.showToast(R.string.forum_no_permission_new_theme);
            }
            return;
        }
        // The captcha is asked for only once: after the dialog stores a code, later checks post
        // straight away.
        if (!TextUtils.isEmpty(checkPostResult.captchaKey) && TextUtils.isEmpty(postParams.verificationCode)) {
            postParams.captchaKey = checkPostResult.captchaKey;
            showCaptcha();
            return;
        }
        submitPost();
    }

    private void submitPost() {
        submitting = true;
        // Only the title is trimmed; the content keeps its spaces and picture tags.
        postParams.title = titleEdit.getText().toString().trim();
        postParams.content = contentEdit.getText().toString();
        postParams.typeId = categoryId;
        postParams.sendVoteInfo = voteEditWidget.getVoteInfo();
        postParams.images = new ArrayList<String>();
        for (Uri uri : images) {
            Uri compressed = compressedImages.get(uri);
            // Sends the compressed copy if it is ready, else the original, in tag order.
            postParams.images.add((compressed != null ? compressed : uri).toString());
        }
        // newImages refers to the same list, not a copy.
        postParams.newImages = postParams.images;
        // The helper is not kept; the only handle on its outcome is ForumEditCaptchaCallback.
        new SubmitHelper(getActivity(), postParams, new ForumEditCaptchaCallback(this));
    }

    /** Asks for the captcha the server named, then posts again. */
    final void showCaptcha() {
        // hideLoading also clears submitting, so while the dialog is open the page can be left
        // with a draft save.
        hideLoading();
        // With the fragment detached no dialog is shown, and the post simply stops.
        if (getActivity() == null) {
            return;
        }
        new VerifyCodeDialog(getActivity(), postParams.captchaKey, new VerifyCodeDialog.OnVerifyListener() {
            @Override
            public void onVerify(String captchaKey, String code) {
                // The dialog's key replaces the stored one, since it may differ.
                postParams.captchaKey = captchaKey;
                postParams.verificationCode = code;
                showLoading();
                // Goes straight to submitPost, skipping both the rule check and isReadyToSubmit.
                submitPost();
            }
        }).show();
    }

    private void showLoading() {
        showWaitDialog(R.string.forum_publishing, false);
    }

    final void hideLoading() {
        // Clearing submitting here is what allows another post or a draft save.
        submitting = false;
        dismissWaitDialog();
    }

    /** Back to the state before the post: the text is gone and so is the draft. */
    final void resetState() {
        // Removes the stored draft; the emptied fields then also stop goBack from saving a new
        // one.
        clearDraft(this);
        titleEdit.setText("");
        contentEdit.setText("");
        images.clear();
        compressedImages.clear();
        compressedSize = 0;
        Bundle args = new Bundle();
        args.putInt("fid", forumId);
        // Other pages receive forum_new_theme with the board id.
        sendNotification("forum_new_theme", args);
    }

    static void clearDraft(ForumEditFragment fragment) {
        // Deletes the draft for this board and the current user.
        InstanceCache.getOrCreate(DraftDb.class).deleteDraft(fragment.forumId, AccountUtils.getUcid());
    }

    /** Leaving with text keeps it as a draft of the board. */
    final void onBackConfirmed() {
        // Edits never save a draft, and two empty fields save nothing. Pictures are not part of
        // the draft, only title, content and vote.
        if (editTid == 0 && (titleEdit.length() > 0 || contentEdit.length() > 0)) {
            SaveDraft draft = new SaveDraft();
            draft.fid = forumId;
            draft.gameId = gameId;
            draft.ucid = AccountUtils.getUcid();
            draft.title = titleEdit.getText().toString();
            draft.content = contentEdit.getText().toString();
            draft.sendVoteInfo = voteEditWidget.getVoteInfo();
            InstanceCache.getOrCreate(DraftDb.class).saveDraft(draft);
        }
    }

    @Override
    public boolean goBack() {
        // No draft is saved while a post is in flight; titleEdit is null if the view was never
        // built.
        if (!submitting && titleEdit != null) {
            onBackConfirmed();
        }
        return super.goBack();
    }
}
