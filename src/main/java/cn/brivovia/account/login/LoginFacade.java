/*
 * Routes account login. autoLogin uses stored preferences and local history to decide whether to
 * restore a session in the background or leave the user logged out. manualLogin and
 * showSwitchDialog pick a login or registration page and open it through showLoginPage. A
 * background restore installs a fallback listener as LoginCtrl.loginCallback, then runs a
 * TicketLoginTask or UcLoginTask on a new thread. All state is static: manualLogin and
 * showSwitchDialog set loginActive and currentParams, which showLoginPage, getLoginChannel and
 * loginCallback read until reset clears them.
 */
package cn.brivovia.account.login;

import android.database.sqlite.SQLiteDiskIOException;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.account.core.LoginCallback;
import cn.brivovia.account.config.LoginCtrl;
import cn.brivovia.account.core.db.AccountDb;
import cn.brivovia.account.core.log.AccountLogger;
import cn.brivovia.account.core.model.AccountItem;
import cn.brivovia.account.core.model.AccountRecord;
import cn.brivovia.account.login2.Credentials;
import cn.brivovia.account.login2.FeatureFlags;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.account.core.settings.AccountConfig;
import cn.brivovia.account.login.request.QuickLoginController;
import cn.brivovia.account.login.util.OneKeyHelper;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.account.pages.AccountOneKeyLoginFragment;
import cn.brivovia.account.pages.AccountPhoneRegisterFragment;
import cn.brivovia.account.pages.AccountSMSCodeSendFragment;
import cn.brivovia.account.pages.AccountTicketLoginFragment;
import cn.brivovia.account.pages.AccountUcidLoginFragment;
import cn.brivovia.account.pages.AccountUcidRegisterFragment;
import cn.brivovia.account.pages.dialog.AccountOneKeyLoginDialogPage;
import cn.brivovia.account.pages.dialog.AccountPhoneRegisterDialogPage;
import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;
import cn.brivovia.account.pages.dialog.AccountSwitchDialogPage;
import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;
import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;
import cn.brivovia.account.pages.dialog.AccountUcidRegisterDialogPage;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface of the account module.
 */
public final class LoginFacade {

    /**
     * Only isSwitchEnabled and setSwitchEnabled read or write it; no other code in this class uses
     * it.
     */
    private static boolean switchEnabled = false;

    /**
     * Whether the login flow was started through manualLogin or showSwitchDialog.
     */
    private static boolean loginActive = false;

    /**
     * Params of the current manual or switch flow. It is null until manualLogin or
     * showSwitchDialog runs, and null again after reset. showLoginPage uses its channel to prefill
     * the login name.
     */
    private static LoginParams currentParams;

    /**
     * One shared instance of each. autoLogin installs the matching one as LoginCtrl.loginCallback
     * just before it starts a background login, and each opens its full-page login screen: 3 for
     * ticket, 6 for ucid.
     */
    private static LoginCallback<Object> ticketListener = new TicketFallbackListener();
    private static LoginCallback<Object> ucListener = new UcFallbackListener();

    /**
     * Becomes the code field of loginCallback's JSON: true gives 0, and false (after
     * clearCallbackOk) gives 1. loginCallback sets it back to true once the data is built, so a
     * cleared flag affects only the next callback.
     */
    private static boolean callbackOk = true;

