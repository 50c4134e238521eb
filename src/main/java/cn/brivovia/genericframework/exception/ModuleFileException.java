/*
 * Checked exception that ModuleFileUtils.deleteFileOrFail throws when a path cannot be deleted.
 */
package cn.brivovia.genericframework.exception;

/**
 * 模块文件被改动且删不掉
 */
public final class ModuleFileException extends Exception {
    public ModuleFileException(String message) {
        super(message);
    }
}
