package cn.brivovia.im;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.config.LoginCtrl;
import cn.brivovia.account.config.RegisterController;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login.model.AuthRequest;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.host.AppStart;
import cn.brivovia.im.core.IMManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Signs a user in through the account code's own register and password login, then reports the
 * login as UcLoginTask does; returns once IM is connected.
 */
final class ImSession {
    private ImSession() {
    }

    /** Registers the name on the stand-in account server, logs in and waits for IM; returns the ucid. */
    static long login(final String name) throws Exception {
        ExecutorService pool = Executors.newSingleThreadExecutor();
        try {
            Future<ApiResult> f = pool.submit(() -> {
                AuthRequest r = new AuthRequest();
                r.account = name;
                r.password = "secret12";
                RegisterController.register(2, r);
                AccountInfo info = new AccountInfo();
                info.account = name;
                info.password = "secret12";
                return LoginCtrl.login(info);
            });
            AppStart.await(f::isDone);
            if (!f.get().success) {
                throw new AssertionError("login failed: " + f.get().toJson());
            }
        } finally {
            pool.shutdown();
        }
        AccountManager.setLoginState(AccountState.LoginState.LOGINED, 2, false);
        if (!AppStart.await(() -> IMManager.InstanceHolder.getInstance().components.messageBroker.connection.isLoggedIn())) {
            throw new AssertionError("IM not connected");
        }
        return AccountUtils.getUcid();
    }

    /** Opens the single chat with the user as the program does; returns the chat's activity. */
    static android.app.Activity openChat(android.app.Activity top, long uid) throws Exception {
        return openChat(top, 2, uid);
    }

    /** Opens the chat of the biz type (1 group, 2 single) and target as the program does. */
    static android.app.Activity openChat(android.app.Activity top, int bizType, long target) throws Exception {
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("biz_type", bizType);
        args.putLong("target_id", target);
        cn.brivovia.genericframework.basic.Framework.getInstance().getNavigator().sendMessage("im_chat_enter_chat", args);
        return AppStart.follow(top);
    }

    /** Opens a group's info page from its chat's info button; returns the page's activity. */
    static android.app.Activity openGroupInfo(android.app.Activity top, long groupId) throws Exception {
        top = openChat(top, 1, groupId);
        top.findViewById(jiuyou.lt.R.id.btn_option_icon_right).performClick();
        settle();
        return AppStart.follow(top);
    }

    /** Runs the main looper a while (answers from the servers post back to it). */
    static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** True when a shown text view of the screen holds the text. */
    static boolean shows(android.app.Activity top, String text) {
        return find(top.getWindow().getDecorView(), text) != null;
    }

    /** Clicks the shown view whose text is the given one, or the row holding it that takes clicks (or its list's item). */
    static void click(android.app.Activity top, String text) {
        android.view.View v = find(top.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("not shown: " + text);
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof android.view.View) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (android.view.View) v.getParent();
        }
        v.performClick();
    }

    static android.view.View find(android.view.View v, String text) {
        if (v.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