    /**
     * Decides at startup between a background login and the logged-out state. Every branch that
     * starts no login thread sets UNLOGINED with -1; the login tasks later report with 2.
     */
    public static void autoLogin() {
        AccountLogger.trace("LoginFacade", "autoLoginSwitch", "根据登录类型调用登录");
        // A forced manual login or a disabled auto-login setting leaves the user logged out before
        // any history is read.
        if (AccountConfig.isManualLoginForced() || !AccountConfig.isAutoLoginEnabled()) {
            // 存在强制手动干预或者没有启用自动登录，则不进行自动登录
            AccountLogger.trace("LoginFacade", "autoLoginSwitch", "存在强制手动干预或者没有启用自动登录，则不进行自动登录");
            AccountManager.getInstance().setLoginState(AccountState.LoginState.UNLOGINED, -1, false);
        } else {
            // 如果是首次登录，则不能自动登录，必须手动登录
            if (isFirstLogin()) {
                AccountLogger.trace("LoginFacade", "autoLoginSwitch", "如果是首次登录，则不能自动登录，必须手动登录");
                AccountManager.getInstance().setLoginState(AccountState.LoginState.UNLOGINED, -1, false);
            } else if (StringUtils.isNotEmpty(AccountContext.loginName)) {
                AccountLogger.trace("LoginFacade", "autoLoginSwitch", "直接调出UC号登录界面，并填充到账号区");
                ucAutoLogin();

            } else {
                // 根据上次登录方式，调用自动登录
                int loginType = getLoginType();
                // isFirstLogin was false to reach this point, so getLastLoginType reads the saved
                // preference. getLoginType therefore returns 3 (ticket) when the saved type is 3,
                // and 6 otherwise.
                switch (loginType) {
                    case 1:
                        AccountLogger.trace("LoginFacade", "autoLoginSwitch", "没有手机号登录历史,不进行自动登录");
                        AccountManager.getInstance().setLoginState(AccountState.LoginState.UNLOGINED, -1, false);
                        break;
                    case 3:
                        AccountLogger.trace("LoginFacade", "ticketAutoLogin", "ticketAutoLogin自动登录");

                        // 3: ticket 账号类型
                        String account = AccountConfig.getAccountByType(3);
                        // The configured ticket account wins; the newest history entry is used
                        // only when the configuration has none.
                        AccountItem accountItem = AccountDb.accountHistory().getLatest();
                        if (StringUtils.isEmpty(account) && accountItem != null) {
                            account = accountItem.account;
                        }

                        if (StringUtils.isNotEmpty(account)) {
                            String ticket = AccountDb.accountHistory().getTicket(account);
                            if (StringUtils.isNotEmpty(ticket)) {
                                // 只有ticket非空的情况下，进行自动登录
                                LoginCtrl.loginCallback = ticketListener;
                                AccountContext.loginRunning = false;

                                AccountInfo requestFromLocal = new AccountInfo();
                                requestFromLocal.account = account;
                                requestFromLocal.loginType = 3;
                                requestFromLocal.ticket = ticket;
                                // 2: 自动登录
                                requestFromLocal.loginMode = 2;
                                // The login runs off the calling thread and TicketLoginTask
                                // applies its result. autoLogin returns at once without setting a
                                // login state.
                                new Thread(new TicketLoginTask(requestFromLocal)).start();
                            } else {
                                // With an account but no stored ticket, the cached account is
                                // cleared and the state is set to UNLOGINED.
                                AccountLogger.trace("LoginFacade", "ticketAutoLogin", "ticket为空时，强制进入手动登录界面");

                                AccountInitTask.getInstance().getAccount().clear();
                                AccountManager.setLoginState(AccountState.LoginState.UNLOGINED, -1, false);
                            }
                        } else {
                            AccountLogger.trace("LoginFacade", "ticketAutoLogin", "防止第一次登录，未注册账号的情况下登录，再次弹出登录页面");

                            AccountInitTask.getInstance().getAccount().clear();
                            AccountManager.setLoginState(AccountState.LoginState.UNLOGINED, -1, false);
                        }
                        break;
                    case 6:
                        ucAutoLogin();
                        break;
                    default:
                        AccountManager.getInstance().setLoginState(AccountState.LoginState.UNLOGINED, -1, false);
                }
            }
        }
    }

    /**
     * Manually login.
     *
     * @param params login params
     */
    public static void manualLogin(LoginParams params) {
        // Both fields must be set before showLoginPage runs, because it reads
        // currentParams.channel to prefill the login name.
        loginActive = true;
        currentParams = params;
        // Only the password value "slidepage" selects the full-page fragments; any other value
        // (callers that leave it unset pass "") shows dialogs.
        boolean isDialog = !params.password.equals("slidepage");
        // The source picks the page: "uc" opens ucid login (6) and "mobile" opens ticket login
        // (3). Any other source falls through to the stored login name or to getLoginType.
        if (params.source.equals("uc")) {
            AccountLogger.debug("ucid login, title:" + params.getTitle());
            showLoginPage(6, isDialog, null);

        } else if (params.source.equals("mobile")) {
            AccountLogger.debug("mobile login, title:" + params.getTitle());
            showLoginPage(3, isDialog, null);
        } else {
            AccountLogger.debug("login, have not login type");
            AccountLogger.trace("LoginFacade", "manualLoginSwitch", "根据登录类型调用登录");

            if (StringUtils.isNotEmpty(AccountContext.loginName)) {
                // 已有登录名时，直接进入ucid登录界面
                showLoginPage(6, isDialog, null);
            } else {
                // With a stored account this yields the last used type, 3 or 6. If no history is
                // found at all, it yields 8, 9 or 4 (one-key login, phone registration, ucid
                // registration).
                showLoginPage(getLoginType(), isDialog, null);
            }
        }
    }

