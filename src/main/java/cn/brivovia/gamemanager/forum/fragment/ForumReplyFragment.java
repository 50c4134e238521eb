/*
 * Edits and sends a reply. onCreate copies the arguments into the reusable Submit, and
 * onCreateView builds the views once, restores a draft, and shows the captcha when a captcha key
 * came with the arguments. Picked pictures are kept in order in imageList, with the insert
 * position taken from imageIndex. Each added picture is compressed on a background task;
 * compressedImages maps an original Uri to its compressed copy, and totalSize sums the bytes of
 * those copies. refreshImages copies imageList into the grid adapter and updates the size line.
 * send validates the text and captcha, fills content and images (compressed copies first), and
 * passes the Submit to SubmitHelper. The submitting flag blocks a second send and keeps goBack
 * from saving a draft.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.forum.ForumBaseFragment;
import cn.brivovia.gamemanager.forum.helper.SubmitHelper;
import cn.brivovia.gamemanager.forum.model.db.DraftDb;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.SaveDraft;
import cn.brivovia.gamemanager.forum.model.pojo.Submit;
import cn.brivovia.gamemanager.forum.view.widget.captcha.CaptchaImageLoader;
import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiuyou.lt.R;

/**
 * Writes a reply to a thread (or to a floor): text with emotions and up to MAX_IMAGES pictures
 * from the album or the camera, compressed before upload, and the captcha when the server asks
 * for one. Unsent text is kept as a draft of the board.
 */
public class ForumReplyFragment extends ForumBaseFragment implements View.OnClickListener {
    /**
     * Limit on pictures, checked before the picker opens and again when a picture is added.
     */
    static final int MAX_IMAGES = 9;
    /**
     * Request code given to the gallery menu, whose handleResult claims the matching activity
     * results.
     */
    private static final int REQUEST_PICTURE = 0x3A10;

    int fid;
    int gameId;
    int tid;
    int pid;
    String replyName;
    CheckPostResult checkPostResult;
    /**
     * Reused for every send: onCreate sets the fixed fields once, and send fills content, images
     * and the verification code each time.
     */
    Submit submit = new Submit();

    // ---- views
    SubToolBar toolBar;
    InputMethodRelativeLayout contentView;
    LinearLayout container;
    EditText inputView;
    ImageView emotionButton;
    ImageView captchaImage;
    private EditText captchaInput;
    private View captchaLayout;
    private TextView sizeView;
    /** The picked pictures. */
    GridView listView;
    /** The emotion panel. */
    EmoticonSelector panel;
    View loadingView;

    // ---- state
    final ArrayList<Uri> imageList = new ArrayList<Uri>();
    /**
     * Read by send and by the delete button; a picture without an entry here is sent as its
     * original Uri.
     */
    final Map<Uri, Uri> compressedImages = new HashMap<Uri, Uri>();
    /**
     * Bytes of the compressed copies only; deleting a compressed picture subtracts its file
     * length.
     */
    long totalSize;
    ImageAdapter adapter;
    int keyboardHeight;
    int keyboardOffset;
    boolean showingPanel;
    boolean showingList;
    boolean skipRestore;
    /**
     * Position where the next added picture is inserted; addImage clamps it to the list bounds.
     */
    private int imageIndex;
    GalleryMenuFragment gallery;
    /**
     * True from send until onSubmitFinished; it blocks a second send and draft saving in goBack.
     */
    private boolean submitting;

    /** The grid of picked pictures. */
    final class ImageAdapter extends BaseAdapter {
        /**
         * A copy of imageList, replaced by setImages, so changes to imageList appear in the grid
         * only after refreshImages.
         */
        final List<Uri> items = new ArrayList<Uri>();

