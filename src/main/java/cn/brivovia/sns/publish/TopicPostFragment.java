/*
 * Builds the feed publish page and runs it until the topic is handed to TopicDraftManager.
 * onCreateView wires the views once, then bindArguments fills the page either from share arguments
 * or from the saved draft. The ImageAdapter list is the single store of chosen pictures: camera
 * and album results add to it through addImage, and the "sns_topic_post_image_deleted"
 * notification removes from it. Every change calls onContentChanged to enable or disable the send
 * button. Sending builds a TopicEntity from the views and the list, while leaving saves or deletes
 * the draft in clearContent.
 */
package cn.brivovia.sns.publish;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.draft.TopicDraftManager;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.pojo.TopicShareInfo;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * The page that publishes a feed: text, up to 9 pictures (camera or album), the location switch
 * and, when opened from a share, the shared page. What is typed is kept as a draft when the page
 * is left and comes back the next time; publishing hands the topic to TopicDraftManager, which
 * uploads the pictures and posts it.
 */
public class TopicPostFragment extends BrivoviaBizFragment implements NotificationListener {

    /**
     * Picture cap, checked in addImage and used by the adapter to decide whether the "+" cell is
     * shown.
     */
    static final int MAX_IMAGES = 9;
    /**
     * Request code given to cameraHelper so that onActivityResult can hand it the camera results
     * first.
     */
    private static final int REQUEST_CAMERA = 0x51;

    EmotionPanel emotionPanel;
    EditText contentEditText;
    ImageAdapter imageAdapter;
    GalleryMenuFragment cameraHelper;
    ImageView coordinateButton;
    View coordinateMask;
    View guildSyncView;
    CheckBox syncCheckBox;
    SubToolBar toolBar;

    /**
     * These three flags are not read in this file.
     */
    boolean coordinateEnabled = true;
    boolean coordinateOpened;
    boolean locationFailed;
    boolean needLocationConfirm;
    /**
     * True when the arguments carry "from" == 2.
     */
    boolean fromGuild;
    /**
     * Switched to the share type in bindArguments when a "url" argument is present, and copied
     * into the topic by buildEntity.
     */
    int publishType = PublishTypes.PublishType.PUBLISH_TYPE_TEXT_PHOTO.typeCode;
    /**
     * A non-null value marks share mode. It enables sending with no text, keeps the page from
     * saving a draft, and is sent with the topic.
     */
    private TopicShareInfo shareInfo;
    /**
     * Read by buildEntity to choose topic type 2 (sync to guild) or 1.
     */
    private boolean syncToGuild;

    /** Gets the pictures chosen in the album. */
    public static class AlbumResultListener extends IResultListener {
        /**
         * Held so that the result can be routed back to this page.
         */
        final TopicPostFragment fragment;

        public AlbumResultListener(TopicPostFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(Bundle bundle) {
            // A null bundle or a missing key yields null, so nothing is posted. Otherwise the list
            // goes to AddImagesTask at UI priority instead of being added here.
            ArrayList images = bundle == null ? null : bundle.getParcelableArrayList("select_album_pictures");
            if (images != null) {
                TaskExecutor.post(new AddImagesTask(this, "TopicPostFragment[addImages]", TaskPriority.UI, images));
            }
        }
    }

    /** The chosen pictures, with a last "+" cell while fewer than MAX_IMAGES are chosen. */
    final class ImageAdapter extends BaseAdapter {
        /**
         * The single source of the chosen pictures. buildEntity, onContentChanged and the delete
         * notification all read or change this list directly, and each change must be followed by
         * notifyDataSetChanged.
         */
        private final List<PublishImage> images = new ArrayList<>();

        List<PublishImage> getImages() {
            return images;
        }