    /**
     * Trigger the callback.
     *
     * @param success whether the user is logged in
     */
    public static void loginCallback(boolean success) {
        // Does nothing unless a flow started by manualLogin or showSwitchDialog is active and has
        // params.
        if (loginActive && currentParams != null) {
            String error = "";
            JSONObject data = new JSONObject();
            try {
                AccountInitTask.getInstance().getAccount();

                // A logged-out user gets an empty sid and nickname and ucid 0. callbackOk is
                // restored only after every put succeeds; a JSONException leaves it unchanged and
                // puts its message in error.
                data.put("code", callbackOk ? 0 : 1);
                data.put("sid", AccountUtils.isLoggedIn() ? AccountUtils.getSid() : "");
                data.put("ucid", AccountUtils.isLoggedIn() ? AccountUtils.getUcid() : 0);
                data.put("nickname", AccountUtils.isLoggedIn() ? AccountUtils.getNickname() : "");
                callbackOk = true;
            } catch (JSONException e) {
                error = e.getMessage();
            }
            // sid 不写入日志
            AccountLogger.debug("loginCallback islogin:" + success + ", code:" + data.opt("code"));

            // AccountManager receives the data even when a JSONException left it partly filled,
            // with error then non-empty.
            AccountManager.getInstance().onLoginCallback(success, error, data);
        }
    }

    /**
     * Show the account switch dialog.
     *
     * @param params      login params
     * @param credentials credentials
     */
    public static void showSwitchDialog(LoginParams params, Credentials credentials) {
        // The bundle's title carries the account and its message carries the captcha. Type 10
        // always opens as a dialog with that bundle.
        loginActive = true;
        currentParams = params;
        Bundle bundle = new Bundle();
        bundle.putString("title", credentials.account);
        bundle.putString("message", credentials.captcha);
        showLoginPage(10, true, bundle);
    }

    public static boolean isSwitchEnabled() {
        return switchEnabled;
    }

    public static void setSwitchEnabled(boolean switchEnabled) {
        LoginFacade.switchEnabled = switchEnabled;
    }

    public static LoginParams getCurrentParams() {
        return currentParams;
    }

    /**
     * Whether the login flow was started through manualLogin or showSwitchDialog.
     *
     * @return login flow state
     */
    public static boolean isLoginActive() {
        return loginActive;
    }

    public static void reset() {
        currentParams = null;
        loginActive = false;
    }

    public static boolean isCallbackOk() {
        return callbackOk;
    }

    public static void clearCallbackOk() {
        callbackOk = false;
    }

    public static String getLoginChannel() {
        // Uses the stat tag of the active flow's params. Outside a manual or switch flow the
        // channel is "gd".
        return loginActive ? currentParams.getStatTag() : "gd";
    }

    /**
     * 获取登录类型
     * <p>
     * 第一次登录：一键登录>手机号注册>UC号注册
     * 以后：上次登录方式（ticket、ucid）
     */
    private static int getLoginType() {
        // -1 means no login history. In that case one-key login (8) is preferred when supported;
        // otherwise phone registration (9) is chosen, or ucid registration (4) when the
        // disableSmsCode flag is set.
        int loginType = getLastLoginType();
        if (loginType == -1) {
            if (isOneKeyEnabled()) {
                loginType = 8;
            } else {
                if (FeatureFlags.getFlag("disableSmsCode")) {
                    // 不能获取验证码且没有一键登录时，进入uc号注册界面
                    loginType = 4;
                } else {
                    loginType = 9;
                }
            }
        }
        AccountLogger.trace("LoginFacade", "getLoginType", "判断本次登录所使用的类型 = " + loginType);
        return loginType;
    }