        void setImages(List<Uri> images) {
            items.clear();
            items.addAll(images);
            notifyDataSetChanged();
        }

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
            // Reuses convertView when given; every call rebinds the picture and the delete
            // listener for this position.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_reply_image_item, parent, false);
            NGImageView image = (NGImageView) view.findViewById(R.id.forum_reply_image);
            image.displayImage(items.get(position).toString(), R.drawable.default_icon_9u);
            view.findViewById(R.id.forum_reply_image_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position indexes imageList, which lines up with items because refreshImages
                    // runs after each change. Removing shifts later pictures down: deleting
                    // position 1 of 3 makes the old position 2 the new position 1.
                    Uri removed = imageList.remove(position);
                    Uri compressed = compressedImages.remove(removed);
                    // Only pictures with a compressed copy were counted in totalSize, so only they
                    // are subtracted.
                    if (compressed != null) {
                        totalSize -= new java.io.File(compressed.getPath()).length();
                        updateTotalSize(ForumReplyFragment.this, totalSize);
                    }
                    refreshImages(ForumReplyFragment.this);
                }
            });
            return view;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getBundleArguments();
        if (args != null) {
            fid = args.getInt("fid");
            gameId = args.getInt("gameId");
            tid = args.getInt("tid");
            pid = args.getInt("pid");
            replyName = args.getString("reply_name");
            checkPostResult = args.getParcelable("check_post");
        }
        submit.actionType = 2;
        submit.fid = fid;
        submit.gameId = gameId;
        submit.tid = tid;
        // A captcha key from the check result makes onCreateView show the captcha and load its
        // image.
        if (checkPostResult != null) {
            submit.captchaKey = checkPostResult.captchaKey;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built once and kept in mRootView, so returning to the fragment keeps the typed
        // text and pictures.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.forum_reply_page, container, false);
            toolBar = (SubToolBar) findViewById(R.id.header_bar);
            toolBar.setTitleText(getString(R.string.forum_reply_title));
            toolBar.listener = new ReplyBackClickListener(this);
            contentView = (InputMethodRelativeLayout) findViewById(R.id.input_layout);
            contentView.keyboardStateListener = new ForumReplyKeyboardListener(this);
            this.container = (LinearLayout) findViewById(R.id.forum_reply_bottom_container);
            inputView = (EditText) findViewById(R.id.forum_reply_input);
            inputView.setOnTouchListener(new ReplyEditTouchListener(this));
            if (!TextUtils.isEmpty(replyName)) {
                inputView.setHint(getString(R.string.forum_reply_to_hint, replyName));
            }
            emotionButton = (ImageView) findViewById(R.id.forum_reply_emotion_button);
            emotionButton.setOnClickListener(this);
            findViewById(R.id.forum_reply_image_button).setOnClickListener(this);
            findViewById(R.id.forum_reply_send).setOnClickListener(this);
            captchaLayout = findViewById(R.id.forum_reply_captcha_layout);
            captchaImage = (ImageView) findViewById(R.id.verifyImageView);
            captchaImage.setOnClickListener(this);
            captchaInput = (EditText) findViewById(R.id.verifyEditText);
            sizeView = (TextView) findViewById(R.id.forum_reply_image_size);
            listView = (GridView) findViewById(R.id.forum_reply_images);
            adapter = new ImageAdapter();
            listView.setAdapter(adapter);
            panel = (EmoticonSelector) findViewById(R.id.forum_reply_emotion);
            loadingView = findViewById(R.id.forum_reply_loading);
            // The draft is restored before the captcha and focus steps, with the cursor placed at
            // the end of the restored text.
            restoreDraft();
            if (!TextUtils.isEmpty(submit.captchaKey)) {
                loadCaptcha();
            }
            inputView.postDelayed(new ReplyFocusRunnable(this), 300);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    final ImageAdapter getImageAdapter() {
        return adapter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forum_reply_send) {
            send();
        } else if (id == R.id.forum_reply_emotion_button) {
            // Toggles the panel: if it was hidden, show it and hide the keyboard; if it was
            // visible, hide it and bring the keyboard back. showingList is cleared either way.
            showingPanel = panel.getVisibility() != View.VISIBLE;
            showingList = false;
            if (showingPanel) {
                showInputPanel(this);
                ToastUtil.hideKeyboard(mApp, inputView.getWindowToken());
            } else {
                hideInputPanel(this);
                ToastUtil.showKeyboard(getActivity(), inputView);
            }
        } else if (id == R.id.forum_reply_image_button) {
            onMenuSelected(this);
        } else if (v == captchaImage) {
            loadCaptcha();
        }
    }

    // ---------------------------------------------------------------- panels

    static void showInputPanel(ForumReplyFragment fragment) {
        fragment.panel.setVisibility(View.VISIBLE);
        fragment.emotionButton.setImageResource(R.drawable.btn_forum_edit_keyboard);
    }

    static void hideInputPanel(ForumReplyFragment fragment) {
        fragment.panel.setVisibility(View.GONE);
        fragment.emotionButton.setImageResource(R.drawable.btn_forum_edit_emotion);
    }

    /** Lets the user add a picture from the album or the camera. */
    static void onMenuSelected(ForumReplyFragment fragment) {
        // With the list full, a toast names the limit and the picker is not opened.
        if (fragment.imageList.size() >= MAX_IMAGES) {
            ToastUtil.showToast(fragment.getString(R.string.forum_image_limit, MAX_IMAGES));
            return;
        }
        fragment.showingList = true;
        fragment.showingPanel = false;
        // The gallery menu is created once, on first use, and reused; its callback sends picked
        // pictures back to this fragment.
        if (fragment.gallery == null) {
            fragment.gallery = new GalleryMenuFragment();
            fragment.gallery.init(fragment.getActivity(), fragment, REQUEST_PICTURE);
            fragment.gallery.callback = new GalleryPickCallback(fragment);
        }
        fragment.gallery.showMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Results that the gallery does not claim, or any result before the gallery exists, go to
        // the default handling.
        if (gallery == null || !gallery.handleResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Sizes the panels to the keyboard height so that switching does not jump. */
    final void adjustLayout() {
        // Gives the grid half the keyboard height as its minimum, e.g. a 600 px keyboard gives 300
        // px; nothing changes until a height above 0 is known.
        if (keyboardHeight > 0) {
            listView.setMinimumHeight(keyboardHeight / 2);
        }
    }

    /** Shows the picked pictures when there are any, else only the input. */
    final void refreshLayout() {
        container.setVisibility(View.VISIBLE);
        // The grid is hidden while the adapter has no pictures; it reads adapter.items, so it must
        // run after setImages.
        listView.setVisibility(adapter.items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    // ---------------------------------------------------------------- pictures

    static void setImageIndex(ForumReplyFragment fragment, int index) {
        fragment.imageIndex = index;
    }

    static void addGalleryImage(ForumReplyFragment fragment, Uri uri) {
        addImage(fragment, uri);
    }

    static void addCameraImage(ForumReplyFragment fragment, Uri uri) {
        addImage(fragment, uri);
    }

    private static void addImage(ForumReplyFragment fragment, Uri uri) {
        // Null, duplicate, or over-limit Uris are dropped silently.
        if (uri == null || fragment.imageList.contains(uri) || fragment.imageList.size() >= MAX_IMAGES) {
            return;
        }
        // Clamps the index to 0..size: with 3 pictures, imageIndex 7 inserts at 3 (the end) and -1
        // inserts at 0.
        int index = Math.max(0, Math.min(fragment.imageIndex, fragment.imageList.size()));
        fragment.imageList.add(index, uri);
        // Compression runs on a background task; addImage does not refresh the grid itself.
        TaskExecutor.execute(new ImageCompressRunnable(fragment, uri));
    }

    static void refreshImages(ForumReplyFragment fragment) {
        fragment.adapter.setImages(fragment.imageList);
        fragment.onImagesChanged();
        fragment.refreshLayout();
    }

    final void onImagesChanged() {
        sizeView.setVisibility(imageList.isEmpty() ? View.GONE : View.VISIBLE);
        updateTotalSize(this, totalSize);
    }

    static void updateTotalSize(final ForumReplyFragment fragment, final long size) {
        // Posted to the UI thread so it can be called from any thread. The isAdded check skips the
        // update when the fragment is no longer attached, because getString needs an attached
        // fragment.
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    fragment.sizeView.setText(fragment.getString(R.string.forum_image_total_size,
                            fragment.imageList.size(), ToastUtil.formatFileSize(size)));
                }
            }
        });
    }

    // ---------------------------------------------------------------- captcha

    final void loadCaptcha() {
        // A visible captcha layout also makes send require a verification code.
        captchaLayout.setVisibility(View.VISIBLE);
        CaptchaImageLoader.loadForumCaptcha(submit.captchaKey, new CaptchaImageCallback(this));
    }

    // ---------------------------------------------------------------- send

    private void send() {
        if (submitting) {
            return;
        }
        String text = inputView.getText().toString().trim();
        // Text is trimmed before the length check, so " a " becomes "a" (length 1) and is
        // rejected.
        if (text.length() < 2) {
            ToastUtil.showToast(R.string.forum_reply_too_short);
            return;
        }
        // A code is required only while the captcha layout is shown.
        if (captchaLayout.getVisibility() == View.VISIBLE) {
            String code = captchaInput.getText().toString().trim();
            if (code.length() == 0) {
                ToastUtil.showToast(R.string.forum_captcha_empty);
                return;
            }
            submit.verificationCode = code;
        }
        // With a reply name, the quote string built from that name is put before the typed text.
        submit.content = TextUtils.isEmpty(replyName) ? text : getString(R.string.forum_reply_quote, replyName) + text;
        submit.images = new ArrayList<String>();
        // Pictures are listed in the order of imageList, each using its compressed copy when one
        // exists.
        for (Uri uri : imageList) {
            Uri compressed = compressedImages.get(uri);
            submit.images.add((compressed != null ? compressed : uri).toString());
        }
        // submitting stays true until onSubmitFinished resets it and dismisses the wait dialog.
        submitting = true;
        showWaitDialog(R.string.forum_reply_sending, false);
        new SubmitHelper(getActivity(), submit, new CaptchaCallback(this));
    }

    /** True when the answer of the submit says the reply went through. */
    static boolean checkSubmitResult(ForumReplyFragment fragment, Bundle result) {
        // A null result counts as a failure; a result without a "result" key counts as success
        // because the default is true.
        boolean ok = result != null && result.getBoolean("result", true);
        if (ok) {
            ToastUtil.showToast(R.string.forum_reply_success);
            Bundle args = new Bundle();
            args.putInt("tid", fragment.tid);
            // Announces the new reply with the thread id as its argument.
            fragment.sendNotification("forum_new_reply", args);
        }
        return ok;
    }

    final void onSubmitFinished() {
        submitting = false;
        dismissWaitDialog();
    }

    // ---------------------------------------------------------------- draft

    private void restoreDraft() {
        // Drafts are keyed by board and account.
        SaveDraft draft = InstanceCache.getOrCreate(DraftDb.class).queryDraft(fid, AccountUtils.getUcid());
        // A draft is restored only if it has content and no title; drafts with a title are left
        // alone.
        if (draft != null && !TextUtils.isEmpty(draft.content) && TextUtils.isEmpty(draft.title)) {
            inputView.setText(draft.content);
            inputView.setSelection(draft.content.length());
        }
    }

    /**
     * Stores the untrimmed text under the board, game, and current account.
     */
    static void saveDraft(ForumReplyFragment fragment) {
        SaveDraft draft = new SaveDraft();
        draft.fid = fragment.fid;
        draft.gameId = fragment.gameId;
        draft.ucid = AccountUtils.getUcid();
        draft.content = fragment.inputView.getText().toString();
        InstanceCache.getOrCreate(DraftDb.class).saveDraft(draft);
    }

    static void clearDraft(ForumReplyFragment fragment) {
        InstanceCache.getOrCreate(DraftDb.class).deleteDraft(fragment.fid, AccountUtils.getUcid());
    }

    @Override
    public boolean goBack() {
        // A draft is saved only when no send is running and the trimmed text is not empty.
        if (!submitting && inputView != null && inputView.getText().toString().trim().length() > 0) {
            saveDraft(this);
        }
        return super.goBack();
    }
}
