/*
 * Reads an encrypted module list from the app's assets, decrypts it with AesCrypto's default key
 * and parses it into ModuleDescriptor entries. On any failure it returns null instead of throwing,
 * after reporting the error to the stats and logging services; the asset stream is closed in every
 * case.
 */
package cn.brivovia.framework.adapter;

import android.content.Context;

import java.io.InputStream;

import cn.brivovia.genericframework.module.ModuleDescriptor;
import cn.brivovia.genericframework.module.ModuleParser;
import cn.brivovia.genericframework.util.IoUtils;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.util.crypto.AesCrypto;

/**
 * 模块列表加载器
 *
 */
public final class ModuleListLoader {

    public static ModuleDescriptor[] loadModules(Context context, String filename) {
        ModuleDescriptor[] result = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(filename);
            // The buffer is sized from available() and filled by a single read call, so the whole
            // asset is expected to arrive in that one read.
            byte[] data = new byte[is.available()];

            is.read(data);
            new ModuleParser();
            new FileVerifier();
            result = ModuleParser.parseModules(AesCrypto
                    .decrypt(data, AesCrypto.defaultKey));
        } catch (Exception localException) {
            StackTraceElement[] arrayOfStackTraceElement = localException.getStackTrace();
            int i;
            if ((arrayOfStackTraceElement != null) && (arrayOfStackTraceElement.length > 0)) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(localException.toString());
                i = 0;
                // Builds a short trace from the exception text followed by at most the first four
                // stack frames, because the loop stops after index 3; a 10-frame trace contributes
                // frames 0 to 3.
                while (i < arrayOfStackTraceElement.length) {
                    stringBuilder.append(arrayOfStackTraceElement[i]);
                    if (i >= 3) {
                        break;
                    }
                    i++;
                }
                WaEventBody eventBody = WaEventBody.forAction("act_ps_mf");
                eventBody.putSanitized("ps_mf_er", stringBuilder.toString());
                WaStats.statEvent("ctFW", eventBody);
            }
            StatLogger.report(localException);
        } finally {
            IoUtils.closeQuietly(is);
        }
        return result;
    }

}
