/*
 * Reads a text file under the app's HTML directory and returns its contents through the page
 * callback. The requested path is appended to that directory and is read only if its canonical
 * form stays within it. Every outcome sends a callback, with success false on any failure.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.FileUtil;
import cn.brivovia.library.util.PageRouter;

import com.uc.webview.export.WebView;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

final class ReadFileTask extends PriorityTask {
    final JSONObject params;

    final WebView webView;

    ReadFileTask(int taskPriority, JSONObject params, WebView webView) {
        super(taskPriority);
        this.params = params;
        this.webView = webView;
    }

    @Override
    public final void run() {
        String message;
        String callbackId = null;
        String fileContent = "";
        boolean success = false;
        try {
            // callbackId, path and encoding are all required. A missing one jumps to the catch
            // with the JSON error message, and a missing callbackId stays null in the callback.
            callbackId = this.params.getString("callbackId");
            String basePath = PageRouter.getHtmlDirPath(BrivoViaClientApplication.getInstance());
            StringBuilder pathBuilder = new StringBuilder().append(basePath);
            JSONObject json = this.params;
            String pathSuffix = json.getString("path");
            // The suffix is appended with no separator in between. Base "/data/html/" with path
            // "game/a.html" gives "/data/html/game/a.html".
            String path = pathBuilder.append(pathSuffix).toString();
            json = this.params;
            String encoding = json.getString("encoding");
            fileContent = isInsideBase(basePath, path) ? FileUtil.readText(path, encoding) : null;
            if (fileContent != null) {
                Pattern pattern = BrivoViaClientJSBridge.quotePattern;
                Matcher matcher = pattern.matcher(fileContent);
                // Matches of the bridge's quotePattern are rewritten before the text is sent back
                // to the page as a callback argument.
                String replacedContent = matcher.replaceAll("\\'");
                success = true;
                message = "";
                fileContent = replacedContent;
            } else {
                message = "";
                fileContent = "";
            }
        } catch (JSONException jsonException) {
            StatLogger.printException(jsonException);
            message = jsonException.getMessage();
        }
        BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, callbackId, success, message, fileContent);
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links, so "/data/html/../x" compares as
     * "/data/x" and fails the prefix test.
     */
    private static boolean isInsideBase(String base, String path) {
        String baseText = base == null ? "" : base;
        try {
            String baseCanonical = new File(baseText).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            boolean dirBase = baseText.isEmpty() || baseText.endsWith("/") || baseText.endsWith(File.separator);
            // Canonicalization drops the trailing separator, so it is added back here. Without it,
            // base "/data/html/" would also accept "/data/htmlx/a".
            String prefix = dirBase && !baseCanonical.endsWith(File.separator) ? baseCanonical + File.separator : baseCanonical;
            return target.startsWith(prefix);
        } catch (IOException e) {
            StatLogger.printException(e);
            return false;
        }
    }
}
