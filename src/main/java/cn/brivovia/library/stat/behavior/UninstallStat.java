/*
 * Support code for the uninstall report. It builds the stat.html URL that identifies the app,
 * device and user with the from=uninstallself marker, and checks whether the android_observer
 * process runs under this app's user. It also reads the user's serial number through reflection
 * and copies the android_observer asset to a file once per build. The methods share no fields;
 * copyObserverIfNeeded keeps its only state in preferences, and failures are mostly logged and
 * turned into null or false.
 */
package cn.brivovia.library.stat.behavior;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.net.dns.DnsConfig;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.NativeUtil;
import cn.brivovia.library.util.NgdidProvider;
import cn.brivovia.library.util.PackageUtils;
import cn.brivovia.library.util.ShellCommand;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;

public final class UninstallStat {
    static URL buildStatUrl(Context context) {
        URL url;
        // The host comes from DnsConfig host group 1 and must already include a scheme; otherwise
        // new URL throws MalformedURLException and null is returned.
        StringBuilder stringBuilder = new StringBuilder(DnsConfig.getHostGroup(1).getHost());
        stringBuilder.append("/stat.html");
        stringBuilder.append("?platform=android");
        stringBuilder.append("&version=").append(PackageUtils.getVersionName(context));
        stringBuilder.append("&ch=").append(AppUtils.getChannelId(context));
        stringBuilder.append("&template_version=").append(AppUtils.getTemplateVersion(context));
        stringBuilder.append("&build=").append(context.getString(R.string.build));
        stringBuilder.append("&app_name=" + context.getString(R.string.server_app_name));
        stringBuilder.append("&app_flag=" + context.getString(R.string.server_app_flag));
        stringBuilder.append("&network=").append(NetworkUtil.getInstance(BrivoViaClientApplication.getInstance()).networkType);
        // sv=3 is the same value StatAggregator sends as systemVersion.
        stringBuilder.append("&sv=3");
        stringBuilder.append("&model=").append(ToastUtil.sanitize(Build.MODEL));
        stringBuilder.append("&api_level=").append(Build.VERSION.SDK_INT);
        stringBuilder.append("&ui=").append(AccountUtils.getUcid());
        stringBuilder.append("&did=").append(NgdidProvider.getNgdid());
        stringBuilder.append("&ut=").append(AppUtils.getUtdid(context));
        stringBuilder.append("&from=uninstallself");
        try {
            url = new URL(stringBuilder.toString());
        } catch (MalformedURLException e) {
            StatLogger.info(e);
            return null;
        }
        return url;
    }

    // Checks whether the observer process runs under this app's user; falls back to "ps" when the native lookup fails.
    static boolean isObserverRunning() {
        String processInfo = null;
        boolean running;
        try {
            // The native lookup returns text about the named process; an empty result means the
            // process is not running, and ps is not tried.
            processInfo = NativeUtil.getProcessInfo("android_observer");
            if (!TextUtils.isEmpty(processInfo)) {
                // An app uid is user * 100000 + app id, and app ids start at 10000, so uid 1010057
                // gives user 10 and app 57, which is matched as "app_57" or "u10_a57".
                int userId = Process.myUid() / 100000;
                int appNo = Process.myUid() % 100000 - 10000;
                String oldUserName = "app_" + appNo;
                String newUserName = "u" + userId + "_a" + appNo;
                running = processInfo.contains(oldUserName) || processInfo.contains(newUserName);
            } else {
                running = false;
            }
        } catch (Throwable th) {
            StatLogger.error(th);
            running = false;
            try {
                ShellCommand.CommandResult result = new ShellCommand().shell.run("ps");
                // Output is examined only when ps exits with code zero; a failing ps or an
                // exception leaves running false.
                if (result.exitCode != null && result.exitCode.intValue() == 0 && result.output != null) {
                    String[] lines = result.output.split("\n");
                    if (lines != null) {
                        int userId = Process.myUid() / 100000;
                        int appNo = Process.myUid() % 100000 - 10000;
                        String oldUserName = "app_" + appNo;
                        String newUserName = "u" + userId + "_a" + appNo;
                        for (String line : lines) {
                            if (line != null && line.contains("android_observer")
                                    && (line.contains(oldUserName) || line.contains(newUserName))) {
                                running = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // processInfo is still null here when the native call threw.
        StatLogger.info("%s checkRunning=%s, info=%s", "android_observer", Boolean.valueOf(running), processInfo);
        return running;
    }

    static String getUserSerialNumber() {
        // "user" is the UserManager service name; if the service is absent, the method returns
        // null.
        Object userManager = BrivoViaClientApplication.getInstance().getSystemService("user");
        if (userManager == null) {
            StatLogger.debug("userManager not exsit !!!");
            return null;
        }
        try {
            // Process.myUserHandle and UserManager.getSerialNumberForUser are both looked up by
            // name, and the Long result is returned as decimal text, so a serial of 10 gives "10".
            Object userHandle = Process.class.getMethod("myUserHandle", new Class[0]).invoke(Process.class, new Object[0]);
            return String.valueOf(((Long) userManager.getClass().getMethod("getSerialNumberForUser", new Class[]{userHandle.getClass()}).invoke(userManager, new Object[]{userHandle})).longValue());
        } catch (NoSuchMethodException e) {
            StatLogger.error(e);
            return null;
        } catch (IllegalArgumentException e2) {
            StatLogger.error(e2);
            return null;
        } catch (IllegalAccessException e3) {
            StatLogger.error(e3);
            return null;
        } catch (InvocationTargetException e4) {
            StatLogger.error(e4);
            return null;
        }
    }

    // Copies the bundled observer binary to the given path once per build.
    static void copyObserverIfNeeded(String path) {
        FileOutputStream outputStream = null;
        // The stored build string records the last build the asset was copied for; a missing or
        // different value triggers a copy.
        String savedBuild = PrefManager.getInstance().getPrefs().getString("prefs_key_uninstall_flag", null);
        String build = BrivoViaClientApplication.getInstance().getString(R.string.build);
        boolean needCopy;
        if (savedBuild != null && savedBuild.equals(build)) {
            needCopy = false;
        } else {
            // The new build is saved before copying, so a copy that fails is not retried until the
            // build changes.
            PrefManager.getInstance().getPrefs().putString("prefs_key_uninstall_flag", build);
            needCopy = true;
        }
        if (needCopy) {
            StatLogger.info("UninstallStat#need copy android_observer", new Object[0]);
            File file = new File(path);
            InputStream inputStream = null;
            try {
                inputStream = BrivoViaClientApplication.getInstance().getAssets().open("android_observer");
                // Any existing file is deleted and recreated, so the copy starts from an empty
                // file.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
            } catch (Exception e) {
                StatLogger.info(e);
            } finally {
                // Both streams are closed even when opening the asset or writing fails, and either
                // may still be null here.
                ToastUtil.closeQuietly(inputStream);
                ToastUtil.closeQuietly(outputStream);
            }
        }
    }
}