        @Override
        public int getCount() {
            // With 3 pictures there are 4 cells, the last being "+". With 9 pictures there are
            // exactly 9 cells and no "+".
            return images.size() < MAX_IMAGES ? images.size() + 1 : images.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the "+" cell, so callers can tell it apart from a picture.
            return position < images.size() ? images.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell only when it is already an NGImageView.
            NGImageView view = convertView instanceof NGImageView ? (NGImageView) convertView : new NGImageView(parent.getContext());
            // 72dp in pixels, so at density 2.0 the cell is 144 by 144 px.
            int size = (int) (72 * parent.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new android.widget.AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (position < images.size()) {
                view.displayImageWithOptions(images.get(position).uri.toString(), null);
            } else {
                view.setImageResource(android.R.drawable.ic_input_add);
            }
            return view;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only the first time. A kept mRootView is returned as it is, so the
        // fields and the notification registration are not set up twice.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.topic_post_fragment, container, false);
            toolBar = (SubToolBar) findViewById(R.id.header_bar);
            toolBar.setTitleText(getString(R.string.topic_post_title));
            toolBar.showBackButton();
            toolBar.setOptionTextRight(getString(R.string.topic_post_send));
            toolBar.setOptionTextRightVisible(true);
            toolBar.listener = new BackClickHandler(this);

            contentEditText = (EditText) findViewById(R.id.et_topic_content);
            contentEditText.addTextChangedListener(new TextChangeWatcher(this));
            imageAdapter = new ImageAdapter();
            GridView grid = (GridView) findViewById(R.id.gv_topic_images);
            grid.setAdapter(imageAdapter);
            grid.setOnItemClickListener(new ImageItemClickListener(this));

            coordinateButton = (ImageView) findViewById(R.id.iv_coordinate);
            coordinateButton.setOnClickListener(new CoordinateClickListener(this));
            coordinateMask = findViewById(R.id.iv_coordinate_mask);
            guildSyncView = findViewById(R.id.ll_guild_sync);
            syncCheckBox = (CheckBox) findViewById(R.id.cb_guild_sync);
            syncCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
            guildSyncView.setOnClickListener(new CheckBoxClickListener(this));
            // The listener is handed to GuildManager when it loads the guild id.
            GuildManager.getInstance().loadGuildId(new MovingToWhereListener(this));

            cameraHelper = new GalleryMenuFragment();
            cameraHelper.init(getActivity(), this, REQUEST_CAMERA);
            // Camera and album picks both end in addImage, so the cap and the send-button update
            // apply to each of them.
            cameraHelper.callback = new GalleryMenuFragment.OnImagePickedListener() {
                @Override
                public void onImageSelected(Uri uri, int imageCount) {
                    addImage(uri);
                }

                @Override
                public void onImageCaptured(Uri uri, int imageCount) {
                    addImage(uri);
                }
            };

            emotionPanel = new EmotionPanel(this, contentEditText);
            // Undone in onDestroy.
            registerNotification("sns_topic_post_image_deleted", this);
            // Must run after contentEditText, imageAdapter and toolBar exist, because it fills the
            // first two. onContentChanged then sets the send button from what was loaded.
            bindArguments(getBundleArguments());
            onContentChanged();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** Shares fill the share preview; otherwise the last draft comes back. */
    private void bindArguments(Bundle args) {
        if (args != null) {
            // A missing "from" defaults to -1, which leaves fromGuild false. Null args leave it at
            // its current value.
            fromGuild = args.getInt("from", -1) == 2;
        }
        // A "url" key switches the page to share mode. All share fields are read from the
        // arguments, and absent ones come back as null or 0.
        if (args != null && args.containsKey("url")) {
            publishType = PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.typeCode;
            shareInfo = new TopicShareInfo();
            shareInfo.setShareType(args.getInt("feed_publish_type"));
            shareInfo.setShareTitle(args.getString("title"));
            shareInfo.setShareContent(args.getString("summary"));
            shareInfo.setShareImageUrl(args.getString("thumb_url"));
            shareInfo.setShareUrl(args.getString("url"));
            LinearLayout share = (LinearLayout) findViewById(R.id.ll_share_preview);
            share.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_share_title)).setText(shareInfo.getShareTitle());
            ((TextView) findViewById(R.id.tv_share_summary)).setText(shareInfo.getShareContent());
            ((NGImageView) findViewById(R.id.iv_share_icon)).displayImageWithOptions(shareInfo.getShareImageUrl(), null);
            // Share mode hides the picture grid and returns early, so no draft is loaded over the
            // share.
            findViewById(R.id.gv_topic_images).setVisibility(View.GONE);
            return;
        }
        FeedModel.TopicEntity draft = TopicDraftManager.loadDraft();
        // The draft is skipped while an earlier topic is still publishing.
        if (draft != null && !TopicDraftManager.isPublishing()) {
            contentEditText.setText(draft.text);
            if (draft.photos != null) {
                for (String photo : draft.photos) {
                    // Draft photos are the Uri strings written by buildEntity, parsed back into
                    // Uris here.
                    imageAdapter.getImages().add(new PublishImage(Uri.parse(photo)));
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    void addImage(Uri uri) {
        // A null Uri, or a pick beyond the ninth picture, is dropped with no message.
        if (uri != null && imageAdapter.getImages().size() < MAX_IMAGES) {
            imageAdapter.getImages().add(new PublishImage(uri));
            imageAdapter.notifyDataSetChanged();
            onContentChanged();
        }
    }

    /** Adds the Uris chosen in the album. */
    final void addSelectedImages(ArrayList images) {
        // Each element must be a Uri, since it is cast before addImage.
        for (Object image : images) {
            addImage((Uri) image);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // cameraHelper gets the result first. Only results it does not take reach the superclass.
        if (!cameraHelper.handleResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNotify(Notification2 notification) {
        if ("sns_topic_post_image_deleted".equals(notification.id) && notification.bundle != null) {
            // A missing index reads as -1, and anything outside the list is ignored. For example,
            // index 3 with 3 pictures changes nothing.
            int index = notification.bundle.getInt("index", -1);
            if (index >= 0 && index < imageAdapter.getImages().size()) {
                imageAdapter.getImages().remove(index);
                imageAdapter.notifyDataSetChanged();
                onContentChanged();
            }
        }
    }

    /** The send button works once there is text, a picture or a share. */
    final void onContentChanged() {
        // The text is trimmed, so text made only of spaces does not enable sending.
        boolean hasContent = !TextUtils.isEmpty(contentEditText.getText().toString().trim())
                || imageAdapter.getImages().size() > 0 || shareInfo != null;
        toolBar.setOptionTextRightEnabled(hasContent);
    }

    final boolean isPublishing() {
        return TopicDraftManager.isPublishing();
    }

    /** The location button is off while no location could be had. */
    final boolean canClickCoordinate() {
        return coordinateButton.isEnabled();
    }

    /** Shows a tip over the location button once (remembered under prefKey). */
    final void showCoordinateMask(String prefKey, int drawableRes) {
        // The flag is written before the tip is shown, so each prefKey shows the tip on its first
        // call only. Later calls hide the mask.
        if (!PrefManager.getInstance().getPrefs().getBoolean(prefKey, false)) {
            PrefManager.getInstance().getPrefs().putBoolean(prefKey, true);
            if (coordinateMask instanceof ImageView) {
                ((ImageView) coordinateMask).setImageResource(drawableRes);
            }
            coordinateMask.setVisibility(View.VISIBLE);
        } else {
            coordinateMask.setVisibility(View.GONE);
        }
    }

    final void setSyncChecked(boolean checked) {
        // syncToGuild is the value buildEntity reads. The check box is set only when its state
        // differs.
        syncToGuild = checked;
        if (syncCheckBox.isChecked() != checked) {
            syncCheckBox.setChecked(checked);
        }
    }

    /** Asks for a login first; the publish goes on in onLoginSucceeded. */
    final void publishTopic() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            // While logged out, the request is passed to AccountManager.login with a
            // PostLoginCallback and this method returns without publishing.
            LoginParams params = new LoginParams(1);
            params.title = getString(R.string.handle_after_login);
            AccountManager.getInstance().login(new PostLoginCallback(this, params));
            return;
        }
        onLoginSucceeded();
    }

    final void onLoginSucceeded() {
        // The entity is built before anything else changes. The draft is then deleted, so the next
        // opening starts empty instead of restoring what is being published.
        FeedModel.TopicEntity topic = buildEntity();
        TopicDraftManager.deleteDraft();
        TopicDraftManager.publish(topic);
        Bundle result = new Bundle();
        // The caller receives "publishing" = true through the result bundle before the page is
        // popped.
        result.putBoolean("publishing", true);
        setResultBundle(result);
        emotionPanel.hide();
        popCurrentFragment();
    }

    private FeedModel.TopicEntity buildEntity() {
        FeedModel.TopicEntity topic = new FeedModel.TopicEntity();
        // Text is trimmed here, and photos are stored as Uri strings so that a draft can be parsed
        // back by bindArguments.
        topic.text = contentEditText.getText().toString().trim();
        topic.publishType = publishType;
        topic.shareInfo = shareInfo;
        topic.type = syncToGuild ? 2 : 1;
        topic.showCoordinate = coordinateOpened;
        topic.photos = new ArrayList<>();
        for (PublishImage image : imageAdapter.getImages()) {
            topic.photos.add(image.uri.toString());
        }
        return topic;
    }

    /** Keeps what was typed as the draft and empties the page. */
    final void clearContent() {
        // Share pages never keep a draft. This length check is not trimmed, so text of only spaces
        // still saves a draft whose trimmed text is empty.
        if (shareInfo == null && (contentEditText.getText().length() > 0 || imageAdapter.getImages().size() > 0)) {
            TopicDraftManager.saveDraft(buildEntity());
        } else {
            TopicDraftManager.deleteDraft();
        }
        emotionPanel.hide();
    }

    /** Camera or album, for the "+" cell. */
    final void showAddImageDialog() {
        // Rows 0, 1 and 2 (take photo, album, cancel) pass their index as the position to
        // ImageGridClickListener.onItemClick, with the dialog as the first argument.
        final ImageGridClickListener listener = new ImageGridClickListener(this);
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xffffffff);
        final ContentDialog.Builder<Object> builder = new ContentDialog.Builder<>(getActivity());
        builder.contentView = content;
        builder.position = ContentDialog.Position.BOTTOM;
        final ContentDialog dialog = builder.create();
        int[] texts = {R.string.topic_post_take_photo, R.string.topic_post_pick_album, R.string.cancel};
        for (int i = 0; i < texts.length; i++) {
            TextView item = new TextView(getActivity());
            item.setText(texts[i]);
            item.setPadding(40, 36, 40, 36);
            item.setTextSize(16);
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(dialog, null, v, position);
                }
            });
            content.addView(item);
        }
        dialog.show();
    }

    /** Leaving with pictures or a share is confirmed first. */
    final void showExitConfirmDialog() {
        CommonDialog.Builder content = new CommonDialog.Builder(getActivity())
                .setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.topic_post_exit_confirm))
                .setLeftButtonText(getString(R.string.cancel))
                .setRightButtonText(getString(R.string.give_up));
        ContentDialog.Builder<Object> builder = new ContentDialog.Builder<>(getActivity());
        builder.contentView = content.build();
        // autoDismiss is off, so closing the dialog is left to MenuClickListener.
        builder.autoDismiss = false;
        builder.buttonCallback = new MenuClickListener(this);
        builder.show();
    }

    @Override
    public boolean goBack() {
        // The system back goes through the same BackClickHandler as the toolbar back button, and
        // this method returns true in every case.
        new BackClickHandler(this).onBackClick();
        return true;
    }

    @Override
    public void onDestroy() {
        // Matches the registration made in onCreateView.
        unregisterNotification("sns_topic_post_image_deleted", this);
        if (emotionPanel != null) {
            emotionPanel.hide();
        }
        super.onDestroy();
    }
}