    public static boolean isOneKeyEnabled() {
        // Needs both carrier support for one-key login and QuickLoginController.phoneLoginSwitch
        // to be on.
        return OneKeyHelper.isSupported(AccountContext.carrier) && QuickLoginController.phoneLoginSwitch;
    }

    /**
     * 是否为首次登录
     * @return 首次登录 return true
     */
    private static boolean isFirstLogin() {
        // A first login is one where no account is stored for the last login type saved in the
        // configuration.
        String accountVal = AccountConfig.getAccountByType(AccountConfig.getLastLoginType());
        boolean isFirstLogin = StringUtils.isEmpty(accountVal);
        AccountLogger.trace("LoginFacade", "isFirstLogin", "判断是否为首次登录 isFirstLogin=" + isFirstLogin);
        return isFirstLogin;
    }

    /**
     * 获取最近的登录方式
     *
     * @return 6: ucid，3: ticket，-1: 无
     */
    public static int getLastLoginType() {
        // Without a stored account, the local databases decide by comparing the newest ticket use
        // time with the newest ucid login time. For example, ticket 100 and ucid 200 give 6, while
        // equal times give 3 because only a strictly later ucid time wins. When both are zero or
        // missing, the result is -1.
        if (isFirstLogin()) {
            // 最新账号ticket的最近使用时间
            try {
                long ticketLastUseTime = AccountDb.accountHistory().getLatestTicketTime();
                // 最近UC号账号的登录时间
                AccountRecord record = AccountDb.ucidHistory().findLatest();
                long lastTicketLoginTime = record != null ? record.lastLoginTime : 0;
                if (ticketLastUseTime <= 0 && lastTicketLoginTime <= 0) {
                    return -1;
                } else {
                    return ticketLastUseTime < lastTicketLoginTime ? 6 : 3;
                }
            } catch (SQLiteDiskIOException exception) {
                StatLogger.logError(exception);
                return -1;
            }
        } else {
            // With a stored account, the saved preference decides: 3 stays ticket and any other
            // value maps to ucid (6).
            boolean isLastTicketLogin = AccountConfig.getLastLoginType() == 3;
            AccountLogger.trace("LoginFacade", "isLastTicketLoginInPref", "判断首选项中保存的上一次登录是否为ticket登录 " + isLastTicketLogin);
            return isLastTicketLogin ? 3 : 6;
        }
    }

    /**
     * 登录流程中出现的页面
     */
    public static boolean showLoginPage(int loginType, boolean isDialog) {
        // Opens the page without extra arguments and passes through the false result for an
        // unknown type.
        return showLoginPage(loginType, isDialog, null);
    }

