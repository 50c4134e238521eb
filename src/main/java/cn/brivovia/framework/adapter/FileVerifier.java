/*
 * Implements the framework's file security policy by comparing a file's content, read through
 * ZipUtils and turned into a string, with a value kept in FileHashStore under a key derived from
 * the file path.
 */
package cn.brivovia.framework.adapter;

import cn.brivovia.gamemanager.module.store.FileHashStore;
import cn.brivovia.genericframework.basic.SecurityPolicy;
import cn.brivovia.genericframework.util.ZipUtils;
import cn.brivovia.library.util.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * 框架 Adapter
 */
public final class FileVerifier implements SecurityPolicy {

    @Override
    public final boolean isDenied(String filePath) {
        // An IOException while reading leaves fileStr null, which makes isDenied return false.
        String fileStr = null;
        try {
            File file = new File(filePath);
            fileStr = String.valueOf(ZipUtils.readFile(file));
        } catch (IOException e) {
        }
        return fileStr != null && FileHashStore.matches(ToastUtil.keyFor(filePath), fileStr);
    }

    @Override
    public final boolean isAllowed(String filePath) {
        // A path with no stored value in FileHashStore is allowed without reading the file. With a
        // stored value, the file must be readable and its string must equal that value exactly.
        boolean allow = true;
        String fileHash = FileHashStore.getHash(ToastUtil.keyFor(filePath));
        if (fileHash != null) {
            String fileStr = null;
            try {
                File file = new File(filePath);
                fileStr = String.valueOf(ZipUtils.readFile(file));
            } catch (IOException e) {
            }
            allow = fileStr != null &&  fileStr.equals(fileHash);
        }
        return allow;
    }
}
