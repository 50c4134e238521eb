/*
 * A debug settings fragment that lets a tester override server hosts and ports, stat and
 * notification intervals, the H5 package and host-mapping rules, and launch many test actions and
 * crash tests. onCreateView does its setup only while no root view exists: it loads resource
 * arrays and the current IM and DS defaults, fills each edit box from PrefManager prefs with those
 * defaults as fallback, and wires each button to a small listener class that is given this page
 * and the views it needs. The page subscribes to network state change notifications to refresh its
 * network label, and keeps its activity in a static field that onDestroy clears.
 */
package cn.brivovia.gamemanager.settings.test;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.net.config.ImServerConfig;
import cn.brivovia.library.network.net.dns.DnsConfig;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import org.json.JSONObject;

/**
 * 测试页面
 */
@EventSubscriber(value = "base_biz_network_state_changed")
@StatTag(value = "disable_autodisplay")
public class TestPage extends BrivoviaBizFragment implements View.OnClickListener {
    /**
     * Prefs store set in onCreateView and null before then; the host, port and interval boxes are
     * filled from it.
     */
    PrefManager.Prefs dataStorage;
    /**
     * Host option arrays loaded from resources; for each of them, entry 1 is the default shown
     * when no host has been saved, so each array needs at least two entries.
     */
    String[] apiHostValues;
    String[] accountHostValues;
    String[] guildHostValues;
    String[] snsHostValues;
    /**
     * Labels for radio buttons 1 to 3 of every group, taken from entries 0 to 2, so the array
     * needs at least three entries; button 4 is labelled with the "other" string.
     */
    private String[] apiHostNames;
    private String imBizHost;
    private String imChatHost;
    private int imPort;

    private String dsChatHost;
    private int dsPort;

    /**
     * Static and overwritten each time a root view is built, so it holds the latest activity that
     * built this page, until this page is destroyed.
     */
    static Activity activity;

    // 保存h5地址替换规则，重启后生效
    static void saveH5HostMapping(JSONObject json) {
        // This method and loadH5HostMapping share the key prefs_key_h5_remote_url_host, so they
        // must change together; a null json is written as null, not as an empty object.
        PrefManager.getInstance().getPrefs()
                .putString("prefs_key_h5_remote_url_host", json != null ? json.toString() : null);
        ToastUtil.showToast("设置成功～，重启app后生效");
    }

    // 读取h5地址替换规则，没有时返回空对象
    static JSONObject loadH5HostMapping() {
        // The stored text goes through ToastUtil.parseJson, and a null result, whether no value
        // was saved or parsing gave null, becomes a new empty object, so this method never returns
        // null.
        JSONObject json = ToastUtil.parseJson(PrefManager.getInstance().getPrefs()
                .getString("prefs_key_h5_remote_url_host", null));
        return json == null ? new JSONObject() : json;
    }