    /**
     * Maps a login type to a page and opens it through the framework navigator, choosing the
     * dialog page or the full fragment by isDialog. An unknown type returns false without
     * navigating. Only type 10 passes the bundle, and it ignores isDialog.
     */
    static boolean showLoginPage(int loginType, boolean isDialog, Bundle bundle) {
        switch (loginType) {
            case 1:
                if (isDialog) {
                    Framework.getInstance().getNavigator().startFragment(AccountSMSCodeSendDialogPage.class.getName(), null, false, 2);
                } else {
                    Framework.getInstance().getNavigator().startFragment(AccountSMSCodeSendFragment.class.getName(), null, false, 2);
                }
                break;
            case 3:
                // For ticket login, a non-empty channel always overwrites the current login name.
                if (currentParams != null && !TextUtils.isEmpty(currentParams.channel)) {
                    AccountContext.loginName = currentParams.channel;
                }

                if (isDialog) {
                    Framework.getInstance().getNavigator().startFragment(AccountTicketLoginDialogPage.class.getName(), null, false, 2);
                } else {
                    Framework.getInstance().getNavigator().startFragment(AccountTicketLoginFragment.class.getName(), null, false, 2);
                }
                break;
            case 4:
                if (isDialog) {
                    Framework.getInstance().getNavigator().startFragment(AccountUcidRegisterDialogPage.class.getName(), null, false, 2);
                } else {
                    Framework.getInstance().getNavigator().startFragment(AccountUcidRegisterFragment.class.getName(), null, false, 2);
                }
                break;
            case 6:
                String account;
                // The ucid page takes the account from the channel first and the default account
                // second, but fills the login name only when it is still empty.
                if (currentParams != null && !TextUtils.isEmpty(currentParams.channel)) {
                    account = currentParams.channel;
                } else {
                    account = AccountConfig.getDefaultAccount();
                }
                if (StringUtils.isNotEmpty(account) && StringUtils.isEmpty(AccountContext.loginName)) {
                    AccountContext.loginName = account;
                }

                if (isDialog) {
                    Framework.getInstance().getNavigator().startFragment(AccountUcidLoginDialogPage.class.getName(), null, false, 2);
                } else {
                    Framework.getInstance().getNavigator().startFragment(AccountUcidLoginFragment.class.getName(), null, false, 2);
                }
                break;
            case 8:
                if (isDialog) {
                    Framework.getInstance().getNavigator().startFragment(AccountOneKeyLoginDialogPage.class.getName(), null, false, 2);
                } else {
                    Framework.getInstance().getNavigator().startFragment(AccountOneKeyLoginFragment.class.getName(), null, false, 2);
                }
                break;
            case 9:
                if (isDialog) {
                    Framework.getInstance().getNavigator().startFragment(AccountPhoneRegisterDialogPage.class.getName(), null, false, 2);
                } else {
                    Framework.getInstance().getNavigator().startFragment(AccountPhoneRegisterFragment.class.getName(), null, false, 2);
                }
                break;
            case 10:
                Framework.getInstance().getNavigator().startFragment(AccountSwitchDialogPage.class.getName(), bundle, false, 2);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Restores a ucid session from the stored secret. A missing account, a required captcha or a
     * missing secret each mark manual login as needed, clear the cached account and set UNLOGINED.
     */
    private static void ucAutoLogin() {
        AccountLogger.trace("LoginFacade", "ucAutoLogin", "UC自动登录");

        // 查询最近登录的uc号（0: uc 账号类型）
        String account = AccountConfig.getAccountByType(0);
        // The configured account (type 0) comes first; the newest ucid history record is used
        // otherwise.
        AccountRecord accountUc = AccountDb.ucidHistory().findLatest();
        if (StringUtils.isEmpty(account) && accountUc != null) {
            account = accountUc.account;
        }

        if (StringUtils.isNotEmpty(account)) {
            // 没启用验证码的情况下，才调用自动登录
            if (!LoginCtrl.isNeedCaptcha(account)) {
                String secret = LoginCtrl.getStoredValue(account, 0);
                if (StringUtils.isNotEmpty(secret)) {
                    // 只有secret非空的情况下，进行自动登录
                    LoginCtrl.loginCallback = ucListener;

                    {
                        AccountContext.loginRunning = false;
                    }

                    AccountInfo requestFromLocal = new AccountInfo();
                    requestFromLocal.account = account;
                    requestFromLocal.loginType = 0;
                    requestFromLocal.password = secret;
                    // the stored cipher is sent as it is
                    requestFromLocal.passwordEncryptType = 1;
                    requestFromLocal.autoLogin = true;
                    requestFromLocal.scene = 1;
                    // 2: 自动登录
                    requestFromLocal.loginMode = 2;
                    // Runs on a new thread; UcLoginTask sets the final login state.
                    new Thread(new UcLoginTask(requestFromLocal)).start();
                } else {
                    AccountConfig.setNeedManualLogin(true);
                    AccountInitTask.getInstance().getAccount().clear();
                    AccountManager.setLoginState(AccountState.LoginState.UNLOGINED, -1, false);
                }
            } else {
                AccountConfig.setNeedManualLogin(true);
                AccountInitTask.getInstance().getAccount().clear();
                AccountManager.setLoginState(AccountState.LoginState.UNLOGINED, -1, false);
            }
        } else {
            AccountConfig.setNeedManualLogin(true);
            AccountInitTask.getInstance().getAccount().clear();
            AccountManager.setLoginState(AccountState.LoginState.UNLOGINED, -1, false);

        }
    }
}
