/*
 * Writes a module's signature string through ModuleFileUtils into the file that ModuleManager
 * names for that module id. ModuleLoader uses it after extracting an apk and after clearing
 * old-version data.
 */
package cn.brivovia.genericframework.module;

import android.util.Log;

import cn.brivovia.genericframework.util.ModuleFileUtils;
import cn.brivovia.genericframework.module2.ModuleManager;

import java.io.File;
import java.io.IOException;

public class ModuleSignature {

    private static final String TAG = ModuleSignature.class.getSimpleName();

    String moduleId;

    public ModuleSignature(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * 更新模块的签名
     *
     * @param signature 签名
     */
    public final void updateSignature(final String signature) {
        Log.d(TAG, String.format("updateSignature, moduleId=%s, signature=%s", moduleId, signature));
        final File file = ModuleManager.getInstance().getSignatureFile(moduleId);
        if (!file.exists()) {
            try {
                // A creation failure is ignored, and writeSignature is still called on the file.
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        ModuleFileUtils.writeSignature(file, moduleId, signature);
    }

}