    // 查找指定游戏进程的pid，找不到时返回固定值
    static int getPopstarPid(TestPage page) {
        int pid;
        // Looks the activity manager up by the "activity" service name and walks the running
        // processes, returning the pid of the first one whose name matches exactly; pid is
        // assigned on every pass but returned only on a match, so a miss falls through to the
        // fixed value below.
        for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) page.mApp.getSystemService("activity"))
                .getRunningAppProcesses()) {
            pid = info.pid;
            if (info.processName.equals("com.wpd.game.popstar")) {
                return pid;
            }
        }
        pid = 10086111;
        return pid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything inside this block runs only on the first build; later calls keep mRootView
        // and its wired listeners and go straight to the base class.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.settings_test, container, false);

            dataStorage = PrefManager.getInstance().getPrefs();
            // All these arrays are read by fixed index below, so their sizes matter: apiHostNames
            // needs three entries and each value array needs two.
            apiHostValues = mApp.getResources().getStringArray(R.array.api_host_list_values);
            apiHostNames = mApp.getResources().getStringArray(R.array.api_host_list_names);
            accountHostValues = mApp.getResources().getStringArray(R.array.account_host_list_values);
            guildHostValues = mApp.getResources().getStringArray(R.array.guild_api_host_list_values);
            snsHostValues = mApp.getResources().getStringArray(R.array.sns_api_host_list_values);
            // The IM and DS values read here are only defaults, used when no host or port has been
            // saved.
            imBizHost = DnsConfig.getHostGroup(3).getHost();
            imChatHost = ImServerConfig.getImChatHost();
            imPort = ImServerConfig.getImPort();

            dsChatHost = ImServerConfig.getDsHost();
            dsPort = ImServerConfig.getDsPort();

            // Must come after the inflate above, since it looks up the network label in the root
            // view.
            updateNetworkText();

            RelativeLayout topbarLinearLayout = (RelativeLayout) findViewById(R.id.top_bar_linearlayout);
            View backButton = topbarLinearLayout.findViewById(R.id.btnHeaderBarBack);
            backButton.setOnClickListener(this);

            // H5 包更新
            String h5ZipUrl = dataStorage.getString("key_h5_html_zip_url", "http://preview.example/files/html-dev-4.2.9.0-740.zip");
            EditText h5ZipUrlEdit = (EditText) findViewById(R.id.editH5ZipUrl);
            h5ZipUrlEdit.setText(h5ZipUrl);
            findViewById(R.id.btnUpgradeH5Zip).setOnClickListener(new H5ZipDownloadListener(this, h5ZipUrlEdit));

            // h5地址前缀自定义
            String[] hostProductUrlArray = mApp.getResources().getStringArray(R.array.h5_url_host_product_values);
            String[] hostTestUrlArray = mApp.getResources().getStringArray(R.array.h5_url_host_test_values);
            EditText editText_h5_pattern1 = (EditText) findViewById(R.id.editText_h5_pattern1);
            EditText editText_h5_replace1 = (EditText) findViewById(R.id.editText_h5_replace1);
            editText_h5_pattern1.setText(hostProductUrlArray[0]);
            editText_h5_replace1.setText(hostTestUrlArray[0]);
            EditText editText_h5_pattern2 = (EditText) findViewById(R.id.editText_h5_pattern2);
            EditText editText_h5_replace2 = (EditText) findViewById(R.id.editText_h5_replace2);
            editText_h5_pattern2.setText(hostProductUrlArray[1]);
            editText_h5_replace2.setText(hostTestUrlArray[1]);

            View btn_replace1 = findViewById(R.id.btn_replace1);
            // Each row has a save button given both the pattern and replacement boxes and a reuse
            // button given only the pattern box; row 2 uses separate Alt listener classes.
            btn_replace1.setOnClickListener(new SaveJsonWithValueClickListener(this, editText_h5_pattern1, editText_h5_replace1));
            findViewById(R.id.btn_reuse1).setOnClickListener(new SaveJsonNullValueClickListener(this, editText_h5_pattern1));

            View btn_replace2 = findViewById(R.id.btn_replace2);
            btn_replace2.setOnClickListener(new SaveJsonWithValueAltClickListener(this, editText_h5_pattern2, editText_h5_replace2));
            findViewById(R.id.btn_reuse2).setOnClickListener(new SaveJsonNullValueAltClickListener(this, editText_h5_pattern2));

            /**
             * API 网关自定义
             */

            RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup1);
            // There are five groups (client API, H5, account, guild, SNS) with four buttons each,
            // and all five take the same labels from apiHostNames.
            RadioGroup radioGroupH5 = (RadioGroup) findViewById(R.id.radiogroup2);
            RadioGroup radioGroupAccount = (RadioGroup) findViewById(R.id.account_radiogroup);
            RadioGroup radioGroupGuild = (RadioGroup) findViewById(R.id.guild_radio_group);
            RadioGroup radioGroupSns = (RadioGroup) findViewById(R.id.sns_radio_group);

            RadioButton radioButton1 = (RadioButton) findViewById(R.id.radiobutton1);
            RadioButton radioButton1H5 = (RadioButton) findViewById(R.id.h5_radio1);
            RadioButton radioButton1Account = (RadioButton) findViewById(R.id.account_radio1);
            RadioButton radioButton1Guild = (RadioButton) findViewById(R.id.guild_radio1);
            RadioButton radioButton1Sns = (RadioButton) findViewById(R.id.sns_radio1);
            radioButton1.setText(apiHostNames[0]);
            radioButton1H5.setText(apiHostNames[0]);
            radioButton1Account.setText(apiHostNames[0]);
            radioButton1Guild.setText(apiHostNames[0]);
            radioButton1Sns.setText(apiHostNames[0]);

            RadioButton radioButton2 = (RadioButton) findViewById(R.id.radiobutton2);
            RadioButton radioButton2H5 = (RadioButton) findViewById(R.id.h5_radio2);
            RadioButton radioButton2Account = (RadioButton) findViewById(R.id.account_radio2);
            RadioButton radioButton2Guild = (RadioButton) findViewById(R.id.guild_radio2);
            RadioButton radioButton2Sns = (RadioButton) findViewById(R.id.sns_radio2);
            radioButton2.setText(apiHostNames[1]);
            radioButton2H5.setText(apiHostNames[1]);
            radioButton2Account.setText(apiHostNames[1]);
            radioButton2Guild.setText(apiHostNames[1]);
            radioButton2Sns.setText(apiHostNames[1]);

            RadioButton radioButton3 = (RadioButton) findViewById(R.id.radiobutton3);
            RadioButton radioButton3H5 = (RadioButton) findViewById(R.id.h5_radio3);
            RadioButton radioButton3Account = (RadioButton) findViewById(R.id.account_radio3);
            RadioButton radioButton3Guild = (RadioButton) findViewById(R.id.guild_radio3);
            RadioButton radioButton3Sns = (RadioButton) findViewById(R.id.sns_radio3);
            radioButton3.setText(apiHostNames[2]);
            radioButton3H5.setText(apiHostNames[2]);
            radioButton3Account.setText(apiHostNames[2]);
            radioButton3Guild.setText(apiHostNames[2]);
            radioButton3Sns.setText(apiHostNames[2]);

            RadioButton radioButton4 = (RadioButton) findViewById(R.id.radiobutton4);
            RadioButton radioButton4H5 = (RadioButton) findViewById(R.id.h5_radio4);
            RadioButton radioButton4Account = (RadioButton) findViewById(R.id.account_radio4);
            RadioButton radioButton4Guild = (RadioButton) findViewById(R.id.guild_radio4);
            RadioButton radioButton4Sns = (RadioButton) findViewById(R.id.sns_radio4);
            radioButton4.setText(R.string.other);
            radioButton4H5.setText(R.string.other);
            radioButton4Account.setText(R.string.other);
            radioButton4Guild.setText(R.string.other);
            radioButton4Sns.setText(R.string.other);

            EditText clientApiHostEdit = (EditText) findViewById(R.id.editText1);
            EditText h5ApiHostEdit = (EditText) findViewById(R.id.h5_edit);
            EditText apiHostEditAccount = (EditText) findViewById(R.id.account_edit);
            EditText apiHostEditGuild = (EditText) findViewById(R.id.guild_edit);
            EditText apiHostEditSns = (EditText) findViewById(R.id.sns_edit);
            EditText imChatHostEditText = (EditText) findViewById(R.id.et_im_chat);
            EditText imBizHostEditText = (EditText) findViewById(R.id.et_im_biz);
            EditText imPortEditText = (EditText) findViewById(R.id.et_im_port);

            EditText dsHostEditText = (EditText) findViewById(R.id.et_ds_chat);
            EditText dsPortEditText = (EditText) findViewById(R.id.et_ds_port);

            // 接口
            RadioSelectionListener radioListener = new RadioSelectionListener(this,
                    clientApiHostEdit, apiHostEditAccount, apiHostEditGuild,
                    apiHostEditSns, h5ApiHostEdit);
            // One listener instance is registered on all five groups and holds all five host edit
            // boxes, so a change in any group reaches the same object.
            radioGroup.setOnCheckedChangeListener(radioListener);
            radioGroupH5.setOnCheckedChangeListener(radioListener);
            radioGroupAccount.setOnCheckedChangeListener(radioListener);
            radioGroupGuild.setOnCheckedChangeListener(radioListener);
            radioGroupSns.setOnCheckedChangeListener(radioListener);

            // Each host box shows its saved pref or entry 1 of its value array; the H5 box falls
            // back to the client API array, not to an array of its own. Only the client box moves
            // its cursor to the end.
            clientApiHostEdit.setText(dataStorage.getString("pref_setting_client_api_host", apiHostValues[1]));
            moveCursorToEnd(clientApiHostEdit);
            h5ApiHostEdit.setText(dataStorage.getString("pref_setting_client_h5_api_host", apiHostValues[1]));

            Button btn1 = (Button) findViewById(R.id.btn1);
            btn1.setOnClickListener(new ClientApiHostSaveListener(this, clientApiHostEdit));
            findViewById(R.id.h5_btn).setOnClickListener(new H5ApiHostSaveListener(this, h5ApiHostEdit));
            apiHostEditAccount.setText(dataStorage.getString("pref_setting_client_account_api_host", accountHostValues[1]));
            findViewById(R.id.account_btn).setOnClickListener(new AccountApiHostSaveListener(this, apiHostEditAccount));
            apiHostEditGuild.setText(dataStorage.getString("pref_setting_client_guild_api_host", guildHostValues[1]));
            findViewById(R.id.guild_btn).setOnClickListener(new GuildApiHostSaveListener(this, apiHostEditGuild));
            apiHostEditSns.setText(dataStorage.getString("pref_setting_client_sns_api_host", snsHostValues[1]));
            findViewById(R.id.sns_btn).setOnClickListener(new SnsApiHostSaveListener(this, apiHostEditSns));

            // IM
            imBizHostEditText.setText(dataStorage.getString("pref_setting_client_im_biz_api_host", imBizHost));
            findViewById(R.id.btn_im_biz).setOnClickListener(new ImBizApiHostSaveListener(this, imBizHostEditText));
            imChatHostEditText.setText(dataStorage.getString("pref_setting_client_im_chat_api_host", imChatHost));
            findViewById(R.id.btn_im_chat).setOnClickListener(new ImChatApiHostSaveListener(this, imChatHostEditText));
            // Ports are saved and read as strings, so the int default is turned into text with
            // String.valueOf, and the saved text is shown unchanged.
            imPortEditText.setText(dataStorage.getString("pref_setting_client_im_port_api_host", String.valueOf(imPort)));
            findViewById(R.id.btn_im_port).setOnClickListener(new ImPortSaveListener(this, imPortEditText));


            // DS
            dsHostEditText.setText(dataStorage.getString("pref_setting_client_ds_api_host", String.valueOf(dsChatHost)));
            findViewById(R.id.btn_ds_chat).setOnClickListener(new DsApiHostSaveListener(this, dsHostEditText));
            // Like the IM port, the DS port is stored as a string under its own key, with the
            // value read from ImServerConfig as the default.
            dsPortEditText.setText(dataStorage.getString("pref_setting_client_ds_port_api_host", String.valueOf(dsPort)));
            findViewById(R.id.btn_ds_port).setOnClickListener(new DsPortSaveListener(this, dsPortEditText));


            EditText editText2 = (EditText) findViewById(R.id.editText2);
            Resources resources = mApp.getResources();
            Integer sendStateTime = resources.getInteger(R.integer.send_stat_interval);
            // The stat interval is read as an int under setting_state_time, with the resource
            // integer as the default when nothing is saved.
            editText2.setText(String.valueOf(dataStorage.getInt("setting_state_time", sendStateTime.intValue())));
            moveCursorToEnd(editText2);
            Button btn2 = (Button) findViewById(R.id.btn2);
            btn2.setOnClickListener(new StatIntervalSaveListener(this, editText2));

            EditText editText3 = (EditText) findViewById(R.id.editText3);
            Integer notifyTime = resources.getInteger(R.integer.notifications_interval);
            long lnotifyTime = notifyTime.longValue();
            // The notifications interval is read as a long, with the resource int widened as the
            // default; t + "" turns it into the box text.
            long t = dataStorage.getLong("setting_notifications_time", lnotifyTime);
            editText3.setText(t + "");
            moveCursorToEnd(editText3);
            Button btn3 = (Button) findViewById(R.id.btn3);
            btn3.setOnClickListener(new NotificationsIntervalSaveListener(this, editText3));

            EditText et_alarm_reset = (EditText) findViewById(R.id.et_alarm_reset);
            // Unlike the intervals above, this box always starts with fixed text rather than a
            // saved value, and its button is given EmptyClickListener.
            et_alarm_reset.setText("300000");
            moveCursorToEnd(et_alarm_reset);
            Button btn_alarm_reset = (Button) findViewById(R.id.btn_alarm_reset);
            btn_alarm_reset.setOnClickListener(new EmptyClickListener(this));


            //测试推送
            LinearLayout openLinearLayout = (LinearLayout) findViewById(R.id.ly4);
            // From here on, each test row or button gets its own listener class built with this
            // page, which gives that listener the page's fields and activity.
            openLinearLayout.setOnClickListener(new OpenListViewPageListener(this));

            LinearLayout exitLinearLayout = (LinearLayout) findViewById(R.id.lvEixt);
            exitLinearLayout.setOnClickListener(new KillProcessListener(this));

            LinearLayout showInfoLinearLayout = (LinearLayout) findViewById(R.id.lyShowInfo);
            showInfoLinearLayout.setOnClickListener(new OpenInfoPageListener(this));

            LinearLayout injectLinearLayout = (LinearLayout) findViewById(R.id.lvInject);
            injectLinearLayout.setOnClickListener(new InjectClickListener(this));

            LinearLayout showGuildTestLinearLayout = (LinearLayout) findViewById(R.id.lyShowGuildTest);
            showGuildTestLinearLayout.setOnClickListener(new GuildCardClickListener(this));


            LinearLayout logOutLinearLayout = (LinearLayout) findViewById(R.id.lyShowAccountLogout);
            logOutLinearLayout.setOnClickListener(new LogoutClickListener(this));

            findViewById(R.id.btn_sid_expired).setOnClickListener(new SidExpireClickListener(this));

            findViewById(R.id.tvAddRemoteNotification).setOnClickListener(new PushFullscreenClickListener(this));
            findViewById(R.id.tvAddCommonNotification).setOnClickListener(new PushCategoryClickListener(this));


            findViewById(R.id.tvJumpToMyPosts).setOnClickListener(new ForumTestWebClickListener(this));
            findViewById(R.id.ll_topic_post).setOnClickListener(new TopicPostClickListener(this));
            findViewById(R.id.tvJumpToToDoList).setOnClickListener(new ToDoListClickListener(this));

            findViewById(R.id.tvJumpToGiftInterfacePage).setOnClickListener(new NoOpClickListener(this));
            findViewById(R.id.tvJumpToMessageCenter).setOnClickListener(new MessageWebClickListener(this));
            findViewById(R.id.tvJumpToMyCenter).setOnClickListener(new SpaceWebClickListener(this));
            findViewById(R.id.tvJumpToGonghui).setOnClickListener(new GhWebClickListener(this));

            findViewById(R.id.tvJumpToSettleGame).setOnClickListener(new SettleGameClickListener(this));
            findViewById(R.id.tvJumpToCreateGroupPage).setOnClickListener(new CreateGroupClickListener(this));
            findViewById(R.id.tvJumpToSearchGroupPage).setOnClickListener(new SearchGroupClickListener(this));
            findViewById(R.id.tvJumpToMainGroupPage).setOnClickListener(new MainGroupClickListener(this));
            findViewById(R.id.tvJumpToMainGroupMemberListPage).setOnClickListener(new GroupMemberClickListener(this));

	        EditText testPageEdit = (EditText) findViewById(R.id.test_page_edit);
	        // Prefills the INITJUMPTOPAGE pref, or empty text when it is unset; the jump listener
	        // is given the edit box.
	        testPageEdit.setText(PrefManager.getInstance().getPrefs().getString("INITJUMPTOPAGE", ""));
	        findViewById(R.id.test_page_jump_btn).setOnClickListener(new InitJumpPageClickListener(this, testPageEdit));

            findViewById(R.id.howTrumpetTest).setOnClickListener(new GuildTrumpetClickListener(this));

            findViewById(R.id.ll_notice).setOnClickListener(new GuildNoticeClickListener(this));

            findViewById(R.id.tv_test_common_group_info).setOnClickListener(new GroupInfoListener(this));
            findViewById(R.id.tv_test_army_group_info).setOnClickListener(new ArmyGroupInfoListener(this));
            findViewById(R.id.tv_test_guild_group_info).setOnClickListener(new GuildGroupInfoListener(this));
            findViewById(R.id.tv_test_chat_page).setOnClickListener(new ImChatEnterListener(this));
            findViewById(R.id.tv_test_search_friend_page).setOnClickListener(new FriendSearchListener(this));
            findViewById(R.id.tv_test_army_list_page).setOnClickListener(new ArmyGroupListListener(this));

            EditText testGroupIdEdit = (EditText) findViewById(R.id.test_group_id);
            EditText testGuildIdEdit = (EditText) findViewById(R.id.test_guild_id);
            EditText testUcIdEdit = (EditText) findViewById(R.id.test_uc_id);
            // The three id boxes are passed in uc, group, guild order, which is not the order in
            // which they are found above, so keep that order if the constructor changes.
            findViewById(R.id.btn_test_guild_member_page).setOnClickListener(new GuildMemberPageClickListener(this, testUcIdEdit, testGroupIdEdit, testGuildIdEdit));
            findViewById(R.id.ll_open_simple_data_storage_test).setOnClickListener(new SimpleStorageClickListener(this));
            findViewById(R.id.switch_on_fps).setOnClickListener(new SwitchOnFpsClickListener(this));
            findViewById(R.id.switch_off_fps).setOnClickListener(new SwitchOffFpsClickListener(this));

            ((TextView) findViewById(R.id.emmaUploadUrl)).setText("http://203.0.113.10:9020/upload");
            ((TextView) findViewById(R.id.emmaVersion)).setText(R.string.build);
            findViewById(R.id.emmaUploadBtn).setOnClickListener(new EmmaUploadClickListener(this));

            // Set before the crash test listeners are wired, so they can reach the activity
            // through the static field; onDestroy clears it only if it still holds this page's
            // activity.
            activity = getActivity();
            findViewById(R.id.main_java_crash_test).setOnClickListener(new ExitClickListener(this));
            findViewById(R.id.main_java_bg_crash_test).setOnClickListener(new MinimizeClickListener(this));
            findViewById(R.id.oom_crash_test).setOnClickListener(new NoOpSecondClickListener(this));
            findViewById(R.id.main_native_crash_test).setOnClickListener(new NativeCrashClickListener(this));
            findViewById(R.id.main_native_bg_crash_test).setOnClickListener(new DelayedCrashClickListener(this));
            findViewById(R.id.core_java_crash_test).setOnClickListener(new CrashCoreBroadcastClickListener(this));
            findViewById(R.id.core_native_crash_test).setOnClickListener(new CrashJniBroadcastClickListener(this));

            findViewById(R.id.btnJumpTmallDetail).setOnClickListener(new DetailJumpListener(this));
            findViewById(R.id.btnJumpTmallUrl).setOnClickListener(new TbUriJumpListener(this));
            findViewById(R.id.btnJumpTmallShop).setOnClickListener(new ShopJumpClickListener(this));

            final EditText editSid = (EditText) findViewById(R.id.editSid);
            // ensureInitialized runs before each AccountContext read, so sid and ticket are read
            // only after account initialization has been requested.
            AccountInitTask.getInstance().ensureInitialized();
            editSid.setText(String.valueOf(AccountContext.getSid()));
            findViewById(R.id.btnCopySid).setOnClickListener(new CopySidClickListener(this));

            final EditText editTicket = (EditText) findViewById(R.id.editTicket);
            AccountInitTask.getInstance().ensureInitialized();
            editTicket.setText(String.valueOf(AccountContext.getTicket()));
            findViewById(R.id.btnCopyTicket).setOnClickListener(new CopyTicketClickListener(this));

	        findViewById(R.id.ll_u3_debug_setting).setOnClickListener(new WebViewUrlListener(this));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check lets a newer TestPage built by another activity keep its reference
        // when this older page is destroyed.
        if (activity == getActivity()) {
            activity = null;
        }
    }

    @Override
    public void onNotify(Notification2 notification) {
        // Only the network state change id is handled, by refreshing the label; every
        // notification, handled or not, is then passed to the base class.
        switch (notification.id) {
            case "base_biz_network_state_changed":
                updateNetworkText();
                break;
        }
        super.onNotify(notification);
    }

    private void updateNetworkText() {
        ((TextView) findViewById(R.id.tvNetwork)).setText("当前网络：" + NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()).name());
    }

    private static void moveCursorToEnd(EditText text) {
        Editable editable = text.getText();
        // Sets a collapsed selection at the text length, so the caret sits after the last
        // character; for an empty box that position is 0.
        Selection.setSelection(editable, editable.length());
    }

    // 主动触发空指针崩溃，用于测试
    public static void triggerCrash() {
        ((String) null).equals("");
    }

    @Override
    public void onClick(View v) {
        // Only the header back button is handled here; every other control has its own listener,
        // and unknown ids do nothing.
        switch (v.getId()) {
            case R.id.btnHeaderBarBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

}
