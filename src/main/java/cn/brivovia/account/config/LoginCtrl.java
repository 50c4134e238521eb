/*
 * Logs an account in against the server by password, SMS code, ticket or QQ token, and records the
 * outcome in shared static session state and local history stores. login picks a path from
 * loginType. Each network path builds a request, sends it through the ApiClient held in
 * currentRequest, and on success copies ucid, nickname, sid and service ticket into AccountUtils
 * and AccountContext, mostly through applyLoginResult. Password logins also track which accounts
 * the server flags for captcha, and write ucid history rows through saveUcidRecordOnly, which
 * updates by account and inserts when no row changes. The methods that send through currentRequest
 * are synchronized on the class, so only one of them runs at a time.
 */
package cn.brivovia.account.config;

import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.account.core.LoginCallback;
import cn.brivovia.account.core.db.AccountDb;
import cn.brivovia.account.core.db.SqlEscaper;
import cn.brivovia.account.history.LoginHistoryStore;
import cn.brivovia.account.history.Preferences;
import cn.brivovia.account.history.UcidHistoryDao;
import cn.brivovia.account.login2.DeviceInfo;
import cn.brivovia.account.core.log.AccountLogger;
import cn.brivovia.account.core.model.AccountItem;
import cn.brivovia.account.core.model.AccountRecord;
import cn.brivovia.account.core.model.PasswordRecord;
import cn.brivovia.account.core.net.ApiClient;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.request.AccountTicketRequest;
import cn.brivovia.account.request.MobileCaptchaRequest;
import cn.brivovia.account.request.NullRequest;
import cn.brivovia.account.request.PasswordLoginRequest;
import cn.brivovia.account.request.RefreshLoginRequest;
import cn.brivovia.account.request.SmsLoginRequest;
import cn.brivovia.account.request.TicketLoginRequest;
import cn.brivovia.account.core.settings.AccountConfig;
import cn.brivovia.account.core.util.JsonHelper;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.account.core.util.crypto.PasswordCipher;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginCtrl {
   /**
    * Accounts whose latest password-login response carried isCheckCaptcha 1. The set is created
    * lazily on the first update, so it stays null until a password login returns a JSON data
    * object, and isNeedCaptcha reports false while it is null.
    */
   private static Set<String> captchaAccounts = null;
   private static long lastTime = 0L;
   private static Timer captchaTimer = null;
   private static boolean loginFlag = false;
   public static boolean autoLogin = false;
   public static LoginCallback<Object> loginCallback = null;
   public static LoginCallback<Object> ticketCallback = null;
   public static LoginCallback<Object> smsCallback = null;
   /**
    * Holds the ApiClient only while one send is in flight and is reset to null right after. The
    * senders are synchronized, so at most one of them uses it at a time.
    */
   private static ApiClient currentRequest = null;
   private static boolean initialized = false;

   /**
    * Password login that updates captcha state, fills session state and rewrites the ucid history
    * row on success, and maps failure codes to client results. leftCount bounds the retries after
    * code 133: login passes 1, so there are at most two sends. retryFlag is passed through
    * unchanged.
    */
   private static synchronized ApiResult loginWithRetry(int leftCount, AccountInfo loginAccount, boolean retryFlag) {

      PasswordLoginRequest request;

      try {
         // Building throws when encryption fails, when the encrypt type is not 0 or 1, or when
         // loginFrom is not numeric. Each case returns code 101 with the exception's message and
         // sends nothing.
         request = buildUcLoginRequest(loginAccount);
         request.ex = PasswordLoginRequest.buildSynRegBody();
      } catch (Exception e) {
         return ApiResult.error(101, e.getMessage());
      }

      currentRequest = new ApiClient();
      ApiResult response = currentRequest.send("account.login", request);
      currentRequest = null;
      AccountLogger.info("LoginCtrl", "ucLogin",
              "执行ucid登录，用户名：" + loginAccount.account + ",登录结果：" + response.code + ",登录响应码：" + response.code);
      JSONObject data = null;
      if (response.data instanceof JSONObject) {
         data = (JSONObject) response.data;
      }

      if (data != null) {
         // A missing key counts as 0, so a response without isCheckCaptcha removes the account
         // from the captcha set. A value of 1 adds it, and any other value is only logged.
         int checkCaptcha = data.optInt("isCheckCaptcha", 0);
         if (checkCaptcha == 0) {
            updateCaptchaAccount(loginAccount.account, false);
         } else if (checkCaptcha == 1) {
            updateCaptchaAccount(loginAccount.account, true);
         } else {
            AccountLogger.error("LoginCtrl", "ucLogin", "server return isCheckCaptcha error");
         }
      }

      if (response.success) {
         loginFlag = false;
         AccountConfig.saveUcidAccount(loginAccount.account);
         if (AccountConfig.isFirstLogin()) {
            AccountConfig.setFirstLogin(false);
         }

         // On success the data is cast to JSONObject. ucid, sid and timeout are read with
         // getInt/getString, so if any is missing a JSONException skips the rest of the session
         // setup and the history save, but the successful response is still returned.
         JSONObject result = (JSONObject) response.data;

         try {
            int ucid = result.getInt("ucid");

            AccountInitTask.getInstance().getAccount();

            AccountUtils.setUcid(ucid);
            AccountUtils.setAccount(loginAccount.account);
            AccountContext.appName = "九游游戏中心";
            AccountUtils.setNickName(result.optString("nickName"));
            AccountUtils.setLoginType(loginAccount.loginType);
            Bundle bundle = new Bundle();
            bundle.putInt("ucid", ucid);
            // saveSid ignores a null or empty sid, so the session is only updated when the server
            // returns one.
            saveSid(result.getString("sid"), result.getInt("timeout"));
            AccountInitTask.getInstance().getAccount();
            AccountUtils.setServiceTicket(result.optString("serviceTicket"));
            AccountContext.loginInfo = loginAccount;
            AccountContext.currentAccount = loginAccount.account;

            // This is the value actually sent: the RSA output for type 0, or the caller's already
            // encrypted value for type 1. It is what gets stored as p2 when the password is
            // remembered.
            String encryptedPassword = request.password;
            AccountRecord record = new AccountRecord();
            String account = loginAccount.account;
            String password = loginAccount.password;
            boolean rememberPassword = loginAccount.rememberPassword;
            // These are reset before the branches so that they only reflect a password found in
            // history during this login.
            AccountContext.passwordSaved = false;
            AccountContext.savedPassword = "";
            AccountRecord storedRecord = AccountDb.ucidHistory().findByAccount(account);
            int encryptType = loginAccount.passwordEncryptType;
            // Type 1 receives the password already encrypted. A stored p2 is reported as the saved
            // password, and when rememberPassword is set the row gets the literal "noPwd" in p2
            // rather than the value that was sent.
            if (encryptType == 1) {
               record.account = account;
               record.lastLoginTime = System.currentTimeMillis();
               if (storedRecord != null && StringUtils.isNotEmpty(storedRecord.p2)) {
                  record.hasPassword = true;
                  AccountContext.passwordSaved = true;
                  AccountContext.savedPassword = storedRecord.p2;
                  if (rememberPassword) {
                     record.p2 = "noPwd";
                  }
               } else if (rememberPassword) {
                  record.p2 = "noPwd";
               }

               saveUcidRecord(record);
            } else if (encryptType != 0) {
               AccountLogger.error("LoginCtrl", "saveUcidHistory",
                       "登录时传递过来的密码加密类型有误，客户端可能被破解");
            } else {
               // Type 0 has three cases: no stored row, a stored p2 equal to the plain password
               // typed, or anything else. Example: stored p2 "abc" and typed "abc" with remember
               // set gives p2 "noPwd", hasPassword true and savedPassword "abc". Typed "abd"
               // stores the new encrypted value instead, again only when remember is set.
               if (storedRecord == null) {
                  record.account = account;
                  record.lastLoginTime = System.currentTimeMillis();
                  if (rememberPassword && StringUtils.isNotEmpty(encryptedPassword)) {
                     record.p2 = encryptedPassword;
                  }
               } else if (StringUtils.isNotEmpty(storedRecord.p2)) {
                  String storedPassword = storedRecord.p2;
                  if (StringUtils.isNotEmpty(storedPassword)
                          && StringUtils.isNotEmpty(password)
                          && storedPassword.equals(password)) {
                     record.account = account;
                     record.lastLoginTime = System.currentTimeMillis();
                     AccountContext.passwordSaved = true;
                     AccountContext.savedPassword = storedPassword;
                     if (rememberPassword) {
                        record.p2 = "noPwd";
                        record.hasPassword = true;
                     }
                  } else {
                     record.account = account;
                     record.lastLoginTime = System.currentTimeMillis();
                     if (rememberPassword && StringUtils.isNotEmpty(encryptedPassword)) {
                        record.p2 = encryptedPassword;
                     }
                  }
               } else {
                  record.account = account;
                  record.lastLoginTime = System.currentTimeMillis();
                  if (rememberPassword && StringUtils.isNotEmpty(encryptedPassword)) {
                     record.p2 = encryptedPassword;
                  }
               }

               saveUcidRecord(record);
            }

            AccountContext.sessionInvalid = false;
            AccountContext.logoutRequested = false;
            // Only a differing previous ucid above zero counts as a switch. With lastUcid 5 and a
            // new ucid of 7 the flag is true; with lastUcid 0, as on a first login, it is false.
            if (AccountContext.lastUcid != ucid && AccountContext.lastUcid > 0) {
               AccountContext.accountChanged = true;
            } else {
               AccountContext.accountChanged = false;
            }

            AccountContext.lastUcid = ucid;
            if (AccountContext.passwordSaved) {
               AccountConfig.onPasswordSaved();
            }
         } catch (JSONException e) {
            AccountLogger.error("LoginCtrl", "ucLogin", "invalid login response");
         }
      } else {
         ApiResult errorResult;
         // On code 101 the stored hasPassword flag is cleared, so the saved password is no longer
         // reported for this account. The server's message is passed on.
         if (response.code == 101) {

            String account = loginAccount.account;
            AccountRecord storedRecord = AccountDb.ucidHistory().findByAccount(account);
            if (storedRecord != null && StringUtils.isNotEmpty(storedRecord.p2)) {
               // p2 is blanked and the row rewritten through saveUcidRecord, which also sets the
               // last login type to 0.
               storedRecord.p2 = "";
               saveUcidRecord(storedRecord);
            }

            errorResult = ApiResult.error(101, response.message);
            return errorResult;
         }

         ApiResult retryResult;
         if (response.code == 102) {
            errorResult = ApiResult.error(102, response.message);
            return errorResult;
         }

         if (response.code == -3) {
            errorResult = ApiResult.error(-3, "网络错误，请稍后再试");
            return errorResult;
         }

         if (response.code == 133) {
            // If the refresh fails the result is -5. Otherwise a retry rebuilds the request,
            // encrypting the plain password again after the refresh.
            if (!PasswordCipher.refreshPublicKey()) {
               errorResult = ApiResult.error(-5, "网络没有响应，请稍后再试");
               return errorResult;
            }

            // only passwords encrypted on this client are retried, while attempts remain
            if (loginAccount.passwordEncryptType == 0) {
               // With leftCount 1 from login, a first 133 retries with 0. A second 133 then
               // returns -5.
               if (leftCount > 0) {
                  retryResult = loginWithRetry(leftCount - 1, loginAccount, retryFlag);
                  return retryResult;
               }

               errorResult = ApiResult.error(-5, "网络没有响应，请稍后再试");
               return errorResult;
            }

            // Type 1 passwords are sent exactly as received, so nothing can be re-encrypted and
            // the user is asked to enter the password again.
            errorResult = ApiResult.error(101, "验证失败，请重新输入密码！");
            return errorResult;
         }

         if (response.code == 134) {
            // Code 134 is reported under code 101 with the same re-enter message as a failed 133
            // on type 1.
            errorResult = ApiResult.error(101, "验证失败，请重新输入密码！");
            return errorResult;
         }

         if (response.code == 10) {
            errorResult = ApiResult.error(10, "请求参数错误");
            return errorResult;
         }

         // Only code 99 satisfies this condition, and it becomes -5. Any other failing code,
         // including -11, 12 and 13, falls through, and the server result is returned unchanged.
         if (response.code != -11 && response.code != 12 && response.code != 13 && response.code == 99) {
            errorResult = ApiResult.error(-5, "网络没有响应，请稍后再试");
            return errorResult;
         }
      }

      return response;
   }
   /**
    * A single password-login attempt. It has no synReg ex body, no retry, no captcha tracking and
    * no session or history updates; only code 99 is remapped to -5.
    */
   public static synchronized ApiResult requestUcLogin(AccountInfo loginAccount) {

      PasswordLoginRequest request;

      try {
         request = buildUcLoginRequest(loginAccount);
      } catch (Exception e) {
         return ApiResult.error(101, e.getMessage());
      }

      currentRequest = new ApiClient();
      ApiResult response = currentRequest.send("account.login", request);
      currentRequest = null;
      if (!response.success && response.code == 99) {
         response = ApiResult.error(-5, "网络没有响应，请稍后再试");
      }

      return response;
   }


   /**
    * Sends the same ticket request as handleTicketLogin but returns the raw result without
    * applying it to the session or saving history.
    */
   public static synchronized ApiResult loginByTicket(AccountInfo loginAccount) {
      AccountTicketRequest request = new AccountTicketRequest();
      request.account = loginAccount.account;
      request.ticket = loginAccount.ticket;
      currentRequest = new ApiClient();
      String udid = DeviceInfo.deviceKey;
      ApiResult response = currentRequest.send("account.ticketLogin", request);
      currentRequest = null;
      if (!response.success && response.code == 99) {
         response = ApiResult.error(-5, "网络没有响应，请稍后再试");
      }

      return response;
   }

   /**
    * For type 0 the plain password is RSA-encrypted. An empty result and a thrown error both
    * become the same generic message, and the cause is only logged. Type 1 passes the password as
    * given, and any other type throws. encrypt is always 1. A non-numeric loginFrom makes parseInt
    * throw NumberFormatException, which callers catch and return as code 101.
    */
   private static PasswordLoginRequest buildUcLoginRequest(AccountInfo account) throws Exception {
      PasswordLoginRequest request = new PasswordLoginRequest();
      request.name = account.account;
      String encrypted;
      if (account.passwordEncryptType == 0) {
         try {
            encrypted = PasswordCipher.encrypt(account.password);
            if (StringUtils.isNotEmpty(encrypted)) {
               request.password = encrypted;
            } else {
               throw new Exception("账号或密码错误，请重新输入");
            }
         } catch (Exception e) {
            AccountLogger.error("LoginCtrl", "packLoginData", "密码采用RSA加密失败");
            throw new Exception("账号或密码错误，请重新输入");
         }
      } else {
         if (account.passwordEncryptType != 1) {
            AccountLogger.error("LoginCtrl", "packLoginData", "H5传递过来的密码加密类型有误");
            throw new Exception("密码加密类型有误");
         }

         request.password = account.password;
      }

      request.captcha = account.captcha;
      request.encrypt = 1;
      String loginFrom = account.loginFrom;
      if (StringUtils.isNotEmpty(loginFrom)) {
         request.loginFrom = Integer.parseInt(loginFrom);
      }

      return request;
   }

   private static boolean saveUcidRecord(
           AccountRecord record) {
      // Records 0 as the last login type before writing. syncUcidHistory calls saveUcidRecordOnly
      // directly so that it does not change the last login type.
      AccountConfig.setLastLoginType(0);
      return saveUcidRecordOnly(record);
   }

   /**
    * Flushes preferences, then tries an update keyed on the escaped account with status "U". If no
    * row changed, or the account is null or empty so that the update is skipped, it inserts the
    * record with status "A". It returns true on every path.
    */
   private static boolean saveUcidRecordOnly(AccountRecord record) {
      AccountLogger.debug("LoginCtrl", "saveUcidRecord", "更新ucid登录历史");
      UcidHistoryDao dao = AccountDb.ucidHistory();
      Preferences preferences = AccountDb.preferences();
      preferences.flush();
      record.status = "U";
      int updated = 0;
          String account = record.account;
          if (account != null && account.length() != 0) {
              String[] whereArgs = new String[1];
              whereArgs[0] = SqlEscaper.escape(record.account);
              updated = dao.update(UcidHistoryDao.toContentValues(record, false), "account='" + whereArgs[0] + "'", "ucid_history", 1);
          }
           // no existing row was updated, so add a new one
           if (updated <= 0) {
              record.status = "A";
              dao.insert(UcidHistoryDao.toContentValues(record, false), "ucid_history", 1);
          }

          return true;

   }

   /**
    * Result given for loginType 1, which sends no request.
    */
   private static synchronized ApiResult buildEmptyResult() {
      return ApiResult.of("");
   }

   /**
    * A null or empty sid is ignored. Otherwise the sid is stored globally and the account session
    * is updated with the server's timeout.
    */
   private static synchronized void saveSid(String sid, int timeout) {
      AccountLogger.debug("LoginCtrl", "setCurrentSid", "保存sid");
      if (sid != null && sid.length() > 0) {
         AccountUtils account = AccountInitTask.getInstance().getAccount();
         AccountUtils.setSid(sid);
         account.updateSession(sid, timeout);
      }

   }

   /**
    * Unlike the login calls, this does not remap code 99.
    */
   public static ApiResult refreshLogin(String sid) {
      RefreshLoginRequest request = new RefreshLoginRequest();
      request.sid = sid;
      return ApiClient.request("account.refreshLogin", request);
   }

   /**
    * Pulls the ucid history for this device and writes each entry locally without touching the
    * last login type. It returns true whenever the request succeeds, even if uids is absent or
    * empty. Entries with an empty ucid are skipped, and hasPassword follows whether a password
    * came back.
    */
   public static boolean syncUcidHistory() {
      boolean synced = false;
      ApiResult response = ApiClient.request("account.ucidHistoryByDevice", (new NullRequest()));
      AccountLogger.debug("LoginCtrl", "syncUcidHistoryRemote",
              "从sdk服务器获取手机登录历史记录,结果：" + response.success + ", 响应码：" + response.code);
      if (response.success) {
         synced = true;
         JSONArray uids = JsonHelper.getArray((JSONObject) response.data, "uids");
         if (uids != null) {
            for (int i = 0; i < uids.length(); ++i) {
               JSONObject item = null;

               try {
                  // The array is read from the end. For length 3, i=0 reads index 2 and i=2 reads
                  // index 0, so the first element is written last.
                  item = uids.getJSONObject(uids.length() - i - 1);
               } catch (JSONException ignored) {
               }

               String ucid = JsonHelper.getString(item, "ucid", "");
               String password = JsonHelper.getString(item, "password", "");
               if (ucid != null && ucid.length() > 0) {
                  AccountRecord record = new AccountRecord();
                  record.account = ucid;
                  record.p2 = password;
                  record.lastLoginTime = System.currentTimeMillis();
                  if (password != null && password.length() > 0) {
                     record.hasPassword = true;
                  } else {
                     record.hasPassword = false;
                  }

                  saveUcidRecordOnly(record);
               }
            }
         }
      }
      return synced;
   }

   /**
    * Type 0 reads p2 from ucid history, 1 reads the password store, 3 reads the account-history
    * ticket and 301 reads the stored QQ ticket. Unknown types and missing entries yield "".
    */
   public static String getStoredValue(String account, int type) {
      String value;
      AccountRecord record;
      switch(type) {
         case 0:
            record = AccountDb.ucidHistory().findByAccount(account);
            if (record != null) {
               value = record.p2;
            } else {
               value = "";
            }
            break;
         case 1:
            PasswordRecord passwordRecord = AccountDb.passwords().find(account);
            if (passwordRecord != null) {
               value = passwordRecord.password;
            } else {
               value = "";
            }
            break;
         default:
            value = "";
            break;
         case 3:
            AccountItem item = AccountDb.accountHistory().find(account);
            if (item != null) {
               value = item.ticket;
            } else {
               value = "";
            }
            break;
         case 301:
            value = AccountConfig.getQqTicket();
            if (value == null) {
               value = "";
            }
            break;
      }
      return value;
   }

   public static void cancelCaptchaTimer() {
      if (captchaTimer != null) {
         captchaTimer.cancel();
         captchaTimer = null;
      }

   }

   /**
    * Keeps the captcha set in step with the server flag: true adds the account and false removes
    * it, with no effect when it is already in the requested state.
    */
   private static void updateCaptchaAccount(String account, boolean isCheckCaptcha) {
      if (captchaAccounts == null) {
         captchaAccounts = new HashSet<String>();
      }

      if (isCheckCaptcha) {
         if (!captchaAccounts.contains(account)) {
            captchaAccounts.add(account);
         }
      } else if (captchaAccounts.contains(account)) {
         captchaAccounts.remove(account);
      }

   }

   /**
    * Returns false when no password login has populated the set yet or when the account is empty.
    */
   public static boolean isNeedCaptcha(String account) {
      boolean needCaptcha = false;
      if (captchaAccounts == null) {
         AccountLogger.debug("LoginCtrl", "isNeedCaptcha", "checkCaptchaAccounts is null");
      } else if (StringUtils.isEmpty(account)) {
         AccountLogger.debug("LoginCtrl", "isNeedCaptcha", "account is null");
      } else {
         needCaptcha = captchaAccounts.contains(account);
      }

      return needCaptcha;
   }


   /**
    * The captcha is attached only when non-empty. Code 99 is remapped whether or not success is
    * set.
    */
   public static ApiResult sendSmsCode(String mobileNo, String captcha) {
      MobileCaptchaRequest request = new MobileCaptchaRequest();
      request.mobile = mobileNo;
      if (StringUtils.isNotEmpty(captcha)) {
         request.captcha = captcha;
      }

      String udid = DeviceInfo.deviceKey;
      ApiResult response = ApiClient.request("account.sendSmsCode", request);
      AccountLogger.info("LoginCtrl", "sendSmsCode",
              "请求发送短信验证码，手机号：" + mobileNo + ",响应码：" + response.code);
      return response.code == 99 ? ApiResult.error(-5, "网络没有响应，请稍后再试") : response;

   }


   /**
    * The mobile number travels in loginAccount.account. On success the result is applied and
    * account history is saved with the returned ticket and type 3. A missing sid, timeout or
    * serviceTicket throws in applyLoginResult; that is logged, and the history is not saved.
    */
   private static synchronized ApiResult mobileLogin(AccountInfo loginAccount) {
      SmsLoginRequest request = new SmsLoginRequest();
      request.mobile = loginAccount.account;
      request.smsCode = loginAccount.smsCode;
      request.ex = SmsLoginRequest.buildSynRegBody();
      currentRequest = new ApiClient();
      String udid = DeviceInfo.deviceKey;
      ApiResult response = currentRequest.send("account.smsCodeLogin", request);
      currentRequest = null;
      AccountLogger.info("LoginCtrl", "mobileLogin",
              "执行mobile登录，手机号：" + loginAccount.account + ",登录结果：" + response.code + ",登录响应码：" + response.code);
      if (response.success) {
         loginFlag = false;
         if (AccountConfig.isFirstLogin()) {
            AccountConfig.setFirstLogin(false);
         }

         JSONObject result = (JSONObject) response.data;

         try {
            AccountInitTask.getInstance().getAccount();
            applyLoginResult(loginAccount, result);
            String ticket = result.optString("ticket");
            saveAccountHistory(loginAccount.account, ticket, 3);
         } catch (JSONException e) {
            AccountLogger.error("LoginCtrl", "mobileLogin", "invalid login response");
         }
      } else if (response.code == 99) {
         response = ApiResult.error(-5, "网络没有响应，请稍后再试");
      }

      return response;
   }

   /**
    * Sets the last login type and account in config before saving the item with state 0. The
    * preference flush runs even if the save fails, and the method returns true only when both
    * succeed.
    */
   private static boolean saveAccountHistory(String account, String loginReferer, int loginType) {
      boolean isSuccess = false;
      AccountLogger.debug("LoginCtrl", "saveAccountHistory", "更新登录历史");
      AccountConfig.setLastLoginType(loginType);
      AccountConfig.setLastAccount(account);
      AccountItem item = new AccountItem();
      item.account = account;
      item.ticket = loginReferer;
      item.state = 0;
      item.lastLoginTime = System.currentTimeMillis();

      LoginHistoryStore store = AccountDb.accountHistory();
      Preferences preferences = AccountDb.preferences();

      boolean result = store.save(item);

      boolean flushed = preferences.flush();

      if (result && flushed) {
         isSuccess = true;
      }

      return isSuccess;
   }

   /**
    * Ticket login that applies the result and saves history with the caller's ticket and
    * loginType, which is 3 when reached from login. A JSONException is ignored silently, so the
    * session may be only partly set while the success result is returned.
    */
   private static synchronized ApiResult handleTicketLogin(
           AccountInfo loginAccount) {
      AccountTicketRequest request = new AccountTicketRequest();
      request.account = loginAccount.account;
      request.ticket = loginAccount.ticket;
      currentRequest = new ApiClient();
      String udid = DeviceInfo.deviceKey;

      ApiResult response = currentRequest.send("account.ticketLogin", request);
      currentRequest = null;
      AccountLogger.info("LoginCtrl", "ticketLogin", "执行ticket登录，账号：" + loginAccount.account + ",登录结果："
              + response.code + ",登录响应码：" + response.code);
      if (response.success) {
         loginFlag = false;
         if (AccountConfig.isFirstLogin()) {
            AccountConfig.setFirstLogin(false);
         }

         JSONObject result = (JSONObject) response.data;

         try {
            AccountInitTask.getInstance().getAccount();
            applyLoginResult(loginAccount, result);
            saveAccountHistory(loginAccount.account, loginAccount.ticket, loginAccount.loginType);
         } catch (JSONException ignored) {
         }
      } else if (response.code == 99) {
         response = ApiResult.error(-5, "网络没有响应，请稍后再试");
      }

      return response;
   }
   /**
    * On success it stores the token, the returned ticket and the nickname, sets the last login
    * type to 301, and replaces loginAccount.account with the ucid as text; optInt yields "0" when
    * ucid is absent. On codes 10, 139 or 140 the stored QQ ticket is cleared, so getStoredValue
    * for 301 then returns "".
    */
   private static synchronized ApiResult qqLogin(AccountInfo loginAccount) {
      TicketLoginRequest request = new TicketLoginRequest();
      request.token = loginAccount.qqToken;
      request.ticket = loginAccount.ticket;
      currentRequest = new ApiClient();
      String udid = DeviceInfo.deviceKey;
      ApiResult response= currentRequest.send( "account.qqLogin", request);
      currentRequest = null;
      AccountLogger.debug("LoginCtrl", "qqLogin", "执行qq号登录，登录结果："
              + response.code + ",登录响应码：" + response.code);
      if (response.success) {
         loginFlag = false;
         if (AccountConfig.isFirstLogin()) {
            AccountConfig.setFirstLogin(false);
         }

         JSONObject result = (JSONObject) response.data;

         try {
            AccountConfig.setLastLoginType(301);
            AccountConfig.setQqToken(loginAccount.qqToken);
            AccountConfig.setQqTicket(result.optString("ticket"));
            AccountConfig.setQqNickName(result.optString("nickName"));
            loginAccount.account = String.valueOf(result.optInt("ucid"));
            applyLoginResult(loginAccount, result);
         } catch (JSONException ignored) {
         }
      } else {
         if (response.code == 10 || response.code == 139 || response.code == 140) {
            AccountConfig.setQqTicket("");
         }

         if (response.code == 99) {
            response = ApiResult.error(-5, "网络没有响应，请稍后再试");
         }
      }

      return response;
   }

   /**
    * Shared success path for the SMS, ticket and QQ logins and for applyLoginSuccess. ucid uses
    * optInt and is 0 when absent. sid, timeout and serviceTicket are read strictly, so a missing
    * one throws part way, after ucid, account and nickname are already set.
    */
   private static void applyLoginResult(AccountInfo currentAccount, JSONObject result) throws JSONException {
      AccountInitTask.getInstance().getAccount();
      int  ucid = result.optInt("ucid");
      AccountUtils.setUcid( ucid);
      AccountUtils.setAccount( currentAccount.account);
      AccountContext.appName = "九游游戏中心";
      AccountUtils.setNickName( result.optString("nickName"));
      AccountUtils.setLoginType( currentAccount.loginType);
      saveSid( result.getString("sid"), result.getInt("timeout"));
      AccountInitTask.getInstance().getAccount();
      AccountUtils.setServiceTicket( result.getString("serviceTicket"));
      AccountContext.loginInfo = currentAccount;
      AccountContext.currentAccount = currentAccount.account;
      AccountContext.sessionInvalid = false;
      AccountContext.logoutRequested = false;
      if (AccountContext.lastUcid != ucid && AccountContext.lastUcid > 0) {
         AccountContext.accountChanged = true;
      } else {
         AccountContext.accountChanged = false;
      }

      AccountContext.lastUcid = ucid;
   }
   /**
    * Marks the context logged in before applying the result; result.data must be a JSONObject or
    * the cast fails.
    */
   public static void applyLoginSuccess(AccountInfo info, ApiResult result) throws JSONException {
      if (AccountConfig.isFirstLogin()) {
         AccountConfig.setFirstLogin(false);
      }
      AccountContext.loggedIn = true;
      applyLoginResult(info, (JSONObject) result.data);
   }

   /**
    * With no network it returns an error without sending anything. loginType 0 runs the password
    * login with one retry, 1 gives an empty result, 3 uses the SMS login when ticket is empty and
    * the ticket login otherwise, and 301 uses the QQ login. Any other type returns null.
    */
   public static ApiResult login(AccountInfo account) {
      ApiResult result = null;
       if (!SystemConfigCtrl.isNetworkAvailable()) {
           result = ApiResult.error("网络错误，请稍后再试");
       } else {
           AccountLogger.debug("LoginCtrl", "login", "开始登录");
           if (account.loginType == 0) {
               result = loginWithRetry(1, account, true);
           } else if (account.loginType == 1) {
               result = buildEmptyResult();
           } else if (account.loginType == 3) {
              if(StringUtils.isEmpty(account.ticket)){
                  result=mobileLogin(account);
              }else{
                  result=handleTicketLogin(account);
              }

            } else if (account.loginType == 301) {
                result = qqLogin(account);
           }

           AccountLogger.debug("LoginCtrl", "login", "结束登录");
       }
       return result;
   }

}
