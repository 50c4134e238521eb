/*
 * Shows and edits a guild's name, slogan, summary, logo and background, and gates the rename
 * entry. onCreateContent wires the clicks, asks for the user's privileges to show or hide the
 * rename button, and calls loadRenameConfig, which reloads the guild info and requests the rename
 * threshold. Logo and background changes arrive as notifications from the crop screen; each
 * updates the cached URL and image, then saves through guild_info_save_info. Slogan and summary
 * are edited in GuildModifyFragment, and its result is written back into the views. A common-data
 * push of type gh-guild-info-updated-behave, registered in onCreateContent and unregistered in
 * onDestroy, repeats the whole reload.
 */
package cn.brivovia.guild.biz.management.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.guild.biz.common.callback.ImageUrlHelper;
import cn.brivovia.guild.biz.management.member.MemberMenuBuilder;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.push.interfaces.CommonDataListener;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.library.component.crop.CropDialogActivity;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.StateViewController;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import org.json.JSONObject;

@EventSubscriber(value = {"guild_info_background_change", "guild_info_change", "guild_info_logo_change"})
@StatTag(value = "公会信息设置页")
public class GuildInfoSettingsFragment extends GuildBaseFragmentWrapper implements
        View.OnClickListener, CommonDataListener, RequestManager.RequestListener {
    // Scrolled back to the top by scrollToTop.
    private ScrollView scrollView;
    private NGImageView logoView;
    private NGImageView backgroundView;
    TextView guildNameView;
    TextView declarationView;
    TextView introductionView;
    TextView modifyNameView;

    // Cache of the last logo URL: updateLogo skips unchanged URLs, and saveGuildInfo sends this
    // value.
    private String logoUrl;
    // Cache of the last background URL, used the same way as logoUrl by updateBackground and
    // saveGuildInfo.
    private String backgroundUrl;

    long guildId;
    // -1 when the argument is absent; the privilege result then sets it to 1 for a president,
    // otherwise 0.
    int presidentFlag;

    // Maximum renames from the threshold config; it stays 0 until that reply arrives, which keeps
    // the rename button disabled.
    private int maxRenameCount;
    // Renames left, taken from the loaded guild info; the rename click only opens the apply screen
    // while this is above 0.
    int remainRenameCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the base view is created so the keyboard resizes the window rather than
        // covering the scrolling form.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_info);
        scrollView = (ScrollView) findViewById(R.id.settingScrollViewID);
        // The container gets a listener only so that tapping outside the fields reaches onClick,
        // which hides the keyboard.
        findViewById(R.id.parent_container).setOnClickListener(this);
        backgroundView = (NGImageView) findViewById(R.id.guild_background);
        findViewById(R.id.rl_guild_background).setOnClickListener(this);
        logoView = (NGImageView) findViewById(R.id.guild_logo);
        findViewById(R.id.rl_guild_logo).setOnClickListener(this);
        guildNameView = (TextView) findViewById(R.id.guild_name);
        findViewById(R.id.ll_guild_declaration).setOnClickListener(this);
        findViewById(R.id.rl_guild_info_introduction).setOnClickListener(this);
        declarationView = (TextView) findViewById(R.id.guild_declaration);
        declarationView.setHint(R.string.guild_info_declaration_hits);
        introductionView = (TextView) findViewById(R.id.guild_info_introduction);
        introductionView.setHint(R.string.guild_info_introduction_hits);

        modifyNameView = (TextView) findViewById(R.id.tv_apply_modify_name);
        modifyNameView.setOnClickListener(this);

        // Starting value for presidentFlag until the privilege request answers.
        presidentFlag = getBundleArguments().getInt("is_president", -1);
        sendMessageForResult("guild_get_my_privilege", null, new IResultListener() {

            @Override
            public void onResult(Bundle bundle) {
                if (bundle.getBoolean("result")) {
                    int[] roles = bundle.getIntArray("myRoleTypes");
                    // 会长
                    presidentFlag = MemberMenuBuilder.containsAny(roles, new int[] {9}) ? 1 : 0;

                    // INVISIBLE rather than GONE, so the layout keeps the button's space when it
                    // is hidden.
                    int visible = presidentFlag == 1 ? View.VISIBLE
                            : View.INVISIBLE;
                    modifyNameView.setVisibility(visible);
                } else {
                    presidentFlag = 0;
                    modifyNameView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Runs before the config arrives, so with maxRenameCount at 0 the button starts disabled;
        // onRequestFinished runs it again.
        updateRenameButton();

        // Registered by type string; onDestroy must unregister with the same type array.
        IMManager.InstanceHolder.getInstance().registerCommonDataListener(new String[] {"gh-guild-info-updated-behave"}, this);
        loadRenameConfig();
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_setting_guild_info_page_title));
    }

    @Override
    public final void onStateViewCreated(StateViewController controller) {
        controller.setRetryListener(new GuildInfoSettingsClickListener(this));
    }

    private void updateRenameButton() {
        if (maxRenameCount > 0) {
            modifyNameView.setEnabled(true);
        } else {
            modifyNameView.setEnabled(false);
        }
    }

    private void loadRenameConfig() {
        // Guild info is reloaded together with the config, so a push or the first create refreshes
        // both the text and the rename limits.
        loadGuildInfo();

        String[] arrayConfigNames = new String[] {"guildRenameTimeMax"};
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        // Type 50069 is the one onRequestFinished matches for this threshold reply; data and
        // memory caching are both on.
        Request request = new Request(50069);
        request.setDataCacheEnabled(true);
        request.setMemoryCacheEnabled(true);
        request.setRequestPath("/api/guild.common.getThresholdConfig");
        // Names are joined with commas; with the single name here the value is just
        // guildRenameTimeMax.
        request.put("configNameList", TextUtils.join(",", arrayConfigNames));
        dispatcher.sendRequest(request, this);
    }

    /**
     * 拉取公会信息并刷新界面
     */
    final void loadGuildInfo() {
        stateView.showLoading();
        sendMessageForResult("guild_info_get_info", null, new IResultListener() {

            @Override
            public void onResult(Bundle bundle) {
                // A null bundle leaves the state view in its loading state; info is only read when
                // result is true.
                if (bundle != null) {
                    boolean r = bundle.getBoolean("result");
                    GuildInfo info = bundle.getParcelable("guild_info");
                    if (r) {
                        stateView.showContent();
                        remainRenameCount = info.remainRenameTime;
                        if (guildNameView != null) {
                            guildNameView.setText(info.name);
                        }
                        guildId = info.guildID;
                        if (declarationView != null) {
                            declarationView.setText(info.slogan);
                        }
                        if (introductionView != null) {
                            introductionView.setText(info.summary);
                        }
                        // Applied after the name text is set, so it works on the current guild
                        // name.
                        CopyableTextHelper.bindLinkedText(guildNameView);
                        updateLogo(info.logoUrl);
                        updateBackground(info.backgroundImageUrl);
                    } else {
                        stateView.showErrorView();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        IMManager.InstanceHolder.getInstance().unregisterCommonDataListener(new String[] {"gh-guild-info-updated-behave"}, this);
        super.onDestroy();
    }

    private void updateLogo(String url) {
        // Equal URLs do nothing, so reloads do not redisplay the same image; an empty URL is still
        // cached but not shown, leaving the previous image in place.
        if (!url.equals(logoUrl)) {
            logoUrl = url;
            if (!TextUtils.isEmpty(logoUrl)) {
                ImageLoader.DisplayOptions options = ImageOptions.roundIconOptions(0, R.drawable.default_icon_9u,
                        R.drawable.default_icon_9u);
                logoView.displayImageWithOptions(logoUrl, options);
            }
        }
    }

    private void updateBackground(String url) {
        if (!url.equals(backgroundUrl)) {
            backgroundUrl = url;
            if (!TextUtils.isEmpty(backgroundUrl)) {
                ImageLoader.DisplayOptions options = ImageOptions.roundIconOptions(0, R.drawable.bbs_bg_default, R.drawable.bbs_bg_default);
                // The image is loaded from the URL as converted by ImageUrlHelper.toMiddle, while
                // backgroundUrl keeps the unconverted URL for saving.
                backgroundView.displayImageWithOptions(ImageUrlHelper.toMiddle(backgroundUrl), options);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first hides the keyboard, including taps on the plain container.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.rl_guild_logo:
                Intent intent = new Intent(getActivity(), CropDialogActivity.class);
                // The crop screen gets type 2 for the logo here and type 3 for the background
                // below; its result comes back as a notification handled in onNotify.
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.rl_guild_background:
                intent = new Intent(getActivity(), CropDialogActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.ll_guild_declaration:
                startFragmentForResult(GuildModifyFragment.class.getName(),
                        buildModifyArguments(1),
                        new IResultListener() {
                            @Override
                            public void onResult(Bundle bundle) {
                                if (declarationView != null) {
                                    // A null result bundle gives an empty string, which clears the
                                    // view and shows its hint.
                                    String declaration = bundle != null ? bundle.getString("bundle_data") : "";
                                    declarationView.setText(declaration);
                                }
                            }
                        });
                break;
            case R.id.rl_guild_info_introduction:
                startFragmentForResult(GuildModifyFragment.class.getName(),
                        buildModifyArguments(2),
                        new IResultListener() {
                            @Override
                            public void onResult(Bundle bundle) {
                                if (introductionView != null) {
                                    String introduction = bundle != null ? bundle.getString("bundle_data") : "";
                                    introductionView.setText(introduction);
                                }
                            }
                        });
                break;
            case R.id.tv_apply_modify_name:
                // remainRenameCount comes from the guild info; at 0 a toast formats maxRenameCount
                // into its message instead of opening the apply screen.
                if (remainRenameCount > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_guild_name", guildNameView.getText().toString());
                    bundle.putInt("bundle_max_rename_count", maxRenameCount);
                    startFragment(ApplyModifyGuildNameFragment.class.getName(), bundle);
                } else {
                    ToastUtil.showToast(mApp.getString(R.string.guild_apply_modify_name_remain_0, maxRenameCount));
                }
                break;
            default:
                break;
        }
    }

    // Type 1 carries only the slogan and type 2 only the summary; each comes with the guild id,
    // and the other fields keep GuildInfo's defaults.
    private Bundle buildModifyArguments(int type) {
        GuildInfo guildInfo = new GuildInfo();
        guildInfo.guildID = guildId;
        if (type == 1) {
            guildInfo.slogan = declarationView.getText().toString();
        } else if (type == 2) {
            guildInfo.summary = introductionView.getText().toString();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putParcelable("guild_info", guildInfo);
        return bundle;
    }

    @Override
    public boolean goBack() {
        return false;
    }

    /**
     * 公会logo或公会背景图改变，保存信息。
     */
    private void saveGuildInfo(final int type) {
        // Type numbering differs from the crop screen: here 1 saves the logo and 2 the background,
        // each read from the cached URL fields.
        showWaitDialog(R.string.saving, true);

        GuildInfo guildInfo = new GuildInfo();
        guildInfo.guildID = guildId;
        if (type == 1) {
            guildInfo.logoUrl = logoUrl;
        } else if (type == 2) {
            guildInfo.backgroundImageUrl = backgroundUrl;
        }
        Bundle data = new Bundle();
        data.putParcelable("guild_info", guildInfo);

        sendMessageForResult("guild_info_save_info", data, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                // On success other listeners are notified through guild_info_setting_change; on
                // failure the server's message is shown, or a generic failure text when it is
                // empty.
                if (result.getBoolean("result")) {
                    dismissWaitDialog();
                    ToastUtil.showToastRes(R.string.guild_setting_operate_success_tips);
                    sendNotification("guild_info_setting_change", null);
                } else {
                    dismissWaitDialog();
                    String error = result
                            .getString("result_failed_error_msg");
                    ToastUtil.showToast(TextUtils.isEmpty(error) ? mApp
                            .getString(R.string.guild_setting_operate_fail_tips) : error);
                }
            }
        });
    }

    @Override
    public void onNotify(Notification2 msg) {
        // The three ids handled here match those in the class's @EventSubscriber annotation.
        if (msg.id.equals("guild_info_logo_change")) {
            if (msg.bundle != null) {
                String logoNewUrl = msg.bundle.getString("generic_url");

                // The cache is updated before saving because saveGuildInfo reads logoUrl, not the
                // notification's value.
                updateLogo(logoNewUrl);
                saveGuildInfo(1);
            }
        } else if (msg.id.equals("guild_info_background_change")) {
            if (msg.bundle != null) {
                String backgroundNewUrl = msg.bundle.getString("generic_url");
                // Same order as the logo: backgroundUrl must hold the new URL before
                // saveGuildInfo(2) reads it.
                updateBackground(backgroundNewUrl);
                saveGuildInfo(2);
            }
        } else if (msg.id.equals("guild_info_change")) {
            if (msg.bundle != null) {
                String name = msg.bundle.getString("guild_name");
                // An empty or missing name leaves the current name unchanged.
                if (!TextUtils.isEmpty(name)) {
                    guildNameView.setText(name);
                }
            }
        }
    }

    @Override
    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    @Override
    public boolean onReceiveCommonData(CommonDataInfo info) {
        String dataType = info.getType();
        // Other common-data types are ignored; a matching push reloads guild info and the rename
        // config.
        if ("gh-guild-info-updated-behave".equals(dataType)) {
            loadRenameConfig();
        }
        return false;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 50069: { // 公会申请修改名字规则
                String data = resultData.getString("threshold_data");
                // If the threshold data does not parse to an object, the rename limit and button
                // are left as they were.
                JSONObject jsonObj = ToastUtil.parseJsonObject(data);
                if (jsonObj != null) {
                    // optInt gives 0 when the key is missing, which disables the rename button.
                    maxRenameCount = jsonObj.optInt("guildRenameTimeMax");
                    updateRenameButton();
                }
                break;
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int state, int errorCode, String errorMsg) {

    }
}
