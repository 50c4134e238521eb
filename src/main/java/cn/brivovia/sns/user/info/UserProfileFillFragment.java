/*
 * Drives a profile completion page where the user sets an avatar, nickname and gender.
 * onCreateView reads the guide info and entry type from the arguments and reports a page stat.
 * onCreateContent builds the views, prefills them and locks a gender that is already set. Picking
 * an avatar goes through a crop activity, and saving validates the form before sending a nickname
 * check whose reply goes to NickNameCheckCallback. Static helpers take the fragment as an argument
 * to update its flags or start saveProfile, which either uploads a new avatar first or sends the
 * combined profile request directly.
 */
package cn.brivovia.sns.user.info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.guild.biz.common.callback.ImageUrlHelper;
import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.library.component.crop.CropDialogActivity;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.uilib.generic.NGBorderButton;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

import java.util.ArrayList;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户完善资料页
 */
@StatTag(value = "用户完善资料页")
public class UserProfileFillFragment extends BizSubFragmentWraper implements View.OnClickListener {
    private NGImageView avatarView;
    ClearEditText nickNameEdit;
    private LinearLayout manLayout;
    private ImageView manImage;
    private TextView manText;
    private LinearLayout femaleLayout;
    private ImageView femaleImage;
    private TextView femaleText;
    private NGBorderButton saveButton;
    private TextView skipView;
    LoadingDialog loadingDialog;
    /**
     * Profile being edited. Gender 0 is female, 1 male and 2 unset; onCreateView uses 2 as the
     * default when no guide info is passed.
     */
    UserProfileGuideInfo guideInfo;
    /**
     * Cropped avatar file not yet uploaded. It stays null until a crop result arrives, and
     * saveProfile uses it to choose upload over a direct save.
     */
    Uri avatarUri;
    /**
     * Entry type from the arguments, passed to every stat report; type 3 keeps the toolbar and
     * hides the page header.
     */
    int type;
    /**
     * Returned to the caller as the "result" flag in goBack; only markAvatarChanged sets it.
     */
    boolean avatarChanged;
    /**
     * 是否可以选择性别。性别已经完善，则不可再修改。
     */
    private boolean genderEnabled = true;
    /**
     * nickNameValid, avatarSet and genderSelected must all be true for updateSaveButton to enable
     * saving.
     */
    boolean nickNameValid = true;
    private boolean avatarSet = false;
    private boolean genderSelected = false;
    private View headerView;
    /**
     * Upload dimensions, 200 by default; a crop result carrying a width replaces both with that
     * value.
     */
    int avatarWidth = 200;
    int avatarSize = 200;
    private View contentView;

    /**
     * 根据输入框内容更新昵称是否有效
     */
    static void updateNickNameValid(UserProfileFillFragment fragment) {
        // Only sets the flag and leaves the button alone until updateSaveButton runs. A nickname
        // of spaces only counts as invalid.
        if (fragment.nickNameEdit != null) {
            fragment.nickNameValid = !TextUtils.isEmpty(fragment.nickNameEdit.getText().toString().trim());
        }
    }

    /**
     * 已有头像且未重新选择时直接保存资料，否则先上传新头像
     */
    static void saveProfile(UserProfileFillFragment fragment) {
        // With an existing avatar URL and no new crop, the profile request is sent directly. After
        // a new crop, the image is uploaded first and AvatarUploadCallback gets the result. With
        // neither, nothing is sent.
        if (!TextUtils.isEmpty(fragment.guideInfo.getCustomAvatar()) && fragment.avatarUri == null) {
            fragment.uploadCustomAvatar();
        } else if (fragment.avatarUri != null) {
            // Width and size come from the crop result, or 200 each when it gave none.
            new ImageUploader(new AvatarUploadCallback(fragment)).upload(fragment.avatarUri, 6, fragment.avatarWidth, fragment.avatarSize, "120,360", "jpg");
        }
    }

