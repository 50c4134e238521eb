/*
 * Builds the main settings page: it wires the buttons and the auto-update toggle, shows or hides
 * account actions by login state, displays the app version, and requests about-page data whose
 * list is kept in preferences. Clicks open sub-pages, start account flows, check for updates, or
 * open a debug test dialog, and most of them also record a stat. Logout and account switching go
 * through AccountManager, with callback classes that close the activity when they finish. Views
 * are looked up in onCreateContent, so scrollToTop and the click handlers assume it has already
 * run.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.account.pages.ChangePasswordFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.gamemanager.game.packagemanager.SpaceManagerFragment;
import cn.brivovia.gamemanager.settings.about.AboutFragment;
import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.gamemanager.system.service.UpgradeService;
import cn.brivovia.gamemanager.upgrade.ManualUpdateChecker;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

@StatTag(value = "游戏设置界面")
public class SettingsFragment extends BizSubFragmentWraper implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RequestManager.RequestListener {
    private ScrollView scrollView;
    private TextView versionText;
    private ViewGroup testInputContainer;
    /**
     * Package-private because TestDialogClickListener reads it; it stays null until the test
     * dialog is first built.
     */
    EditText testInput;
    /**
     * Fetched again from the dialog each time the test entry is opened.
     */
    Button positiveButton;
    /**
     * Built on the first tap of the test entry and reused after that.
     */
    private AlertDialog testDialog;

    // Logs the current account out; the listener hides the account views and closes the page
    static void logout(SettingsFragment fragment) {
        AccountManager.getInstance().logout(fragment.getActivity(), new LogoutListener(fragment));
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        setContentLayoutId(R.layout.settings_main);
        this.scrollView = (ScrollView) findViewById(R.id.settingScrollViewID);
        ((ToggleButton) findViewById(R.id.cbAutoCheckNewVersion)).setOnCheckedChangeListener(this);
        this.findViewById(R.id.btnCommonSettings).setOnClickListener(this);
        this.findViewById(R.id.btnDownloadSettings).setOnClickListener(this);
        this.findViewById(R.id.btnPacketManagerSettings).setOnClickListener(this);
        this.findViewById(R.id.btnCheckNewVersion).setOnClickListener(this);
        this.findViewById(R.id.btnFeedback).setOnClickListener(this);
        this.findViewById(R.id.btnAbout).setOnClickListener(this);
        AccountInitTask.getInstance().getAccount();
        // Logged-in users get the password, switch-account and logout handlers; otherwise the
        // logout button and the account container are hidden instead.
        if (AccountUtils.isLoggedIn()) {
            this.findViewById(R.id.tv_change_password).setOnClickListener(this);
            this.findViewById(R.id.tv_change_account).setOnClickListener(this);
            this.findViewById(R.id.btn_exit_login).setOnClickListener(this);
        } else {
            this.findViewById(R.id.btn_exit_login).setVisibility(View.GONE);
            this.findViewById(R.id.account_container).setVisibility(View.GONE);
        }
        ((ToggleButton) findViewById(R.id.cbAutoCheckNewVersion)).setChecked(PrefManager.getInstance().getPrefs().getBoolean("auto_check_new_version", true));
        // The test entry is only shown in debug builds
        View testEntry = findViewById(R.id.test_lv);
        if (StatLogger.isDebug()) {
            testEntry.setVisibility(View.VISIBLE);
            testEntry.setOnClickListener(this);
        } else {
            testEntry.setVisibility(View.GONE);
        }
        this.versionText = (TextView) findViewById(R.id.tvVersionCode);
        // If the package lookup throws, the exception is logged and the version text keeps
        // whatever the layout holds.
        try {
            this.versionText.setText("V" + this.mApp.getPackageManager().getPackageInfo(this.mApp.getPackageName(), 0).versionName);
        } catch (Exception e) {
        	StatLogger.logException(e);
        }
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        // onRequestFinished matches type 11002 to recognise this response; memory and data caching
        // are enabled with a cache time of 86400.
        Request request = new Request(11002);
        request.setRequestPath("/api/client.basic.getAboutInfo");
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        request.setCacheTime(86400);
        dispatcher.sendRequest(request, this);
    }

    @Override
    public final void bindToolBar(ToolBarController toolBar) {
        toolBar.setTitle(getResources().getString(R.string.settings));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_password:
                startFragment(ChangePasswordFragment.class);
                StatAggregator.getInstance().addStatWithExtras("btn_password", "sz_xgmm", "", "");
                return;
            case R.id.tv_change_account:
                // Login type 1 with the change-account title; ChangeAccountCallback finishes the
                // activity once the switch reports code 1.
                LoginParams loginParams = new LoginParams(1);
                loginParams.title = this.mApp.getString(R.string.change_account);
                loginParams.source = "slidepage";
                AccountManager accountManager = AccountManager.getInstance();
                ChangeAccountCallback callback = new ChangeAccountCallback(this, loginParams);
                accountManager.login(callback);
                AccountManager.getInstance();
                StatAggregator.getInstance().incrementCount("btn_changeaccount`sz_qhzh``");
                return;
            case R.id.btnAbout:
                // Opening About is skipped when the fragment is not attached.
                if (isAdded()) {
                    startFragment(AboutFragment.class);
                    StatAggregator.getInstance().incrementCount("btn_about`sz_gyjy``");
                    return;
                }
                return;
            case R.id.btnCheckNewVersion:
                // While UpgradeService is running, only a please-wait toast is shown and no second
                // check starts; the stat is counted in both cases.
                if (ToastUtil.isServiceRunning(this.mApp, UpgradeService.class.getCanonicalName())) {
                    ToastUtil.showToast("已启动后台下载,请稍候...");
                } else {
                    new ManualUpdateChecker(getActivity()).checkUpdate(true);
                }
                StatAggregator.getInstance().incrementCount("btn_checkselfupgrade`sz_jcgx``");
                return;
            case R.id.btnCommonSettings:
                startFragment(CommonSettingsFragment.class);
                StatAggregator.getInstance().addStat("list_usualsetting", "sz_tysz");
                return;
            case R.id.btnDownloadSettings:
                startFragment(DownloadSettingsFragment.class);
                StatAggregator.getInstance().addStat("list_downinstallsetting", "sz_xzaz");
                return;
            case R.id.btnFeedback:
                startFragment(FeedbackWebFragment.class);
                StatAggregator.getInstance().incrementCount("btn_suggestion`sz_yjfk``");
                return;
            case R.id.btnPacketManagerSettings:
                // This page opens through the framework navigator by class name rather than
                // through startFragment.
                Framework.getInstance().getNavigator().startFragment(SpaceManagerFragment.class.getName(), null);
                StatAggregator.getInstance().addStat("list_installapkmng", "sz_azbgl");
                return;
            case R.id.test_lv:
                // Taps are ignored outside debug builds even if a click arrives.
                if (StatLogger.isDebug()) {
                    // The dialog, its input view, the text watcher and the OK listener are created
                    // only once; later taps reuse them.
                    if (this.testDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.test_setting);
                        this.testInputContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.test_input_dialog, null);
                        this.testInput = (EditText) this.testInputContainer.findViewById(R.id.test_input);
                        this.testInput.addTextChangedListener(new TestInputWatcher(this));
                        builder.setView(this.testInputContainer);
                        builder.setPositiveButton(android.R.string.ok, new TestDialogClickListener(this));
                        this.testDialog = builder.create();
                    }
                    this.testDialog.show();
                    // -1 is DialogInterface.BUTTON_POSITIVE. The button is fetched after show()
                    // because AlertDialog creates its buttons when shown, and each opening starts
                    // with the button disabled and the input cleared.
                    this.positiveButton = this.testDialog.getButton(-1);
                    this.positiveButton.setEnabled(false);
                    this.testInput.setText("");
                    return;
                }
                return;
            case R.id.btn_exit_login:
                BehaviorStat.getInstance().addDoWhatStat("账号退出登录", new String[0]);
                // Without an attached activity no dialog is built, but the behaviour stat above
                // has already been recorded.
                if (getActivity() != null) {
                    MessageBoxDialog messageBoxDialog = new MessageBoxDialog(getActivity(), true);
                    messageBoxDialog.setTitleText(this.mApp.getString(R.string.logout));
                    messageBoxDialog.setViewTag("EXIT");
                    messageBoxDialog.setPositiveText(this.mApp.getString(R.string.cancel));
                    messageBoxDialog.setNegativeText(this.mApp.getString(R.string.confirm));
                    messageBoxDialog.setMessageHtml(this.mApp.getString(R.string.logout_message));
                    // On confirm, ConfirmCallback runs logout, which hides the account views and
                    // finishes the activity through LogoutListener and LogoutTask.
                    messageBoxDialog.callback = new ConfirmCallback(this);
                    messageBoxDialog.showWithOptions(true, false);
                    StatAggregator.getInstance().incrementCount("btn_signout`sz_tcdl``");
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user presses pass this check, so the setChecked call in onCreateContent neither
        // rewrites the preference nor counts a stat.
        if (buttonView.isPressed()) {
            switch (buttonView.getId()) {
                case R.id.cbAutoCheckNewVersion:
                    // The new value is what the next page creation reads back to set the toggle.
                    PrefManager.getInstance().getPrefs().putBoolean("auto_check_new_version", isChecked);
                    if (isChecked) {
                        StatAggregator.getInstance().incrementCount("btn_turnon`sz_zdjcgx``");
                        return;
                    } else {
                        StatAggregator.getInstance().incrementCount("btn_turnoff`sz_zdjcgx``");
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // scrollView is assigned in onCreateContent; calling this before then throws a
        // NullPointerException.
        this.scrollView.scrollTo(0, 0);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 11002:
                String string = resultData.getString("list");
                // An empty or missing list leaves the previously stored prefs_key_about_data_list
                // in place.
                if (!TextUtils.isEmpty(string)) {
                    PrefManager.getInstance().getPrefs().putString("prefs_key_about_data_list", string);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle errorBundle, int feedbackType, int errorCode, String errorInfo) {
        // Errors are ignored for every request type, so a failed fetch keeps any data stored
        // earlier.
        switch (request.getRequestType()) {
            default:
                return;
        }
    }
}
