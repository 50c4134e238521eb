/*
 * Runs the page for adding or editing one article in a guild module: a title, a text body and up
 * to a set number of pictures. onCreateView reads the page setup from the "h5Params" JSON argument
 * and fills the fields, and it adds a bottom panel to the window's decor view holding the submit,
 * emoticon, picture and camera buttons. Each text change reruns updateSubmitState, which enables
 * or disables submitting. The picture selection lives in a lazily created GalleryMenuFragment, and
 * queued image compression runs on an ImageCompressThread. Submitting sends an add or update
 * request whose reply, in onRequestFinished or onRequestError, closes the page or reports the
 * error.
 */
package cn.brivovia.guild.biz.home.fragment;

import cn.brivovia.genericframework.ui.BaseFragment;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;
import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.uilib.generic.NGBorderButton;
import cn.brivovia.library.util.ToastUtil;
import jiuyou.lt.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模块发文
 *
 */
@StatTag(value = "公会设计")
@EventSubscriber(value = {"guild_home_pick_album_picture", "guild_home_pick_album_picture_back"})
public class ModuleEditFragment extends GuildBaseFragment implements
        View.OnClickListener,
        View.OnFocusChangeListener,
        View.OnTouchListener,
        RequestManager.RequestFinishListener {

    // JSON keys read from h5Params. KEY_CONTENT is used twice: once for the nested article object
    // and again for the body text inside that object.
    private static String KEY_TYPE = "type";
    private static String KEY_TITLE = "title";
    private static String KEY_CONTENT = "content";
    private static String KEY_MODULE_ID = "moduleId";
    private static String KEY_ARTICLE_ID = "articleId";

    private static String KEY_IMAGE_URL_LIST = "imageUrlList";
    // Id used when the JSON gives no module or article id.
    private static int INVALID_ID = -1;
    public static String KEY_IMAGE_MAX_SIZE = "imageMaxSize";
    public static String KEY_IMAGE_SELECTED_LIST = "imageSelectedList";

    // Starting value of imageIndex. Because addImage reports imageIndex + 1, an unset index gives
    // a count of 0, and updateImageCount then hides the counter.
    private static int UNSET_INDEX = -1;
    private static int ZERO_INDEX = 0;

    // Placeholder shown in the bottom panel while the keyboard is in use, in place of the picture
    // or emoticon panel.
    LinearLayout keyboardPadding;
    LinearLayout editPanel;
    // The window's decor view. editPanel is added here, outside this fragment's own view, so
    // goBack, onStop and onStart have to manage it by hand.
    private FrameLayout decorContainer;
    private TextView headerTitle;
    private Button moreButton;
    private NGBorderButton submitButton;

    TextView imageCountText;

    LinearLayout mainLayout;
    GalleryMenuFragment galleryMenu;
    private RelativeLayout containerLayout;

    private Button clearButton;
    private ImageView emotionButton;
    private ImageView cameraButton;
    EmoticonSelector emotionSelector;
    // Verification row inside editPanel. It is hidden at creation, and adjustContainerHeight
    // subtracts its height.
    private RelativeLayout verificationLayout = null;
    private EditText verificationEdit = null;
    private ImageView verificationImage = null;
    EditText titleEdit;
    /**
     * 发文提交时的编辑模式
     * 添加还是编辑
     */
    int editMode;
    /**
     * 模块ID
     */
    private int moduleId;
    // Warning line under the title that shows how many characters the title is over its limit.
    private TextView hintText;
    private MessageBoxDialog tipDialog;
    // Must stay in step with editMode: a value of 1 selects the add request (51003) and any other
    // value selects the update request (51004). When "type" is missing, the JSON default is 1.
    private String placeholderText = "";
    /**
     * 文章ID
     */
    private int articleId;

    // When true, goBack asks for confirmation before leaving a draft that has not been submitted
    // and is not empty.
    boolean showExitPrompt = true;

    EditText contentEdit;
    int galleryRequestCode;
    // Created by the first enqueueImageCompress call. onDestroy stops it and sets this field to
    // null, so a later enqueue starts a new thread.
    ImageCompressThread compressThread;
    // Maps each original picture to its compressed file. removeCompressedImage subtracts the
    // compressed file's size from totalImageSize.
    Map<Uri, Uri> compressedImageMap = new HashMap<Uri, Uri>();

    // Pictures of the article being edited, parsed from imageUrlList. Stays null when that list is
    // empty or absent.
    ArrayList<Uri> initialImageUris;
    // Copy of the gallery selection, handed to LocalAlbumFragment as its starting selection.
    ArrayList<Uri> selectedImageUris = new ArrayList<Uri>();

    // Upper limit on the number of pictures. Overwritten by the imageMaxSize parameter, which also
    // defaults to 10.
    protected int maxImageCount = 10;

    boolean imagesChanged;
    // These four flags are reset and then recomputed on every call to updateSubmitState.
    private boolean verificationRequired = false;

    // Base height for adjustContainerHeight. The content container gets this height minus the
    // heights of the bottom bar and the verification row.
    int screenHeight;
    private boolean titleInvalid = false;
    private boolean contentInvalid = false;
    private boolean noImages = false;


    // Created on the first submit and reused after that. It is made non-cancelable while a request
    // is running.
    private LoadingDialog loadingDialog = null;

    // Set to true by the picture button, and set to false by the emoticon button and by
    // closeGallery.
    boolean pickPanelActive;
    boolean albumOpenPending;
    // True while the album was opened from the picture button with nothing selected. It is cleared
    // when onActivityResult brings back pictures.
    private boolean galleryPending;
    // Stops galleryMenu from being added to main_layout a second time.
    private boolean galleryAttached;

    // Set after the server accepts the article, so that goBack leaves without asking.
    private boolean submitted;
    boolean pendingExit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, which keeps the bottom panel
        // in the decor view above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // When the root view already exists, the view is being recreated. All setup, including
        // adding editPanel to the decor view, is skipped.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.guild_module_edit, container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // The root view consumes every touch through onTouch, so touches on empty areas do not
        // reach views underneath.
        mRootView.setOnTouchListener(this);

        findViewById(R.id.btnHeaderBarBack).setOnClickListener(this);

        decorContainer = (FrameLayout) getActivity().getWindow().getDecorView();

        // Inflated with no parent, so its layout comes only from flp. Gravity BOTTOM pins it to
        // the bottom of the screen over the page.
        editPanel = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.module_edit, null);
        keyboardPadding = (LinearLayout) editPanel.findViewById(R.id.keybord_padding);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.BOTTOM;
        decorContainer.addView(editPanel, flp);

        inputMethodLayout = (InputMethodRelativeLayout) findViewById(R.id.input_method_layout);
        // Keyboard show and hide changes are reported to a FragmentHolder that wraps this
        // fragment.
        inputMethodLayout.keyboardStateListener = new FragmentHolder(this);
        containerLayout = (RelativeLayout) findViewById(R.id.container_layout);

        ScrollView contentScroller = (ScrollView) findViewById(R.id.contentScroller);
        // A tap on etMiddle or a touch on the scroll area is routed through listeners that move
        // focus into the editor.
        findViewById(R.id.etMiddle).setOnClickListener(new FocusOnClickListener(this));
        contentScroller.setOnTouchListener(new TouchFocusListener(this));


        verificationLayout = (RelativeLayout) editPanel.findViewById(R.id.forum_edit_layout_verification);
        verificationEdit = (EditText) editPanel.findViewById(R.id.forum_edit_edit_verification);
        verificationEdit.setOnFocusChangeListener(this);
        verificationEdit.setOnClickListener(this);
        // Each EditText gets the custom cursor drawable by reflection. See setCursorDrawable.
        setCursorDrawable(verificationEdit);
        verificationImage = (ImageView) editPanel.findViewById(R.id.forum_edit_image_verification);
        verificationImage.setOnClickListener(this);
        verificationLayout.setVisibility(View.GONE);

        submitButton = (NGBorderButton) editPanel.findViewById(R.id.etSubmitContent);
        submitButton.setOnClickListener(this);
        // Submitting stays off until updateSubmitState finds a valid title and body.
        submitButton.setEnabled(false);
        submitButton.setClickable(false);

        String titleText = "";
        String contentText = "";
        headerTitle = (TextView) findViewById(R.id.tvHeaderBarTitle);
        moreButton = (Button) findViewById(R.id.btnMore);
        moreButton.setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.etTitle);
        titleEdit.setOnClickListener(this);
        titleEdit.setOnFocusChangeListener(this);
        clearButton = (Button) findViewById(R.id.btnClearEditBox);
        clearButton.setOnClickListener(this);
        setCursorDrawable(titleEdit);
        hintText = (TextView) findViewById(R.id.etHintText);
        contentEdit = (EditText) findViewById(R.id.etContent);
        contentEdit.setOnClickListener(this);
        contentEdit.setOnFocusChangeListener(this);
        setCursorDrawable(contentEdit);

        emotionButton = (ImageView) editPanel.findViewById(R.id.btnEmotion);
        emotionButton.setOnClickListener(this);
        View picButton = editPanel.findViewById(R.id.btnPic);
        picButton.setOnClickListener(this);
        imageCountText = (TextView) editPanel.findViewById(R.id.tv_img_num);
        imageCountText.setVisibility(View.GONE);

        cameraButton = (ImageView) editPanel.findViewById(R.id.btnCamera);
        cameraButton.setOnClickListener(this);
        emotionSelector = (EmoticonSelector) editPanel.findViewById(R.id.emotion_selector);
        emotionSelector.listener = new EmotionSelectorListener(this);
        // The emoticon selector writes into the body field only, which is why onFocusChange
        // enables the emoticon button just for contentEdit.
        emotionSelector.bindEditText(contentEdit);
        mainLayout = (LinearLayout) editPanel.findViewById(R.id.main_layout);

        // Below API level 9, the picture and camera buttons are hidden.
        if (Build.VERSION.SDK_INT < 9) {
            picButton.setVisibility(View.GONE);
            cameraButton.setVisibility(View.GONE);
        }
        // Every field gets its own watcher, so any edit, including the setText calls at the end of
        // this method, reruns updateSubmitState.
        titleEdit.addTextChangedListener(new TextChangeWatcher());
        contentEdit.addTextChangedListener(new TextChangeWatcher());
        verificationEdit.addTextChangedListener(new TextChangeWatcher());

        titleEdit.setVisibility(View.VISIBLE);
        // Shows the keyboard on the title 100 ms later, after the view has been laid out.
        titleEdit.postDelayed(new KeyboardShowTask(this), 100);

        // If the argument is missing or is not valid JSON, the JSONObject constructor throws
        // before "type" is read. editMode then keeps its field default of 0, so the header reads
        // "编辑" and submitArticle takes the update path.
        String paramsStr = getBundleArguments().getString("h5Params");
        try {
            JSONObject params = new JSONObject(paramsStr);
            editMode = params.optInt(KEY_TYPE, 1);
            int maxCount = params.optInt(KEY_IMAGE_MAX_SIZE, 10);
            maxImageCount = maxCount;
            // A nested "content" object means an existing article: its title, body, module id and
            // article id are read from it.
            JSONObject article = params.optJSONObject(KEY_CONTENT);
            if (article != null) {
                titleText = article.optString(KEY_TITLE, "");
                contentText = article.optString(KEY_CONTENT, "");
                moduleId = article.optInt(KEY_MODULE_ID, INVALID_ID);
                articleId = article.optInt(KEY_ARTICLE_ID, INVALID_ID);

                // getJSONArray throws when imageUrlList is missing. By that point, titleText,
                // contentText and both ids are already set, so the catch only leaves
                // initialImageUris null, and the fields are still filled below.
                JSONArray imgs = article.getJSONArray(KEY_IMAGE_URL_LIST);
                if (imgs != null) {
                    int len = imgs.length();
                    if (len > 0) {
                        initialImageUris = new ArrayList<Uri>();
                        for (int i = 0; i < len; i++) {
                            Uri uri = Uri.parse(imgs.optString(i));
                            initialImageUris.add(uri);
                        }
                    }
                }
            } else {
                // Without an article, the module id comes from the top level as a string. A
                // non-numeric value throws NumberFormatException, which is caught and logged.
                moduleId = Integer.parseInt(params.optString(KEY_MODULE_ID, String.valueOf(INVALID_ID)));
            }
        } catch (Exception e) {
            StatLogger.logError(e);
        }

        // The header text is reused in the success toast ("添加" or "编辑" followed by the success
        // string).
        if (editMode == 1) {
            headerTitle.setText("添加");
        } else {
            headerTitle.setText("编辑");
        }

        titleEdit.setText(titleText);

        contentEdit.setText(contentText);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean goBack() {
        // The first back press while the emoticon selector is open only closes the selector.
        // Returning true consumes the press.
        if (emotionSelector.getVisibility() == View.VISIBLE) {
            emotionSelector.setVisibility(View.GONE);
            adjustContainerHeight();
        } else {
            // The prompt appears only when exit prompts are on, nothing has been submitted yet and
            // the draft has text or pictures.
            if (showExitPrompt && !submitted && !isDraftEmpty()) {
                if (tipDialog == null) {
                    tipDialog = new MessageBoxDialog(getActivity());
                }
                tipDialog.setTitleText(getString(R.string.label_gallery_tips));
                // The first (positive) button reports onCancel and stays; the second reports
                // onConfirm, and ConfirmExitListener leaves.
                tipDialog.setPositiveText(mApp.getResources().getString(R.string.btn_text_give_up_no));
                tipDialog.setNegativeText(mApp.getResources().getString(R.string.btn_text_give_up));
                tipDialog.setMessage(mApp.getResources().getString(R.string.forum_edit_give_up));
                tipDialog.callback = new ConfirmExitListener(this);
                tipDialog.showWithOptions(true, false);
            } else {
                // The panel sits on the window's decor view, so it has to be removed here.
                // Otherwise it would stay on screen after this page closes.
                decorContainer.removeView(editPanel);
                return super.goBack();
            }
        }
        return true;
    }

    /**
     * 草稿是否空
     */
    private boolean isDraftEmpty() {
        try {
            return TextUtils.isEmpty(titleEdit.getText().toString().trim())
                    && TextUtils.isEmpty(contentEdit.getText().toString().trim())
                    && (galleryMenu.selectedUris == null || galleryMenu.selectedUris.size() <= 0);
        } catch (Exception e) {
            // a failed check counts as an empty draft
        }
        return true;
    }

    // Writes the private TextView field mCursorDrawableRes through reflection. If the field cannot
    // be found or set, the error is swallowed and the default cursor remains.
    private static void setCursorDrawable(EditText editText) {
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editText, R.drawable.forum_edit_cursor);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // The rules are: the trimmed title must be non-empty and at most 25 characters, and the
    // trimmed body must have at least 2 characters. The picture flag does not affect the buttons.
    final void updateSubmitState() {
        titleInvalid = false;
        contentInvalid = false;
        verificationRequired = false;
        noImages = false;

        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            titleInvalid = true;
        }
        // The submit click at etSubmitContent is stricter than this check: a 1-character title
        // enables the button here, but the click is then refused with a toast.
        if (contentEdit.getText().toString().trim().length() < 2) {
            contentInvalid = true;
        }

        // Example: a trimmed title of 30 characters shows the too-long hint with 5, turns the
        // divider orange and blocks submitting.
        if (title.length() > 25) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(String.format(getString(R.string.forum_edit_title_too_long_tip), title.length() - 25));
            findViewById(R.id.divider).setBackgroundColor(0xFFFF8800);
            titleInvalid = true;
        } else {
            hintText.setVisibility(View.GONE);
            findViewById(R.id.divider).setBackgroundColor(0xFFB8B8B8);
        }

        // galleryMenu can be null until the picture or camera path first creates it. In that case
        // the draft counts as having no pictures.
        if (galleryMenu != null && galleryMenu.selectedUris != null && galleryMenu.selectedUris.size() > 0) {
            noImages = false;
        } else {
            noImages = true;
        }

        if (!contentInvalid && !titleInvalid && !verificationRequired) {
            submitButton.setEnabled(true);
            submitButton.setClickable(true);

            moreButton.setEnabled(true);
            moreButton.setClickable(true);

            moreButton.setTextColor(0xFF000000);

        } else {
            submitButton.setEnabled(false);
            submitButton.setClickable(false);

            moreButton.setEnabled(false);
            moreButton.setClickable(false);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When any field gains focus, both the emoticon panel and the picture panel close so the
        // keyboard can take their place.
        if (hasFocus) {
            if (emotionSelector.getVisibility() == View.VISIBLE || mainLayout.getVisibility() == View.VISIBLE) {
                emotionSelector.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
            }
        }
        if ((v == contentEdit) && hasFocus) {
            emotionButton.setEnabled(true);
        }
        if ((v == titleEdit) && hasFocus) {
            emotionButton.setEnabled(false);
        }
        if ((v == verificationEdit) && hasFocus) {
            emotionButton.setEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the emoticon selector together with the view that holds it.
        emotionSelector.release();
    }

    @Override
    public void onDestroy() {
        // Any non-Pair item ends the compress thread's loop.
        if (compressThread != null) {
            // Setting the field to null lets enqueueImageCompress start a fresh thread if the
            // fragment is used again.
            compressThread.queue.add(new Object());
            compressThread = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnHeaderBarBack:
                // The keyboard is hidden first, using contentEdit's window token, so it does not
                // stay open after going back.
                ToastUtil.hideKeyboard(mApp, contentEdit.getWindowToken());
                onBackPressed();
                break;
            case R.id.etTitle:
            // Tapping the title or the verification field swaps any open panel for the keyboard
            // placeholder and resizes the content area.
            case R.id.forum_edit_edit_verification:
                emotionSelector.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                keyboardPadding.setVisibility(View.VISIBLE);
                adjustContainerHeight();
                break;
            case R.id.etContent:
                // Focus is requested explicitly so that the emoticon selector, which is bound to
                // this field, has a target.
                contentEdit.requestFocus();
                emotionSelector.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                keyboardPadding.setVisibility(View.VISIBLE);
                adjustContainerHeight();
                break;
            case R.id.btnEmotion:
                // Ignored while the verification field has focus. Otherwise it closes both panels,
                // shows the placeholder and toggles the soft keyboard.
                if (!verificationEdit.hasFocus()) {
                    pickPanelActive = false;
                    albumOpenPending = false;

                    emotionSelector.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.GONE);

                    keyboardPadding.setVisibility(View.VISIBLE);
                    adjustContainerHeight();

                    ToastUtil.toggleKeyboard(mApp);
                }
                break;
            case R.id.btnPic:

                if (!verificationEdit.hasFocus()) {
                    // If the storage check fails, a toast is shown and the picker is not opened.
                    if (!ToastUtil.isStorageAvailable(30)) {
                        ToastUtil.showToastRes(R.string.galley_not_available);
                        break;
                    }
                    pickPanelActive = true;
                    albumOpenPending = false;

                    // With no selection, the album opens and the whole bottom panel is hidden
                    // until a result comes back. With pictures already chosen, the picture panel
                    // is shown in place of the keyboard placeholder.
                    if (galleryMenu == null || galleryMenu.selectedUris.isEmpty()) {
                        getGalleryMenu().openAlbum();
                        editPanel.setVisibility(View.GONE);
                        adjustContainerHeight();
                        galleryPending = true;
                    } else {
                        mainLayout.setVisibility(View.VISIBLE);
                        emotionSelector.setVisibility(View.GONE);
                        keyboardPadding.setVisibility(View.GONE);
                        adjustContainerHeight();
                        mainLayout.requestLayout();
                    }

                    ToastUtil.hideKeyboard(mApp, contentEdit.getWindowToken());
                }
                break;
            case R.id.btnCamera:

                // Ignored while the verification field has focus. Otherwise the keyboard is hidden
                // and, if the storage check passes, the camera opens through the gallery fragment,
                // which creates that fragment if needed.
                if (!verificationEdit.hasFocus()) {
                    ToastUtil.hideKeyboard(mApp, mRootView.getWindowToken());
                    if (!ToastUtil.isStorageAvailable(30)) {
                        ToastUtil.showToastRes(R.string.camera_not_available);
                        break;
                    }
                    getGalleryMenu().openCamera();

                }

                break;
            case R.id.etSubmitContent:
                String title = titleEdit.getText().toString().trim();
                // Both limits count trimmed characters. For example, the title "  a " trims to 1
                // character, so it is refused and the cursor moves to the end of the title.
                if (title.length() < 2) {
                    ToastUtil.showToast("标题至少2个字");
                    titleEdit.requestFocus();
                    titleEdit.setSelection(title.length());
                    findViewById(R.id.divider).setBackgroundColor(0xFFFF8800);
                    break;
                }
                if (contentEdit.getText().toString().trim().length() < 2) {
                    ToastUtil.showToast("内容至少2个字");
                    contentEdit.requestFocus();
                    contentEdit.setSelection(contentEdit.getText().length());
                    break;
                }
                // The statistic is sent once the guild id arrives through the guild_info_get_id
                // message. Submitting itself does not wait for it.
                sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                    @Override
                    public void onResult(Bundle resultData) {
                        if (resultData != null) {
                            Long guildId = resultData.getLong("guildId");
                            if (editMode == 1) {
                                // add
                                StatAggregator.getInstance().addStatWithExtras("btn_guildparttextpub", "mktj_all", guildId + "", "");
                            } else {
                                // edit
                                StatAggregator.getInstance().addStatWithExtras("btn_guildparttextpub", "mkwzxq_all", guildId + "", "");
                            }
                        }
                    }
                });

                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getActivity());
                }
                loadingDialog.setMessage("请稍候...");
                loadingDialog.startLoading();
                loadingDialog.setCancelable(false);
                // With pictures selected, the text is sent only through ImageUploadTask. Without
                // pictures, the article goes out at once with an empty image list.
                boolean needUpload = false;
                if (galleryMenu != null) {
                    List<Uri> uris = galleryMenu.selectedUris;
                    if (uris != null && uris.size() != 0) {
                        needUpload = true;
                        TaskExecutor.execute(new ImageUploadTask(this, TaskPriority.NETWORK, uris));
                    }
                }

                if (!needUpload) {
                    submitArticle("");
                }

                ToastUtil.hideKeyboard(mApp, mRootView.getWindowToken());
                break;
            case R.id.btnClearEditBox:
                // Clearing the title triggers the text watcher, which hides this button and
                // disables submitting.
                titleEdit.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Lets the result bundle unpack classes that belong to this app's class loader.
        resultData.setClassLoader(ModuleEditFragment.class.getClassLoader());

        // Only the add (51003) and update (51004) requests built in submitArticle are handled.
        // Other request types fall through with no effect.
        switch (request.getRequestType()) {
            case 51003: // 添加
            case 51004: // 编辑
                sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                    @Override
                    public void onResult(Bundle resultData) {
                        if (resultData != null) {
                            Long guildId = resultData.getLong("guildId");
                            if (editMode == 1) {
                                // add
                                StatAggregator.getInstance().addStatWithExtras("guildparttextpubsuccess", "mktj_all", guildId + "", "");
                            } else {
                                // edit
                                StatAggregator.getInstance().addStatWithExtras("guildparttextpubsuccess", "mkwzxq_all", guildId + "", "");
                            }
                        }
                    }
                });
                dismissLoading();
                ToastUtil.hideKeyboard(mApp, mRootView.getWindowToken());
                // Must be set before onBackPressed so that goBack does not show the discard prompt
                // for a draft that has already been sent.
                submitted = true;
                ToastUtil.showToast(headerTitle.getText().toString() + mApp.getString(R.string.success));
                // Tells other subscribers that the module's articles have changed.
                sendNotification("guild_article_change", null);
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorType, int responseCode, String msgDesc) {
        // On failure, the loading dialog closes and the server's message is shown. submitted stays
        // false, so the user can edit and submit again.
        switch (request.getRequestType()) {
            case 51003: // 添加
            case 51004: // 编辑
                dismissLoading();
                ToastUtil.showToast(msgDesc);
                break;
        }
    }

    // Creates the gallery fragment only once, on first use, and wires its result and back
    // callbacks to this fragment. It is not shown until attachGalleryFragment adds it to
    // main_layout.
    private GalleryMenuFragment getGalleryMenu() {
        if (galleryMenu == null) {
            galleryMenu = (GalleryMenuFragment) loadFragment(GalleryMenuFragment.class.getName());
            galleryMenu.init(getActivity(), this, galleryRequestCode);
            galleryMenu.callback = new GalleryCallback(this);
            galleryMenu.backHandler = new GalleryBackHandler(this);
        }
        return galleryMenu;
    }

    void updateTotalSize(long bytes) {
        getGalleryMenu().updateTotalSize(bytes);
    }

    /**
     * Queues an image for compression on the background compress thread.
     */
    void enqueueImageCompress(Uri uri) {
        // The URI is added to pendingUris before the task is queued. If it were queued first, the
        // thread could take the task while the URI was not yet listed as pending and skip it.
        if (compressThread == null) {
            compressThread = new ImageCompressThread();
            compressThread.start();
        }
        ImageCompressThread thread = compressThread;
        ImageCompressTask task = new ImageCompressTask(this, uri);
        // A null URI queues nothing, although the thread is still started.
        if (uri != null) {
            thread.pendingUris.add(uri);
            Pair<Uri, ImageCompressTask> cmd = new Pair<>(uri, task);
            thread.queue.add(cmd);
        }
    }

    /**
     * Cancels a pending compression and drops an already compressed image from the total size.
     */
    void removeCompressedImage(Uri uri) {
        // Removing the URI from pendingUris makes the thread skip its queued task. If the picture
        // was already compressed, the file's size is taken off the total. Example: with a total of
        // 500000 bytes and a 120000-byte compressed file, 380000 is passed to the gallery.
        if (compressThread != null) {
            ImageCompressThread thread = compressThread;
            if (thread.pendingUris.contains(uri)) {
                thread.pendingUris.remove(uri);
            }
            if (compressedImageMap.containsKey(uri)) {
                Uri compressed = compressedImageMap.remove(uri);
                totalImageSize -= new File(compressed.getPath()).length();
                updateTotalSize(totalImageSize);
            }
        }
    }

    void openLocalAlbum() {
        List<Uri> uris;
        if (galleryMenu != null) {
            uris = galleryMenu.selectedUris;
        } else {
            uris = null;
        }
        // The current gallery selection is copied so that the album opens with the same pictures
        // ticked, limited to maxImageCount. The album's result arrives through
        // galleryResultListener.
        if (uris != null) {
            selectedImageUris.clear();
            selectedImageUris.addAll(uris);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(LocalAlbumFragment.KEY_MAX_COUNT, maxImageCount);
        bundle.putParcelableArrayList(LocalAlbumFragment.KEY_SELECTED, selectedImageUris);
        startFragmentForResult(LocalAlbumFragment.class.getName(), bundle, galleryResultListener);
    }

    void updateImageCount(int count) {
        // A positive count shows the counter and makes sure the picture panel is attached. A count
        // of 0 or less only hides the counter.
        if (count > 0) {
            imageCountText.setText(String.valueOf(count));
            imageCountText.setVisibility(View.VISIBLE);
            attachGalleryFragment();
        } else {
            imageCountText.setVisibility(View.GONE);
        }
    }


    public final ModuleEditFragment setSelectedImages(List<Uri> images) {
        // A null list is ignored. An empty list clears the selection but leaves the panels as they
        // are.
        if (images != null) {
            // getGalleryMenu creates the gallery fragment if needed, so the selection can be
            // replaced even before the picture panel has been opened.
            getGalleryMenu().selectedUris.clear();
            getGalleryMenu().selectedUris.addAll(images);
            selectedImageUris.clear();
            selectedImageUris.addAll(getGalleryMenu().selectedUris);
            attachGalleryFragment();
            if (galleryMenu != null && !galleryMenu.selectedUris.isEmpty()) {
                mainLayout.setVisibility(View.VISIBLE);
                emotionSelector.setVisibility(View.GONE);
                keyboardPadding.setVisibility(View.GONE);
                adjustContainerHeight();
                mainLayout.requestLayout();
            }
        }
        return this;
    }

    protected final void applyMaxImageCount() {
        getGalleryMenu().setMaxCount(maxImageCount);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results can arrive after the fragment has been detached, and touching its views then
        // would fail.
        if (!isAdded()) {
            return;
        }
        // Only an OK result for request code 9556 goes to the gallery. If it leaves the selection
        // empty, the album opens again. Any other code or result only refreshes the body field 100
        // ms later.
        if (requestCode == 9556 && resultCode == Activity.RESULT_OK) {
            getGalleryMenu().onActivityResult(requestCode, resultCode, data);
            if (galleryMenu != null && !galleryMenu.selectedUris.isEmpty()) {
                galleryPending = false;
                editPanel.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                emotionSelector.setVisibility(View.GONE);
                keyboardPadding.setVisibility(View.GONE);
                mainLayout.requestLayout();
            } else {
                getGalleryMenu().openAlbum();
            }
            // Recomputes the submit state because the picture selection may have changed.
            updateSubmitState();
            return;
        } else {
            contentEdit.postDelayed(new ContentRefreshTask(this), 100);
        }
    }

    protected final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.stopLoading();
        }
    }

    final void attachGalleryFragment() {
        if (galleryMenu != null && !galleryAttached) {
            // The flag is set even when there is no fragment manager, so a later call will not try
            // the add again.
            galleryAttached = true;
            if (getFragmentManager() != null) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(R.id.main_layout, galleryMenu);
                ft.commit();
            }
        }
    }

    /**
     * 提交文章
     *
     * @param imageUrls 图片地址链接, 没有图片时传递""
     */
    void submitArticle(String imageUrls) {
        // editMode 1 adds an article to moduleId. Any other value updates articleId. Title and
        // body are sent untrimmed, although validation used trimmed text. Caching is off, so each
        // submit reaches the server. The reply comes back to onRequestFinished or onRequestError
        // because this fragment is the listener.
        if (editMode == 1) {
            NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
            int id = moduleId;
            String title = titleEdit.getText().toString();
            String content = contentEdit.getText().toString();
            Request request = new Request(51003);
            request.setRequestPath("/api/guild.custom.addModuleArticle");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("moduleId", id);
            request.put("title", title);
            request.put("content", content);
            request.put("imageUrlList", imageUrls);
            dispatcher.sendRequest(request, this);
        } else {
            NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
            int id = articleId;
            String title = titleEdit.getText().toString();
            String content = contentEdit.getText().toString();
            Request request = new Request(51004);
            request.setRequestPath("/api/guild.custom.updateModuleArticle");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("articleId", id);
            request.put("title", title);
            request.put("content", content);
            request.put("imageUrlList", imageUrls);
            dispatcher.sendRequest(request, this);
        }
    }


    // One watcher per field. The clear button follows the title no matter which field changed, and
    // every change reruns validation.
    private final class TextChangeWatcher implements TextWatcher {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            if (titleEdit.getText().toString().trim().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }

        @Override
        public final void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    }

    public final void restoreEditPanel() {
        editPanel.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        // If pictures are selected, the picture panel stays open. Otherwise it closes and the
        // keyboard reopens on whichever text field has focus.
        if (galleryMenu != null && galleryMenu.selectedUris.size() > 0) {
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            mainLayout.setVisibility(View.GONE);
            if (titleEdit.isFocused()) {
                ToastUtil.showKeyboard(titleEdit.getContext(), titleEdit);
            }
            if (contentEdit.isFocused()) {
                ToastUtil.showKeyboard(titleEdit.getContext(), contentEdit);
            }
        }
        keyboardPadding.setVisibility(View.GONE);
        emotionSelector.setVisibility(View.GONE);
    }

    InputMethodRelativeLayout inputMethodLayout;

    // Example: with screenHeight 1920, a 150-pixel bottom bar and a 100-pixel verification row,
    // the container becomes 1670 pixels tall. The layout is updated only when that value differs
    // from the current height, which avoids extra layout passes.
    public final void adjustContainerHeight() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
        if (params.height != screenHeight - editPanel.findViewById(R.id.forum_edit_bottom_layout).getHeight() - editPanel.findViewById(R.id.forum_edit_layout_verification).getHeight()) {
            params.height = screenHeight - editPanel.findViewById(R.id.forum_edit_bottom_layout).getHeight() - editPanel.findViewById(R.id.forum_edit_layout_verification).getHeight();
            inputMethodLayout.updateViewLayout(containerLayout, params);
        }
    }

    @Override
    public void onStop() {
        // The panel lives on the decor view, not in this fragment's view, so it has to be hidden
        // by hand while the page is stopped. Otherwise it would show over other pages.
        editPanel.setVisibility(View.GONE);
        super.onStop();
    }

    @Override
    public void onStart() {
        editPanel.setVisibility(View.VISIBLE);
        super.onStart();
    }

    IResultListener galleryResultListener = new IResultListener() {
        @Override
        public void onResult(Bundle bundle) {
            // A null bundle, for example when nothing is returned from the album, changes nothing.
            if (bundle != null) {
                // The list may be null when the album returns without this key. It is handed on as
                // is; the task changes views, so it runs on the main thread.
                final ArrayList<Uri> newImages = bundle.getParcelableArrayList("select_album_pictures");
                SaveImageListTask task = new SaveImageListTask(ModuleEditFragment.this, "ModuleEditFragment[onResult]", TaskPriority.UI, newImages);
                TaskExecutor.schedule(task);
            }
        }
    };

    @Override
    public void onNotify(Notification2 notification2) {
        // The two event ids named in @EventSubscriber. A picked list replaces the selection, and
        // the back event restores the bottom panel.
        if ("guild_home_pick_album_picture".equals(notification2.id)) {
            if (notification2.bundle != null) {
                ArrayList<Uri> picUrls = notification2.bundle.getParcelableArrayList("uriList");
                setSelectedImages(picUrls);
            }
        } else if ("guild_home_pick_album_picture_back".equals(notification2.id)) {
            this.restoreEditPanel();
        }

    }

    // Single consumer for compression work. Each queued item is either a Pair of a URI and its
    // task, or any other object, which stops the loop. The main thread adds items and the thread
    // takes them, so both collections are thread-safe.
    private final class ImageCompressThread extends Thread {
        BlockingQueue<Object> queue;
        List<Uri> pendingUris;

        private ImageCompressThread() {
            setName("ImageCompressQueue");
            queue = new LinkedBlockingQueue();
            pendingUris = Collections.synchronizedList(new ArrayList());
        }

        @Override
        public final void run() {
            StatLogger.log("ImageCompressQueue running...");
            while (true) {
                try {
                    Object obj = queue.take();
                    if (obj instanceof Pair) {
                        Pair<Uri, Runnable> cmd = (Pair) obj;
                        // A task runs only if its URI is still pending. The URI is removed from
                        // the pending list afterwards. Because remove drops just one matching
                        // entry, a URI queued twice stays listed for its second task, so that task
                        // still runs.
                        if (pendingUris.contains(cmd.first)) {
                            cmd.second.run();
                        }
                        pendingUris.remove(cmd.first);
                    } else {
                        StatLogger.log("ImageCompressQueue stop !!!");
                        return;
                    }
                } catch (InterruptedException ex) {
                    // keep waiting for the next queued image
                }
            }
        }
    }

    // Running byte total of compressed pictures, handed to the gallery through updateTotalSize.
    long totalImageSize;

    // Keyboard height, given to the panels below the editor (LayoutHeightUpdater).
    int targetHeight;
    // Index in the gallery's selection of the picture picked last.
    int imageIndex = UNSET_INDEX;

    /** Gallery back: closes the picture panel and returns to the editor. */
    void closeGallery() {
        pickPanelActive = false;
        editPanel.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        adjustContainerHeight();
    }

    /** Shows the edit panel for the emotion panel that opens under the editor. */
    void showAlbumPanel() {
        editPanel.setVisibility(View.VISIBLE);
        adjustContainerHeight();
    }

    /** Shows the edit panel for the picture panel that opens under the editor. */
    void showPickPanel() {
        editPanel.setVisibility(View.VISIBLE);
        getGalleryMenu();
        adjustContainerHeight();
    }

    /** Takes the article's own pictures as the selection once; later changes are the user's. */
    void prepareImageList() {
        imagesChanged = true;
        // Makes sure the gallery fragment exists so that later calls can read and change its
        // selection.
        getGalleryMenu();
    }

    /** A picture picked or taken in the gallery: compress it and show the new count. */
    void addImage(Uri uri) {
        imagesChanged = true;
        enqueueImageCompress(uri);
        // Example: when imageIndex is 2, the counter shows 3. While imageIndex is still
        // UNSET_INDEX, the count is 0 and the counter stays hidden.
        updateImageCount(imageIndex + 1);
    }

    /** Makes a page through this fragment's module, with its navigator. */
    private BaseFragment loadFragment(String className) {
        BaseFragment fragment = getModuleEntry().createFragment(className);
        // The new fragment gets this fragment's environment before it is returned.
        fragment.setEnvironment(getEnvironment());
        return fragment;
    }
}
