package cn.brivovia.im.push.interfaces;

/**
 * Told when the native part of the IM core fails to load, so that the app may load it itself.
 */
public interface CoreApiLoader {

    void onCoreLibLoadFail(String moduleName);
}
