/*
 * Lets the user edit their own home page profile, keeping one UserHomePageInfo from the arguments
 * as the copy that every section edits and hands back through setResultBundle. onCreateContent
 * finds the views, wires the listeners and binds each section. It then records two baselines: the
 * saved photo URLs, and a gender|birthday|provinceId|cityId key. Sex, location, sign and reloaded
 * hobby changes go through saveUserInfo, which sends basic fields only when that key differs from
 * the saved one. Photos, nickname, voice and game visibility each go through their own request and
 * callback objects. The voice view's tag carries the recorded voice URL from recording to upload,
 * so a voice not yet sent is uploaded before the page closes.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.library.component.crop.CropDialogActivity;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.api.UpdateGameVisibleTask;
import cn.brivovia.library.network.net.api.UpdateUserNameTask;
import cn.brivovia.library.network.net.api.UpdateVoiceTask;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.ActionItem;
import cn.brivovia.library.uilib.generic.CommonContextDialog;
import cn.brivovia.library.uilib.generic.DatePickerDialog;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.homepage.HomePageInfo;
import cn.brivovia.sns.user.homepage.widget.DraggableGridView;
import cn.brivovia.sns.user.homepage.widget.LocationBizFragment;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPlayGame;
import cn.brivovia.sns.user.info.model.pojo.UserPlayGameInfo;
import cn.brivovia.sns.user.info.model.pojo.UserVoiceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jiuyou.lt.R;

/**
 * 编辑我的资料: photos, nickname, sex, birthday, location, sign, voice introduction, hobbies and
 * which played games the home page shows. Argument "user_homepage_info"; every saved change goes
 * back to the caller under the same key.
 */
@StatTag(value = "编辑资料")
public class UserInfoEditFragment extends BizSubFragmentWraper {

    /**
     * Upper bound on photos: refreshPhotoGrid appends the add cell only while the list holds fewer
     * than this, so with 8 photos the grid has no add cell and nothing to tap for pickPhoto.
     */
    static final int MAX_PHOTOS = 8;
    /**
     * Request code that onActivityResult matches to accept only the crop activity's result started
     * by pickPhoto.
     */
    private static final int REQUEST_PHOTO = 2;

    /** The height the photo part takes, once it is laid out. */
    static final class HeaderHolder {
        int headerHeight;
    }

    /** The played games part. */
    static final class GroupHolder {
        final UserInfoEditFragment fragment;

        GroupHolder(UserInfoEditFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** One played game: icon, name and whether the home page shows it. */
    static final class ChildHolder {
        final NGImageView icon;
        final TextView name;
        final CompoundButton visibleSwitch;

        ChildHolder(View view) {
            icon = (NGImageView) view.findViewById(R.id.iv_game_icon);
            name = (TextView) view.findViewById(R.id.tv_game_name);
            visibleSwitch = (CompoundButton) view.findViewById(R.id.cb_game_visible);
        }
    }

    /** The games as edited; copies, so that a failed save can go back to the saved ones. */
    static final class GameAdapter {
        /**
         * Holds copies made by refreshPhotoGrid's sibling refreshPlayGames, not the UserPlayGame
         * objects in userInfo, so toggling a switch changes only these until the list is rebuilt.
         */
        private final ArrayList<UserPlayGame> items = new ArrayList<UserPlayGame>();

        List<UserPlayGame> getItems() {
            return items;
        }
    }

    /**
     * The hosting activity, taken in onCreateContent and used to build dialogs, image views and
     * the inflater; it is null until then.
     */
    Context context;
    /**
     * The one profile object every section reads and writes; onCreateContent guarantees it and its
     * userBasicInfo are non-null, so later code dereferences them without checks.
     */
    UserHomePageInfo userInfo;
    /**
     * One dialog shared by every request here; each request shows it and its callback is expected
     * to dismiss it.
     */
    LoadingDialog loadingDialog;
    /** Set when the page is to close once the voice upload is done. */
    boolean backPending;
    /** Set once the page's view is gone, so that a late layout pass does nothing. */
    boolean layoutDone;
    /** How many hobby tags the user has. */
    int categoryIndex;

    EditText nickNameView;
    View errorView;
    TextView sexText;
    TextView birthdayText;
    TextView locationText;
    TextView signText;
    View voiceContainer;
    TextView voiceView;
    DraggableGridView photoGrid;
    View photoArea;
    View bottomLayout;
    final HeaderHolder headerHolder = new HeaderHolder();
    /**
     * The photos in their current shown order; the grid's photo cells carry these same objects as
     * tags, which is what sortPhotos reads back after a drag.
     */
    final ArrayList<UserPhoto> photoList = new ArrayList<UserPhoto>();
    /**
     * Snapshot of photo URLs as last saved, compared in order by isPhotoChanged, so a reorder
     * alone counts as a change.
     */
    private final ArrayList<String> savedPhotoUrls = new ArrayList<String>();
    /**
     * Game list being edited; rebuilt from userInfo by refreshPlayGames and sent by refreshGames.
     */
    GameAdapter gameAdapter = new GameAdapter();
    private LinearLayout gameContainer;
    private LinearLayout hobbyContainer;
    private PhotoItemClickListener photoClickListener;
    /** The basic fields as the server has them: gender|birthday|provinceId|cityId. */
    private String savedBasic;

    // ---------------------------------------------------------------- set up

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.homepage_user_info_edit);
        context = getActivity();
        Bundle args = getBundleArguments();
        if (args != null) {
            // The bundle must know the class loader of the app's parcelable model classes before
            // getParcelable can rebuild the UserHomePageInfo from it.
            args.setClassLoader(UserHomePageInfo.class.getClassLoader());
            userInfo = args.getParcelable("user_homepage_info");
        }
        // Missing or empty arguments still give an editable page: a fresh info object, and below a
        // fresh basic info, so every later binding can dereference them.
        if (userInfo == null) {
            userInfo = new UserHomePageInfo();
        }
        if (userInfo.userBasicInfo == null) {
            userInfo.userBasicInfo = new UserInfo();
        }
        // Created once and reused by every request on this page.
        loadingDialog = LoadingDialogs.create(getActivity(), getString(R.string.requesting_please_wait));

