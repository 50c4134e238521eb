/*
 * Builds a Resources object for a module APK. It gets an AssetManager, adds the module path
 * through the hidden addAssetPath, and wraps the result with the host's display metrics and
 * configuration. On API 21 and up the host's own AssetManager is reused, so the module path is
 * added to the host's assets. Below that, a fresh AssetManager gets the host package path first
 * and then the module path. ModuleException passes through unchanged, and other failures become
 * ResourceLoadException.
 */
package cn.brivovia.genericframework.module;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import cn.brivovia.genericframework.basic.ExceptionHandler;
import cn.brivovia.genericframework.exception.ModuleException;
import cn.brivovia.genericframework.exception.ResourceLoadException;
import cn.brivovia.genericframework.util.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 资源加载器
 */
public final class ResourceLoader {

    /**
     * 创建包含指定资源路径的Resources
     * 
     * @param context 上下文
     * @param resPath 资源路径
     * @return Resources
     */
    static Resources createResources(Context context, String resPath) throws ModuleException, ResourceLoadException {

        Resources resources = context.getResources();
        try {
            AssetManager assets = createAssetManager(context);
            addAssetPath(assets, resPath);
            // Display metrics and configuration come from the host, so density and locale match
            // the host's.
            return new Resources(assets, resources.getDisplayMetrics(), resources.getConfiguration());
        } catch (ModuleException ex) {

            throw ex;
        } catch (Exception e) {
            throw new ResourceLoadException(e);
        }
    }

    private static AssetManager createAssetManager(Context context) throws ModuleException, ResourceLoadException {

        AssetManager assetManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The host's AssetManager is shared, so the added path also becomes visible through
            // the host context's resources.
            assetManager = context.getAssets();
        } else {
            try {
                // A new AssetManager is created through its no-argument constructor, and the host
                // APK is added first so host resources stay resolvable.
                assetManager = AssetManager.class.newInstance();
                addAssetPath(assetManager, context.getPackageResourcePath());
            } catch (ModuleException ex) {

                throw ex;
            } catch (Exception e) {
                throw new ResourceLoadException(e);
            }
        }
        return assetManager;
    }

    /**
     * 通过反射把资源路径加入AssetManager
     * 
     * @param assetManager AssetManager
     * @param resPath 资源路径
     * @throws ModuleException 磁盘已满时
     * @throws ResourceLoadException 其他加入失败时
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    private static void addAssetPath(AssetManager assetManager, String resPath) throws 
            ModuleException, ResourceLoadException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method addAssetPath = ReflectionHelper.findMethod(AssetManager.class, "addAssetPath", 
                new Class[] {
                String.class    });
        // setAccessible allows the invoke even when the method is not public.
        addAssetPath.setAccessible(true);

        // addAssetPath returns a cookie, and 0 or below is treated as failure.
        int result = (Integer) addAssetPath.invoke(assetManager, resPath);
        if (0 >= result) {
            // When ExceptionHandler reports low memory, the failure is raised as ModuleException
            // with a disk-full message; otherwise it is raised as ResourceLoadException.
            if (ExceptionHandler.isLowMemory()) {
                // 资源加载失败，磁盘空间不足
                throw new ModuleException(
                        "Failed to add asset path:" + resPath  + ", result:" + result  + ", disk is full!");
            } else {
                throw new ResourceLoadException(
                        "Failed to add asset path:" + resPath  + ", result:" + result );
            }
        }
    }
}
