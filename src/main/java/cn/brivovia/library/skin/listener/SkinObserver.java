/*
 * Callback SkinManager invokes on registration once a skin is loaded, and on each notify.
 */
package cn.brivovia.library.skin.listener;

/**
 * 皮肤加载后重新应用皮肤资源
 */
public interface SkinObserver {
    void onSkinChanged();
}