    static boolean markAvatarChanged(UserProfileFillFragment fragment) {
        // Always returns true after setting the flag.
        fragment.avatarChanged = true;
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            // The bundle needs the class loader of UserProfileGuideInfo before getParcelable can
            // rebuild that Parcelable.
            bundle.setClassLoader(UserProfileGuideInfo.class.getClassLoader());
            guideInfo = bundle.getParcelable("user_guide_profile");
            type = bundle.getInt("type");
        }
        if (guideInfo == null) {
            guideInfo = new UserProfileGuideInfo();
            guideInfo.setGender(2);
        }
        AccountInitTask.getInstance().getAccount();
        ProfileGuideHelper.showProfileGuide(cn.brivovia.account.AccountUtils.getUcid());
        // The profile counts as started when any of avatar, name or gender is set. For example, no
        // avatar, no name and gender 2 report ext1 as n.
        boolean hasDone = (!TextUtils.isEmpty(guideInfo.getCustomAvatar()) || !TextUtils.isEmpty(guideInfo.getUserName()) || guideInfo.getGender() != 2);
        String ext1 = "n";
        if (hasDone) {
            ext1 = "y";
        }
        ProfileStat.reportStatWithMessage("pg_basicinformation", type, ext1);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.user_profile_fill_fragment);

        skipView = (TextView) findViewById(R.id.tv_skip);
        avatarView = (NGImageView) findViewById(R.id.iv_avatar);
        contentView = findViewById(R.id.content_view_container);
        nickNameEdit = (ClearEditText) findViewById(R.id.cet_nick_name);
        manLayout = (LinearLayout) findViewById(R.id.ll_man);
        manImage = (ImageView) findViewById(R.id.iv_man);
        manText = (TextView) findViewById(R.id.tv_man);
        femaleLayout = (LinearLayout) findViewById(R.id.ll_female);
        femaleImage = (ImageView) findViewById(R.id.iv_female);
        femaleText = (TextView) findViewById(R.id.tv_female);
        saveButton = (NGBorderButton) findViewById(R.id.btn_save);
        // Created here, but shown only after a save passes validation.
        loadingDialog = LoadingDialogs.create(getActivity(), getString(R.string.wait_check_post));

        if (guideInfo != null) {
            if (!TextUtils.isEmpty(guideInfo.getCustomAvatar())) {
                avatarView.displayImageWithOptions(ImageUrlHelper.toLarge(guideInfo.getCustomAvatar()), ImageOptions.defaultSmallOptions());
            }
            // An avatar already on the account counts as set, so saving does not require a new
            // crop.
            avatarSet = !TextUtils.isEmpty(guideInfo.getCustomAvatar());
            nickNameEdit.setText(guideInfo.getUserName());
            if (!TextUtils.isEmpty(guideInfo.getUserName())) {
                // Puts the cursor after the prefilled name.
                nickNameEdit.setSelection(guideInfo.getUserName().length());
            }
            nickNameValid = !TextUtils.isEmpty(guideInfo.getUserName());
            // A known gender is shown and locked, because genderEnabled false makes the gender
            // taps return early. Gender 2 resets both choices to the grey default and leaves them
            // open. Any other value keeps the layout's images, stays selectable and counts as
            // unselected.
            if (guideInfo.getGender() == 0) {
                selectFemale();
                genderEnabled = false;
                genderSelected = true;
            } else if (guideInfo.getGender() == 1) {
                selectMale();
                genderEnabled = false;
                genderSelected = true;
            } else if (guideInfo.getGender() == 2) {
                manImage.setImageResource(R.drawable.user_profile_man_default);
                manText.setTextColor(mApp.getResources().getColor(R.color.color_99));
                femaleImage.setImageResource(R.drawable.user_profile_female_default);
                femaleText.setTextColor(mApp.getResources().getColor(R.color.color_99));
                guideInfo.setGender(2);
                genderSelected = false;
                // selectMale and selectFemale refresh the button themselves, so only this branch
                // calls it here.
                updateSaveButton();
                genderEnabled = true;
                genderSelected = false;
            }
        }

        avatarView.setOnClickListener(this);
        manLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        skipView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Each edit goes through FillTextWatcher, which holds this fragment.
        nickNameEdit.addTextChangedListener(new FillTextWatcher(this));
        // Tapping empty content hides the keyboard.
        contentView.setOnClickListener(this);
    }

    @Override
    public void bindToolBar(ToolBarController toolBarController) {
        toolBar.setTitle(mApp.getString(R.string.user_center_profile_guide_title));
        headerView = findViewById(R.id.user_profile_fill_header_layout);
        // Type 3 hides the page header and keeps the toolbar; every other type hides the toolbar
        // instead.
        if (type == 3) {
            headerView.setVisibility(View.GONE);
        } else {
            toolBar.getView().setVisibility(View.GONE);
        }
    }


    /**
     * 验证昵称
     *
     * @return 昵称是否合法
     */
    private boolean validateNickname() {
        // Checks run in order and stop at the first failure, each showing its toast and reporting
        // its own failure code. The order is: empty after trimming, display width under 2, then
        // display width over 20. A width of 2 through 20 passes.
        String nickName = nickNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            AccountUtils.showToast(mApp.getString(R.string.txt_nick_is_empty), AccountUtils.ToastType.SIGH);
            ProfileStat.reportSaveFail(type, 5500000);
            return false;
        } else if (AppUtils.getDisplayWidth(nickName) < 2) {             // 昵称太短
            AccountUtils.showToast(mApp.getString(R.string.txt_nickname_too_short), AccountUtils.ToastType.SIGH);
            ProfileStat.reportSaveFail(type, 5500001);
            return false;
        } else if (AppUtils.getDisplayWidth(nickName) > 20) {
            AccountUtils.showToast(mApp.getString(R.string.txt_nickname_too_long_tips), AccountUtils.ToastType.SIGH);
            ProfileStat.reportSaveFail(type, 5500002);
            return false;
        } else {
            return true;
        }
    }

    final void updateSaveButton() {
        if (saveButton != null) {
            // For example, a valid nickname and avatar with gender still 2 leave the button
            // disabled.
            saveButton.setEnabled(nickNameValid && avatarSet && genderSelected);
        }
    }

    @Override
    public boolean goBack() {
        // Sets the result bundle first, then hands off to super.goBack. avatarChanged is false
        // unless markAvatarChanged ran.
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", avatarChanged);
        setResultBundle(bundle);
        return super.goBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // Opens the crop screen with request code 1, which onActivityResult matches.
                Intent intent = new Intent(getActivity(), CropDialogActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_save:
                boolean avatarCheckResult = true;
                //没有选择头像
                if (avatarUri == null && TextUtils.isEmpty(guideInfo.getCustomAvatar())) {
                    AccountUtils.showToast(mApp.getString(R.string.txt_avatar_is_empty), AccountUtils.ToastType.SIGH);
                    avatarCheckResult = false;
                }
                if (avatarCheckResult && validateNickname()) {
                    boolean genderCheckResult = true;
                    if (guideInfo.getGender() == 0 || guideInfo.getGender() == 1) {
                        genderCheckResult = true;
                    } else {
                        genderCheckResult = false;
                        AccountUtils.showToast(mApp.getString(R.string.txt_gender_is_empty), AccountUtils.ToastType.SIGH);
                    }
                    if (genderCheckResult) {
                        if (guideInfo != null) {
                            guideInfo.setUserName(nickNameEdit.getText().toString().trim());
                        }
                        // Only a fully valid form shows the loading dialog and sends the nickname
                        // check: a single combined request with userName and typeId 1.
                        // NickNameCheckCallback gets the reply.
                        LoadingDialogs.show(loadingDialog);
                        // 提交昵称请求
                        CombineRequestInfo requestInfo = new CombineRequestInfo();
                        ArrayList<CombineRequest> crRequests = new ArrayList<>();
                        JSONObject json = new JSONObject();
                        try {
                            json.put("userName", guideInfo == null ? "" : guideInfo.getUserName());
                            json.put("typeId", 1);
                        } catch (JSONException e) {
                            StatLogger.error(e);
                        }
                        crRequests.add(CombineRequestFactory.create(CombineRequestFactory.RequestType.NICK_NAME, json.toString(), null));
                        requestInfo.combineRequestInfos = crRequests;
                        NetworkDispatcher.getInstance().sendRequest(CombineRequestFactory.create(requestInfo), new NickNameCheckCallback(this));
                    }
                }
                // Reported on every tap, whether validation passed or not.
                ProfileStat.reportStat("btn_save", type);
                break;
            case R.id.ll_man:
                // A locked gender ignores the tap.
                if (!genderEnabled) {
                    return;
                }
                selectMale();
                break;
            case R.id.ll_female:
                if (!genderEnabled) {
                    return;
                }
                selectFemale();
                break;
            case R.id.tv_skip:
                ProfileStat.reportStat("btn_closeguild", type);
                // Skipping reports its stat and then leaves the same way a back press does.
                onBackPressed();
                break;
            case R.id.content_view_container:
                LoadingDialogs.hideKeyboard(nickNameEdit);
                break;
            default:
                break;
        }
    }

    final void uploadCustomAvatar() {
        // Sends the nickname, gender and avatar parts as one serial combined request to /combine
        // under server_request_info; ProfileSaveCallback handles the reply.
        CombineRequestInfo requestInfo = buildProfileRequest(guideInfo);
        requestInfo.combineMode = "serial";
        Request request = new Request(10018);
        request.setRequestPath("/combine");
        request.put("server_request_info", requestInfo);
        NetworkDispatcher.getInstance().sendRequest(request, new ProfileSaveCallback(this));

    }

    private void selectMale() {
        // Highlights the male choice, resets the female one, stores gender 1 and refreshes the
        // save button; selectFemale mirrors it with gender 0.
        manImage.setImageResource(R.drawable.user_profile_man_select);
        manText.setTextColor(mApp.getResources().getColor(R.color.ng_toolbar_bg_color));
        femaleImage.setImageResource(R.drawable.user_profile_female_default);
        femaleText.setTextColor(mApp.getResources().getColor(R.color.color_99));
        guideInfo.setGender(1);
        genderSelected = true;
        updateSaveButton();
    }

    private void selectFemale() {
        manImage.setImageResource(R.drawable.user_profile_man_default);
        manText.setTextColor(mApp.getResources().getColor(R.color.color_99));
        femaleImage.setImageResource(R.drawable.user_profile_female_select);
        femaleText.setTextColor(mApp.getResources().getColor(R.color.ng_toolbar_bg_color));
        guideInfo.setGender(0);
        genderSelected = true;
        updateSaveButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the crop screen, is handled, and only with RESULT_OK and a non-null
        // uri.
        switch (requestCode) {
            case 1:
                //头像剪裁
                if (resultCode == Activity.RESULT_OK) {
                    // The crop screen hands back the cropped file's uri under EXTRA_OUTPUT; the
                    // intent may also carry the width.
                    Uri cacheFile = data != null ? (Uri) data.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT) : null;
                    if (cacheFile != null) {
                        // The avatar state changes only while the fragment is attached; a detached
                        // fragment ignores the picture.
                        if (isAdded() && cacheFile != null) {
                            avatarSet = true;
                            updateSaveButton();
                            avatarUri = cacheFile;
                            avatarView.displayImageWithOptions(avatarUri.toString(), ImageOptions.defaultNoCacheOptions());
                        }
                        if (data != null && data.hasExtra("width")) {
                            // For example, a width extra of 300 sets both avatarWidth and
                            // avatarSize to 300 for the upload. The 200 default here never
                            // applies, because hasExtra is checked first.
                            avatarWidth = avatarSize = data.getIntExtra("width", 200);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        LoadingDialogs.hideKeyboard(nickNameEdit);
        super.onDestroy();
    }

    /**
     * The parts of a profile save: the nickname when one is entered, the gender when chosen (not
     * 2), and the custom avatar when one was uploaded.
     */
    static CombineRequestInfo buildProfileRequest(UserProfileGuideInfo info) {
        // Parts are added in the order nickname, gender, avatar, and uploadCustomAvatar runs them
        // serially. For example, name A, gender 2 and avatar u yield NICK_NAME then CUSTOM_AVATAR,
        // while an empty name, gender 2 and no avatar yield no parts.
        CombineRequestInfo requestInfo = new CombineRequestInfo();
        try {
            if (!TextUtils.isEmpty(info.getUserName())) {
                JSONObject name = new JSONObject();
                name.put("userName", info.getUserName());
                name.put("typeId", 1);
                requestInfo.combineRequestInfos.add(CombineRequestFactory.create(
                        CombineRequestFactory.RequestType.NICK_NAME, name.toString(), null));
            }
            if (info.getGender() != 2) {
                JSONObject profile = new JSONObject();
                profile.put("gender", info.getGender());
                requestInfo.combineRequestInfos.add(CombineRequestFactory.create(
                        CombineRequestFactory.RequestType.USER_PROFILE, profile.toString(), null));
            }
            if (!TextUtils.isEmpty(info.getCustomAvatar())) {
                JSONObject avatar = new JSONObject();
                avatar.put("customAvatar", info.getCustomAvatar());
                // The thumbnail URL is sent along with the full avatar whenever an avatar is
                // present.
                avatar.put("customThumbnailAvatar", info.getCustomThumbnailAvatar());
                requestInfo.combineRequestInfos.add(CombineRequestFactory.create(
                        CombineRequestFactory.RequestType.CUSTOM_AVATAR, avatar.toString(), null));
            }
        } catch (JSONException e) {
            // Only constant keys are used, so this does not happen.
        }
        return requestInfo;
    }

    /** Tells the user center (and other account listeners) that the profile changed. */
    final void refreshUserCenter() {
        Bundle bundle = new Bundle();
        // The status is the UPDATE_NICKNAME enum name under account_status, sent as the
        // base_biz_account_status_change notification through the framework navigator.
        bundle.putString("account_status", cn.brivovia.account.common.AccountState.LoginState.UPDATE_NICKNAME.name());
        cn.brivovia.genericframework.basic.Framework.getInstance().getNavigator().sendNotification(
                cn.brivovia.genericframework.basic.Notification2.create("base_biz_account_status_change", bundle));
    }
}
