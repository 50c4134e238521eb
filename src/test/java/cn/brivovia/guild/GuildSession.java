package cn.brivovia.guild;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.config.RegisterController;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login.model.AuthRequest;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.host.AppStart;

import stubserver.StubServer;

import jiuyou.lt.R;

/**
 * Test setup: a user registered through the app's register request and logged in through its
 * ucid login page; for the guild screens, kept by the stand-in server as the president of a guild.
 */
public final class GuildSession {
    static final long GUILD_ID = 7001;
    static final String PASSWORD = "secret123";

    private GuildSession() {
    }

    /** Registers a user, makes the user president of a guild and logs in; returns the top activity. */
    static Activity presidentOfGuild(Activity top, String name) throws Exception {
        int ucid = register(name);
        StubServer s = StubServer.get();
        JSONObject guild = new JSONObject(true);
        guild.put("guildId", GUILD_ID);
        guild.put("guildType", 1);
        guild.put("name", "Night Owls");
        guild.put("slogan", "We play late");
        guild.put("summary", "A guild of late players");
        s.store.add("guild.basic.Guild", guild);
        JSONObject member = new JSONObject(true);
        member.put("guildId", GUILD_ID);
        member.put("ucid", ucid);
        member.put("userName", name);
        JSONArray roles = new JSONArray();
        roles.add(9);
        member.put("roleTypes", roles);
        s.store.add("guild.member.Member", member);
        String[] codes = {"announcement", "bindstar", "decoration", "group", "member", "setting", "settle", "storage", "todo"};
        if (s.store.list("guild.member.Privilege").isEmpty()) {
            for (int i = 0; i < codes.length; i++) {
                JSONObject privilege = new JSONObject(true);
                privilege.put("privilegeId", i + 1);
                privilege.put("code", codes[i]);
                privilege.put("name", codes[i]);
                s.store.add("guild.member.Privilege", privilege);
            }
        }
        return login(top, name);
    }

    /** Opens the guild manager menu as the home screen does and picks the entry of the privilege code; returns the page it opens. */
    static Activity openFromManager(Activity top, String code) throws Exception {
        Framework.getInstance().getNavigator().openDialog(GuildManagerFragment.class.getName(), null);
        Activity manager = AppStart.follow(top);
        GridView menu = (GridView) manager.findViewById(R.id.gv_guild_manager);
        AppStart.await(() -> menu.getAdapter().getCount() > 0);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (code.equals(((PrivilegeInfo) menu.getAdapter().getItem(i)).code)) {
                menu.performItemClick(null, i, i);
                return AppStart.follow(manager);
            }
        }
        throw new AssertionError("no menu entry " + code);
    }

    /** Registers the name with PASSWORD through the app's register request; returns its ucid. */
    public static int register(String name) throws Exception {
        final AuthRequest request = new AuthRequest();
        request.account = name;
        request.password = PASSWORD;
        final ApiResult[] registered = new ApiResult[1];
        Thread t = new Thread(() -> registered[0] = RegisterController.register(2, request));
        t.start();
        AppStart.await(() -> !t.isAlive());
        t.join();
        if (registered[0] == null || !registered[0].success) {
            throw new AssertionError("register failed: " + (registered[0] == null ? null : registered[0].message));
        }
        return ((org.json.JSONObject) registered[0].data).getInt("ucid");
    }

    /** Logs the registered name in through the ucid login page; returns the activity under it. */
    public static Activity login(Activity top, String name) throws Exception {
        LoginParams params = new LoginParams(1);
        params.source = "uc";
        params.password = "slidepage";
        AccountManager.getInstance().login(new AuthCallback(params) {
            @Override
            public void onResult(boolean success, String message, org.json.JSONObject data) {
            }
        });
        Activity page = AppStart.follow(top);
        ((EditText) page.findViewById(R.id.account_ucidlogin_account_edittext)).setText(name);
        ((EditText) page.findViewById(R.id.account_ucidlogin_password_edittext)).setText(PASSWORD);
        page.findViewById(R.id.account_ucidlogin_login_button).performClick();
        if (!AppStart.await(() -> AccountManager.isLoggedIn() && page.isFinishing())) {
            throw new AssertionError("login failed");
        }
        // As Android does when the login page finishes: it goes, and the page below comes back.
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(page);
        in.callActivityOnDestroy(page);
        in.callActivityOnResume(top);
        return AppStart.follow(top);
    }
}