        photoArea = findViewById(R.id.ll_photo_area);
        bottomLayout = findViewById(R.id.ll_edit_bottom);
        photoGrid = (DraggableGridView) findViewById(R.id.dgv_photo_grid);
        nickNameView = (EditText) findViewById(R.id.et_nickname);
        errorView = findViewById(R.id.tv_nickname_error);
        sexText = (TextView) findViewById(R.id.tv_sex);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        locationText = (TextView) findViewById(R.id.tv_location_value);
        signText = (TextView) findViewById(R.id.tv_sign);
        voiceContainer = findViewById(R.id.ll_voice_play);
        voiceView = (TextView) findViewById(R.id.tv_voice);
        hobbyContainer = (LinearLayout) findViewById(R.id.ll_hobby_container);
        gameContainer = (LinearLayout) findViewById(R.id.ll_game_container);

        photoClickListener = new PhotoItemClickListener(this);
        // Lets the user drag photo cells; PhotoArrangeListener below receives the drop.
        photoGrid.reorderEnabled = true;
        photoGrid.dragListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell is appended after the photos, so its position equals
                // photoList.size(). With 3 photos, positions 0 to 2 open photoClickListener and
                // position 3 starts pickPhoto.
                if (position >= photoList.size()) {
                    pickPhoto();
                } else {
                    photoClickListener.onItemClick(parent, view, position, id);
                }
            }
        };
        // Called when a drag ends; sortPhotos is what reads the new order back from the grid's
        // children.
        photoGrid.doneCallback = new PhotoArrangeListener(this);
        // Registered once the page is attached, so that the listener can remove itself from the
        // window's observer after the first pass.
        photoArea.post(new Runnable() {
            @Override
            public void run() {
                ViewTreeObserver observer = photoArea.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new LayoutAdjustListener(UserInfoEditFragment.this,
                        findViewById(R.id.tv_photo_tip), observer));
                photoArea.requestLayout();
            }
        });

        findViewById(R.id.btn_nickname_save).setOnClickListener(new FragmentClickListener(this));
        // One listener for all five rows; onRowClick picks the action from the clicked view's id.
        View.OnClickListener rows = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(v.getId());
            }
        };
        findViewById(R.id.ll_sex).setOnClickListener(rows);
        findViewById(R.id.ll_birthday).setOnClickListener(rows);
        findViewById(R.id.ll_location).setOnClickListener(rows);
        findViewById(R.id.ll_sign).setOnClickListener(rows);
        findViewById(R.id.ll_voice).setOnClickListener(rows);

        // Binding order matters at the end: refreshPhotoGrid(true) must fill photoList before
        // savePhotoState snapshots it, so isPhotoChanged starts false.
        bindBasicInfo();
        refreshPhotoGrid(this, true);
        savePhotoState();
        refreshVoice();
        bindHobbies();
        refreshPlayGames();
        // Baseline key taken after binding, so the first saveUserInfo only sends sex, birthday or
        // location when one of them really differs from the arguments.
        savedBasic = basicKey();
    }

    @Override
    public void bindToolBar(ToolBarController toolBar) {
        toolBar.setTitle(getString(R.string.user_info_edit_title));
        toolBar.hideMenu();
        toolBar.setClickListener(new EditTitleListener(this));
    }

    @Override
    public void onDestroyView() {
        // Marks the view as gone before the base class tears it down, so a layout pass still
        // queued sees the flag.
        layoutDone = true;
        super.onDestroyView();
    }

    @Override
    public boolean goBack() {
        handleBack();
        // Always true: back is handled here, and handleBack decides whether the page closes now or
        // after a voice upload.
        return true;
    }

    /** Back: waits for a recorded voice that is not uploaded yet, else closes. */
    final void handleBack() {
        LoadingDialogs.hideKeyboard(nickNameView);
        // When a recorded voice is still unsent, the flag tells the upload's callback that closing
        // was asked for; otherwise the page pops at once.
        if (isVoiceUploadPending(this)) {
            backPending = true;
            uploadVoice(this);
        } else {
            popCurrentFragment();
        }
    }

    final void onRowClick(int id) {
        if (id == R.id.ll_sex) {
            chooseSex();
        } else if (id == R.id.ll_birthday) {
            // Seeds the picker with the shown birthday, or with today when the text is not a
            // three-part date, in the same year, month 1 to 12, day order parseBirthday returns.
            int[] date = parseBirthday(getBirthday());
            new DatePickerDialog(context, new BirthdayPickListener(this), date[0], date[1], date[2]).show();
        } else if (id == R.id.ll_location) {
            Bundle args = new Bundle();
            // Hands the whole basic info under the same key that onLocationResult reads back.
            args.putParcelable("location_info", userInfo.userBasicInfo);
            args.putString("stat_source", "bjzl_jbzl");
            startFragmentForResult(LocationBizFragment.class.getName(), args, new IResultListener() {
                @Override
                public void onResult(Bundle result) {
                    onLocationResult(result);
                }
            });
        } else if (id == R.id.ll_sign) {
            Bundle args = new Bundle();
            args.putString("source_sign", userInfo.userBasicInfo.sign);
            args.putParcelable("user_homepage_info", userInfo);
            startFragmentForResult(ChangeSignFragment.class.getName(), args, new IResultListener() {
                @Override
                public void onResult(Bundle result) {
                    // Only a result that carries the key changes anything; a cancelled editor
                    // returning null or no key leaves the sign as it was.
                    if (result != null && result.containsKey("result_sign")) {
                        userInfo.userBasicInfo.sign = result.getString("result_sign");
                        bindBasicInfo();
                        // The sign is not part of basicKey, so this call sends nothing for it and
                        // only updates the result bundle handed back to the caller.
                        saveUserInfo(UserInfoEditFragment.this);
                    }
                }
            });
        } else if (id == R.id.ll_voice) {
            onVoiceClick();
        }
    }

    private void bindBasicInfo() {
        UserInfo basic = userInfo.userBasicInfo;
        nickNameView.setText(basic.userName);
        errorView.setVisibility(View.GONE);
        // Gender 1 shows male, 0 female, and any other value shows the not-set label;
        // saveSexChange only ever stores 1 or 0.
        sexText.setText(basic.gender == 1 ? R.string.sex_male : basic.gender == 0 ? R.string.sex_female : R.string.not_set_sns);
        birthdayText.setText(TextUtils.isEmpty(basic.birthday) ? "" : basic.birthday);
        // Shows the province, plus a space and the city unless the city is empty or equals the
        // province. Province "A" with city "B" shows "A B", and "A" with city "A" shows "A". An
        // empty province shows nothing, even when a city is set.
        locationText.setText(TextUtils.isEmpty(basic.province) ? "" : basic.province
                + (TextUtils.isEmpty(basic.city) || basic.city.equals(basic.province) ? "" : " " + basic.city));
        signText.setText(basic.sign);
    }

    // ---------------------------------------------------------------- saving

    private String basicKey() {
        // Only these four fields decide whether saveUserInfo sends a request; nickname, sign,
        // photos, voice and hobbies are not in the key.
        UserInfo b = userInfo.userBasicInfo;
        return b.gender + "|" + b.birthday + "|" + b.provinceId + "|" + b.cityId;
    }

    /**
     * Keeps a change: sex, birthday and location go to the server when they differ from what it
     * has; the whole info goes back to the caller.
     */
    static void saveUserInfo(final UserInfoEditFragment fragment) {
        // The key is taken when the request goes out. If another change lands before the answer,
        // savedBasic becomes this older key, so the next save still differs and sends again.
        final String key = fragment.basicKey();
        if (!key.equals(fragment.savedBasic)) {
            Bundle args = new Bundle();
            args.putParcelable("base_info", fragment.userInfo.userBasicInfo);
            fragment.sendMessageForResult("update_user_basic_info_request", args, new IResultListener() {
                @Override
                public void onResult(Bundle result) {
                    result.setClassLoader(UserInfo.class.getClassLoader());
                    ResultState state = result.getParcelable("result_state_info");
                    // Either success code counts; only then is the key recorded as saved, so a
                    // failed save is retried by the next change.
                    if (state != null && (state.code == 2000000 || state.code == 200)) {
                        fragment.savedBasic = key;
                    } else if (fragment.isAdded()) {
                        ToastUtil.showToast(R.string.response_msg_update_nickname_fail);
                    }
                }
            });
        }
        // Runs whether or not a request was sent and before any answer, so the caller always gets
        // the edited info.
        Bundle result = new Bundle();
        result.putParcelable("user_homepage_info", fragment.userInfo);
        fragment.setResultBundle(result);
    }

    /** The nickname's save button. */
    final void submitChanges() {
        // Trimmed, so a name of only spaces counts as empty and shows the error.
        String name = nickNameView.getText().toString().trim();
        LoadingDialogs.hideKeyboard(nickNameView);
        if (TextUtils.isEmpty(name)) {
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        errorView.setVisibility(View.GONE);
        // An unchanged name sends nothing and leaves the loading dialog hidden.
        if (name.equals(userInfo.userBasicInfo.userName)) {
            return;
        }
        LoadingDialogs.show(loadingDialog);
        // NickNameRequestCallback handles the answer, including dismissing the loading dialog
        // shown just above.
        NetworkDispatcher.getInstance().sendRequest(new UpdateUserNameTask(name), new NickNameRequestCallback(this));
    }

    // ---------------------------------------------------------------- sex, birthday, location

    private void chooseSex() {
        ArrayList<ActionItem> items = new ArrayList<ActionItem>();
        // Two menu entries; res is final so each entry's callback keeps its own label for the
        // confirmation.
        for (final int res : new int[]{R.string.sex_male, R.string.sex_female}) {
            ActionItem item = new ActionItem();
            item.title = getString(res);
            item.callback = new CommonContextDialog.MenuAction() {
                @Override
                public void execute() {
                    MessageBoxDialog dialog = new MessageBoxDialog(context);
                    dialog.setTitleText(getString(R.string.tips));
                    dialog.setMessage(getString(R.string.sex_change_confirm, getString(res)));
                    // The confirm listener gets the picked label, and saveSexChange later reads
                    // the sex label back from sexText.
                    dialog.callback = new SexConfirmListener(UserInfoEditFragment.this, getString(res));
                    dialog.show();
                }
            };
            items.add(item);
        }
        new CommonContextDialog(context, items).show();
    }

    static void saveSexChange(UserInfoEditFragment fragment) {
        // Gender comes from the label shown in sexText, not from a passed value, so sexText must
        // already show the picked label. The male label gives 1 and anything else gives 0.
        fragment.userInfo.userBasicInfo.gender = fragment.getString(R.string.sex_male)
                .equals(fragment.sexText.getText().toString()) ? 1 : 0;
        saveUserInfo(fragment);
    }

    final String getBirthday() {
        return birthdayText.getText().toString();
    }

    static boolean isBirthdayChanged(UserInfoEditFragment fragment) {
        // Compares the shown text with the stored birthday. When the stored value is null, equals
        // returns false, so this reports a change.
        return !fragment.getBirthday().equals(fragment.userInfo.userBasicInfo.birthday);
    }

    /** year, month (1 to 12), day of "yyyy-MM-dd"; today for anything else. */
    private static int[] parseBirthday(String text) {
        Calendar now = Calendar.getInstance();
        // Calendar months are 0 to 11, so 1 is added to match the 1 to 12 month of the text.
        int[] date = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
        String[] parts = text == null ? new String[0] : text.split("-");
        // "1990-05-20" gives {1990, 5, 20}. "1990-05" or "abc" keeps today. A three-part text with
        // a non-number part also keeps today, since the assignment only happens when all three
        // parse.
        if (parts.length == 3) {
            try {
                date = new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
            } catch (NumberFormatException ignored) {
            }
        }
        return date;
    }

    final void onLocationResult(Bundle result) {
        if (result == null) {
            return;
        }
        // Needed before getParcelable can rebuild the UserInfo written by the location page.
        result.setClassLoader(UserInfo.class.getClassLoader());
        UserInfo location = result.getParcelable("location_info");
        if (location != null) {
            // Only the four location fields are copied; gender, birthday and sign stay as they
            // were in the info here.
            UserInfo basic = userInfo.userBasicInfo;
            basic.province = location.province;
            basic.provinceId = location.provinceId;
            basic.city = location.city;
            basic.cityId = location.cityId;
            bindBasicInfo();
            // provinceId and cityId are in basicKey, so a new location makes saveUserInfo send a
            // request.
            saveUserInfo(this);
        }
    }

    // ---------------------------------------------------------------- photos

    /** The photos as the viewer takes them, null when there are none. */
    final UserPhotoInfo getSelectedPhoto() {
        if (photoList.isEmpty()) {
            return null;
        }
        UserPhotoInfo info = new UserPhotoInfo();
        // A new list, so changes the viewer makes to its list do not reorder or shrink photoList.
        info.userPhotoList = new ArrayList<UserPhoto>(photoList);
        return info;
    }

    final boolean isPhotoChanged() {
        // A different count is a change at once; otherwise URLs are compared position by position,
        // so swapping two photos also counts.
        if (photoList.size() != savedPhotoUrls.size()) {
            return true;
        }
        for (int i = 0; i < photoList.size(); i++) {
            if (!TextUtils.equals(photoList.get(i).photoUrl, savedPhotoUrls.get(i))) {
                return true;
            }
        }
        return false;
    }

    final void savePhotoState() {
        savedPhotoUrls.clear();
        for (UserPhoto photo : photoList) {
            savedPhotoUrls.add(photo.photoUrl);
        }
    }

    /** Takes the order the user dragged the photos into. */
    static void sortPhotos(UserInfoEditFragment fragment) {
        // Rebuilt from the grid's children in their dragged order; the add cell has no UserPhoto
        // tag and is skipped.
        fragment.photoList.clear();
        for (int i = 0; i < fragment.photoGrid.getChildCount(); i++) {
            Object tag = fragment.photoGrid.getChildAt(i).getTag();
            if (tag instanceof UserPhoto) {
                fragment.photoList.add((UserPhoto) tag);
            }
        }
        // false keeps the order just read instead of reloading the saved list from userInfo.
        refreshPhotoGrid(fragment, false);
    }

    /** Sends the photo list; the answer becomes the saved list. */
    static void submitPhotos(final UserInfoEditFragment fragment) {
        JSONArray list = new JSONArray();
        try {
            for (UserPhoto photo : fragment.photoList) {
                // Both URLs are sent for every photo, in photoList order, so the server gets the
                // dragged order.
                list.put(new JSONObject().put("photoUrl", photo.photoUrl).put("thumbnailsUrl", photo.thumbnailsUrl));
            }
        } catch (JSONException ignored) {
            // Only strings are put.
        }
        Bundle args = new Bundle();
        args.putString("photo_list", list.toString());
        LoadingDialogs.show(fragment.loadingDialog);
        fragment.sendMessageForResult("update_user_photo_request", args, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                LoadingDialogs.dismiss(fragment.loadingDialog);
                result.setClassLoader(UserPhotoInfo.class.getClassLoader());
                UserPhotoInfo photos = result.getParcelable("photos");
                // A returned list becomes the saved state: userInfo, the grid, the URL snapshot
                // and the caller's result all follow it.
                if (photos != null) {
                    fragment.userInfo.userPhotoInfo = photos;
                    refreshPhotoGrid(fragment, true);
                    fragment.savePhotoState();
                    saveUserInfo(fragment);
                } else if (fragment.isAdded()) {
                    refreshPhotoGrid(fragment, true);
                }
            }
        });
    }

    /** Shows photoList (first read again from the info with fromInfo) and the add cell. */
    static void refreshPhotoGrid(UserInfoEditFragment fragment, boolean fromInfo) {
        if (fromInfo) {
            // Reloading from the info replaces any local order; a null info or list leaves
            // photoList empty, and the grid then shows only the add cell.
            fragment.photoList.clear();
            UserPhotoInfo info = fragment.userInfo.userPhotoInfo;
            if (info != null && info.userPhotoList != null) {
                fragment.photoList.addAll(info.userPhotoList);
            }
        }
        DraggableGridView grid = fragment.photoGrid;
        // The grid is rebuilt from scratch every time, so the children always match photoList
        // followed by at most one add cell.
        grid.removeAllViews();
        for (UserPhoto photo : fragment.photoList) {
            NGImageView image = new NGImageView(fragment.context);
            image.setScaleType(NGImageView.ScaleType.CENTER_CROP);
            // The tag is how sortPhotos recovers each photo after a drag.
            image.setTag(photo);
            // The thumbnail is preferred for the small cell; the full photo URL is used only when
            // there is no thumbnail.
            image.displayImageWithOptions(TextUtils.isEmpty(photo.thumbnailsUrl) ? photo.photoUrl : photo.thumbnailsUrl,
                    ImageOptions.defaultOptions());
            grid.addView(image);
        }
        if (fragment.photoList.size() < MAX_PHOTOS) {
            TextView add = new TextView(fragment.context);
            add.setGravity(Gravity.CENTER);
            add.setText(R.string.add_photo);
            add.setBackgroundColor(0xFFEEEEEE);
            add.setTextColor(0xFF666666);
            grid.addView(add);
        }
    }

    /** Sizes the photo cells from the screen width: four a row. */
    static void updatePhotoLayout(UserInfoEditFragment fragment) {
        // Screen width minus a 5 dp margin is shared among the columns.
        int width = ToastUtil.getScreenWidth(fragment.context) - ToastUtil.dpToPx(fragment.context, 5.0f);
        DraggableGridView grid = fragment.photoGrid;
        // Each column's share of the width, scaled down by ITEM_SCALE and rounded, gives the cell
        // width.
        grid.itemWidth = Math.round((width / grid.columnCount) * DraggableGridView.ITEM_SCALE);
        // What the cells leave over is split into columnCount + 1 equal gaps, one at each edge and
        // one between each pair. With width 1000, 4 columns and cells of 230, that is (1000 - 920)
        // / 5 = 16.
        grid.itemSpacing = (width - grid.itemWidth * grid.columnCount) / (grid.columnCount + 1);
        grid.requestLayout();
    }

    final void pickPhoto() {
        Intent intent = new Intent(getActivity(), CropDialogActivity.class);
        // Type 5: a square crop handed back here, uploaded by this page.
        intent.putExtra("type", 5);
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this page's crop request counts, and only when the user finished it; a cancel or a
        // missing intent does nothing.
        if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            if (uri != null) {
                LoadingDialogs.show(loadingDialog);
                // PhotoUploadCallback handles the uploaded image and the loading dialog shown just
                // above.
                new ImageUploader(new PhotoUploadCallback(this)).upload(uri, 1);
            }
        }
    }

    // ---------------------------------------------------------------- voice

    final void onVoiceClick() {
        // With no voice yet there is nothing to re-record or delete, so the recorder opens
        // directly.
        if (userInfo.userVoiceInfo == null || TextUtils.isEmpty(userInfo.userVoiceInfo.url)) {
            openRecordDialog();
            return;
        }
        ArrayList<ActionItem> items = new ArrayList<ActionItem>();
        ActionItem again = new ActionItem();
        again.title = getString(R.string.voice_record_again);
        // Each callback gets its own item, and handleMenuAction tells the two apart by the item's
        // title, so these titles must stay the strings it compares against.
        again.callback = new ClearFieldRetryCallback(this, again);
        items.add(again);
        ActionItem delete = new ActionItem();
        delete.title = getString(R.string.delete);
        delete.callback = new ClearFieldCallback(this, delete);
        items.add(delete);
        new CommonContextDialog(context, items).show();
    }

    /** The voice menu: record again, or delete after a confirmation. */
    final void handleMenuAction(String title) {
        // Compares with the same string resources used as titles in onVoiceClick; any other title
        // does nothing.
        if (getString(R.string.voice_record_again).equals(title)) {
            openRecordDialog();
        } else if (getString(R.string.delete).equals(title)) {
            MessageBoxDialog dialog = new MessageBoxDialog(context);
            dialog.setTitleText(getString(R.string.tips));
            dialog.setMessage(getString(R.string.voice_delete_confirm));
            // ConfirmDialogListener follows the confirmation.
            dialog.callback = new ConfirmDialogListener(this);
            dialog.show();
        }
    }

    private void openRecordDialog() {
        // The recorder gets the current voice's URL in subtitle, or null when there is none.
        HomePageInfo voice = null;
        if (userInfo.userVoiceInfo != null && !TextUtils.isEmpty(userInfo.userVoiceInfo.url)) {
            voice = new HomePageInfo();
            voice.subtitle = userInfo.userVoiceInfo.url;
        }
        RecordDialog dialog = new RecordDialog(context, voice);
        // VoiceLoadListener receives what the recorder produces, and BackPressedListener runs when
        // the dialog is dismissed.
        dialog.resultListener = new VoiceLoadListener(this);
        dialog.dismissListener = new BackPressedListener(this);
        dialog.show();
    }

    /** A voice was recorded and uploaded as a file, but is not the home page's voice yet. */
    static boolean isVoiceUploadPending(UserInfoEditFragment fragment) {
        Object tag = fragment.voiceView.getTag();
        // No tag, or a tag without a URL, means nothing was recorded: refreshVoice sets the tag to
        // null when there is no voice.
        if (!(tag instanceof HomePageInfo) || TextUtils.isEmpty(((HomePageInfo) tag).subtitle)) {
            return false;
        }
        UserVoiceInfo saved = fragment.userInfo.userVoiceInfo;
        // Pending only when the tagged URL differs from the saved one, or nothing is saved. Saved
        // "a" with tag "b" is pending, and tag "a" is not, which is the state refreshVoice leaves.
        return saved == null || !((HomePageInfo) tag).subtitle.equals(saved.url);
    }

    static void uploadVoice(UserInfoEditFragment fragment) {
        LoadingDialogs.show(fragment.loadingDialog);
        // Assumes the tag holds a HomePageInfo; handleBack only calls this after
        // isVoiceUploadPending found one with a URL.
        NetworkDispatcher.getInstance().sendRequest(
                new UpdateVoiceTask(1, ((HomePageInfo) fragment.voiceView.getTag()).subtitle), new VoiceUploadCallback(fragment));
    }

    /** True when the server took the voice; else a toast and the saved voice is shown again. */
    static boolean checkVoiceUpload(UserInfoEditFragment fragment, Bundle result) {
        // A missing result reads as code 0 and so as a failure.
        int code = result == null ? 0 : result.getInt("code");
        if (code == 2000000 || code == 200) {
            return true;
        }
        ToastUtil.showToast(R.string.text_upload_voice_fail);
        // Resets the tag to the saved voice, so isVoiceUploadPending is false afterward and back
        // no longer waits for this voice.
        fragment.refreshVoice();
        return false;
    }

    final UserVoiceInfo buildVoiceInfo() {
        UserVoiceInfo info = new UserVoiceInfo();
        // Takes the URL from the tag, which must hold a HomePageInfo when this is called.
        info.url = ((HomePageInfo) voiceView.getTag()).subtitle;
        saveVoiceResult(info);
        return info;
    }

    private void saveVoiceResult(UserVoiceInfo info) {
        Bundle result = new Bundle();
        // The info is stored before the bundle is built, so the caller gets the same voice this
        // page now shows; null clears it.
        userInfo.userVoiceInfo = info;
        result.putParcelable("user_homepage_info", userInfo);
        setResultBundle(result);
    }

    /** Removes the home page's voice at the server. */
    final void deleteVoice() {
        LoadingDialogs.show(loadingDialog);
        NetworkDispatcher.getInstance().sendRequest(new UpdateVoiceTask(2, ""), new RequestManager.RequestFinishListener() {
            @Override
            public void onRequestFinished(Request request, Bundle result) {
                LoadingDialogs.dismiss(loadingDialog);
                // Success clears the stored voice and the caller's copy to null.
                saveVoiceResult(null);
            }

            @Override
            public void onRequestError(Request request, Bundle result, int errorCode, int networkCode, String msg) {
                LoadingDialogs.dismiss(loadingDialog);
                ToastUtil.showToast(errorCode, msg);
                // On failure the view is redrawn from the still-saved voice.
                refreshVoice();
            }
        });
    }

    /** Shows the voice the home page has. */
    final void refreshVoice() {
        UserVoiceInfo voice = userInfo.userVoiceInfo;
        if (voice != null && !TextUtils.isEmpty(voice.url)) {
            HomePageInfo info = new HomePageInfo();
            info.subtitle = voice.url;
            voiceContainer.setVisibility(View.VISIBLE);
            voiceView.setHint("");
            voiceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profiles_icon_voice_press, 0, 0, 0);
            // The tag is set to the saved URL, so after this isVoiceUploadPending reports nothing
            // pending.
            voiceView.setTag(info);
        } else {
            voiceContainer.setVisibility(View.GONE);
            // Without a voice, the hint is the server's default text when userDefaultInfo is
            // present, else the local record hint.
            voiceView.setHint(userInfo.userDefaultInfo == null ? getString(R.string.voice_record_hint) : userInfo.userDefaultInfo.voice);
            voiceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            voiceView.setTag(null);
        }
    }

    // ---------------------------------------------------------------- hobbies

    /** Each category with the user's tags in it. */
    final void bindHobbies() {
        hobbyContainer.removeAllViews();
        // Reset before the null check, so with no categories the count is 0.
        categoryIndex = 0;
        if (userInfo.userHobbyCategories == null) {
            return;
        }
        for (UserHobbyCategory category : userInfo.userHobbyCategories) {
            // Adds up the tags across all categories, so two categories with 2 and 3 tags give 5;
            // each category's tag list must be non-null.
            categoryIndex += category.categoryTags.size();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (UserHobbyCategory category : userInfo.userHobbyCategories) {
            View row = inflater.inflate(R.layout.homepage_edit_hobby_item, hobbyContainer, false);
            ((TextView) row.findViewById(R.id.tv_hobby_category)).setText(category.categoryName);
            ArrayList<UserHobbyTag> tags = category.categoryTags;
            NormalTagLayout tagLayout = (NormalTagLayout) row.findViewById(R.id.ntl_hobby_tags);
            tagLayout.setTags(tags);
            tagLayout.tagClickListener = new EditPageHobbyTagClickListener(this);
            // The listener is told whether the category has no tags yet.
            row.findViewById(R.id.tv_hobby_edit).setOnClickListener(new HobbyCategoryClickListener(this, category, tags.isEmpty()));
            hobbyContainer.addView(row);
        }
    }

    /** Opens the tag editor of the category (it holds the user's tags); saved tags are read again. */
    static void selectCategory(final UserInfoEditFragment fragment, UserHobbyCategory category) {
        Bundle args = new Bundle();
        args.putParcelable("user_homepage_info", fragment.userInfo);
        args.putParcelable("bundle_data", category);
        fragment.startFragmentForResult(UserInfoEditTagFragment.class.getName(), args, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                // The editor's returned info is not used itself: any result with the key triggers
                // a fresh read from the server.
                if (result != null && result.containsKey("user_homepage_info")) {
                    fragment.reloadHobbies();
                }
            }
        });
    }

    /** Reads the user's tags from the server again. */
    final void reloadHobbies() {
        Bundle args = new Bundle();
        // Asks for the signed-in user's own info, identified by their ucid.
        args.putLong("targetUcid", AccountUtils.getUcid());
        sendMessageForResult("get_user_info_request", args, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                result.setClassLoader(UserHomePageInfo.class.getClassLoader());
                UserHomePageInfo info = result.getParcelable("user_home_page_info");
                // Only the hobby categories are taken from the answer; the fragment must still be
                // attached to rebind views.
                if (info != null && isAdded()) {
                    userInfo.userHobbyCategories = info.userHobbyCategories;
                    bindHobbies();
                    // Passes the new hobbies back to the caller through the result bundle.
                    saveUserInfo(UserInfoEditFragment.this);
                }
            }
        });
    }

    // ---------------------------------------------------------------- played games

    /** Shows the saved games again. */
    final void refreshPlayGames() {
        gameAdapter.items.clear();
        UserPlayGameInfo games = userInfo.userPlayGameInfo;
        if (games != null && games.userPlayGameList != null) {
            for (UserPlayGame game : games.userPlayGameList) {
                // Copies only id, short name, icon and visibility, so the switches edit the copies
                // and userInfo keeps the saved values.
                UserPlayGame copy = new UserPlayGame();
                copy.gameId = game.gameId;
                copy.shortName = game.shortName;
                copy.iconUrl = game.iconUrl;
                copy.isVisible = game.isVisible;
                gameAdapter.items.add(copy);
            }
        }
        gameContainer.removeAllViews();
        // The section title is hidden when there are no games to show.
        findViewById(R.id.tv_games_title).setVisibility(gameAdapter.items.isEmpty() ? View.GONE : View.VISIBLE);
        // One group holder shared by every row's listener, giving each access to this fragment.
        GroupHolder group = new GroupHolder(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (UserPlayGame game : gameAdapter.items) {
            View row = inflater.inflate(R.layout.homepage_edit_game_item, gameContainer, false);
            ChildHolder holder = new ChildHolder(row);
            holder.icon.displayImageWithOptions(game.iconUrl, ImageOptions.defaultIconOptionsTiled());
            holder.name.setText(game.shortName);
            holder.visibleSwitch.setChecked(game.isVisible);
            // Each listener gets the row's views and the copy shown in that row.
            holder.visibleSwitch.setOnCheckedChangeListener(new GameVisibleCheckListener(group, holder, game));
            gameContainer.addView(row);
        }
    }

    /** Sends which games the home page shows. */
    static void refreshGames(UserInfoEditFragment fragment) {
        JSONObject data = new JSONObject();
        JSONArray list = new JSONArray();
        try {
            for (UserPlayGame game : fragment.gameAdapter.getItems()) {
                // Every game is sent with its current flag, not just the toggled one, under "list"
                // in the request body.
                list.put(new JSONObject().put("gameId", game.gameId).put("isVisible", game.isVisible));
            }
            data.put("list", list);
        } catch (JSONException ignored) {
            // Only numbers and booleans are put.
        }
        LoadingDialogs.show(fragment.loadingDialog);
        // PlayGameRequestCallback handles the answer, including the loading dialog shown just
        // above.
        NetworkDispatcher.getInstance().sendRequest(new UpdateGameVisibleTask(data), new PlayGameRequestCallback(fragment));
    }
}
