package cn.brivovia.account.config;

import cn.brivovia.account.core.log.AccountLogger;
import cn.brivovia.account.core.settings.AccountConfig;
import cn.brivovia.account.login.util.crypto.FileHasher;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.crypto.MessageCodec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * Keeps the system config the server gave in the local file (in the encoding readLocalSystemConfig
 * reads) and stores its hash, so the next start reads it instead of the bundled asset.
 */
final class SystemConfigDataTask extends PriorityTask {
    private final JSONObject data;

    SystemConfigDataTask(int type, JSONObject data) {
        super(type);
        this.data = data;
    }

    @Override
    public void run() {
        JSONObject config = data.has("clientConfig") ? data.optJSONObject("clientConfig") : data;
        if (config == null) {
            return;
        }
        File file = new File(SystemConfigCtrl.systemConfigPath);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(MessageCodec.encode(config.toString().getBytes("UTF-8")));
        } catch (Exception e) {
            AccountLogger.error("SystemConfigDataTask", "run", "写入系统配置失败 " + e.getMessage());
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            AccountConfig.setStoredHash(FileHasher.hash(in));
        } catch (Exception e) {
            AccountLogger.error("SystemConfigDataTask", "run", e.getMessage());
        }
    }
}
