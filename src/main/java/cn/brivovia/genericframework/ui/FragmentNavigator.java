/*
 * Turns a named fragment launch into a fragment instance, then either pushes it into the current
 * BaseActivity or starts its host activity. A name is mapped through fragmentClassNames to a class
 * name, then through moduleManager to a ModuleEntry, which creates the instance. Instances sent to
 * a new activity wait in the static fragmentCache, and only their names travel in the intent;
 * removeCachedFragment hands them back. The last navigator constructed becomes the static instance
 * used by showFragment, and environment and moduleManager must be set before any launch.
 */
package cn.brivovia.genericframework.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.module.ModuleEntry;
import cn.brivovia.genericframework.module.ModuleEntryStatic;
import cn.brivovia.genericframework.module.ModuleRegistry;

import java.util.HashMap;

public final class FragmentNavigator {

	/**
	 * Set by each constructor call; showFragment and getInstance go through it.
	 */
	private static FragmentNavigator instance; 

    /**
     * Keyed by getName(); a second put under the same name replaces an instance that has not been
     * claimed yet.
     */
    private static HashMap<String, BaseFragment> fragmentCache = new HashMap<String, BaseFragment>(2);
    /**
     * 外部需要实例化
     */
    public Navigator environment;
    /**
     * Module管理，管理fragment和Module的对应关系
     */
    public ModuleRegistry moduleManager;

    /**
     * fragmentName --> fragmentClassName 对应关系
     */
    public HashMap<String, String> fragmentClassNames = new HashMap<String, String>(2);

    public FragmentNavigator() {    
    	instance = this;
	}  
    
    /**
     * 根据fragment找module，然后生成fragment对象
     * @param fragment
     * @param bundle
     * @param fromFragment
     */
    public final void startFragment(String fragment, Bundle bundle, IResultListener fromFragment, boolean useAnimation, int launcherMode) {
        // The module is looked up by the mapped class name, while createDialog and createFragment
        // receive the original fragment name.
        ModuleEntry entry = getModuleFor(getFragmentClassName(fragment));
        // isDialog loads the name itself with Class.forName, so only a name that is also a
        // loadable class name can be treated as a dialog; any other name takes the fragment path.
        if (isDialog(fragment)) {
            // A dialog page is shown over the current activity and answers when it closes.
            BaseDialogFragment dialog = entry.createDialog(fragment);
            // If no dialog is created or the current activity is not a BaseActivity, nothing is
            // shown, and the method still returns without trying the fragment path.
            if (dialog != null && environment.getCurrentActivity() instanceof BaseActivity) {
                dialog.setEnvironment(environment);
                dialog.setBundleArguments(bundle);
                dialog.setResultListener(fromFragment);
                ((BaseActivity) environment.getCurrentActivity()).showDialog(dialog);
            }
            return;
        }
        BaseFragment fragmentInstance = entry.createFragment(fragment);
        if (fragmentInstance == null) {
            return;
        }
        fragmentInstance.setEnvironment(environment);
        // With a null bundle, setBundleArguments is not called at all.
        if (bundle != null) {
            fragmentInstance.setBundleArguments(bundle);
        }
        fragmentInstance.setResultListener(fromFragment);// 返回值
        fragmentInstance.setUseAnim(useAnimation);
        fragmentInstance.hideKeyboard();
		 
		// Single-element arrays let single and batch starts share one launch path.
		launchFragments(environment.getCurrentActivity(), new BaseFragment[] {fragmentInstance}, new int[] {launcherMode});
    }
 
    public final void startFragments(String[] fragments, Bundle[] bundles, int[] launcherModes) {
		if (fragments.length != bundles.length || fragments.length != launcherModes.length) {
			new Throwable("fragment and bundle have different length!");
		}
		// Every fragment in the batch is created by the module of the first name, so the arrays
		// must not be empty.
		ModuleEntry entry = getModuleFor(getFragmentClassName(fragments[0]));
		BaseFragment[] fragmentInstances = new BaseFragment[fragments.length];
		for (int i = 0; i < fragments.length; i++) {
			BaseFragment fragmentInstance = entry.createFragment(fragments[i]);
			if (fragmentInstance != null) {
				fragmentInstances[i] = fragmentInstance;
				fragmentInstance.setEnvironment(environment);
				if (bundles[i] != null) {
					fragmentInstance.setBundleArguments(bundles[i]);
				}
				// launchFragments reads only the last fragment's animation flag, so a batch always
				// launches with no transition.
				fragmentInstance.setUseAnim(false);
				fragmentInstance.hideKeyboard();			
			} else {
				// One failed creation abandons the whole batch; fragments already created are
				// never launched.
				return;
			}
		}
		 
		launchFragments(environment.getCurrentActivity(), fragmentInstances, launcherModes);		
    }

    private static boolean isDialog(String className) {
        try {
            // True for BaseDialogFragment and its subclasses; a name that is not a loadable class
            // gives false.
            return BaseDialogFragment.class.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public final String getFragmentClassName(String fragmentName) {
        return fragmentClassNames.get(fragmentName);
    }
    
    public final ModuleEntry getModuleFor(String fragmentClassName) { 
        ModuleEntry entry = moduleManager.getEntry(fragmentClassName);
        if (entry == null) {
        	// The fallback entry is created on the first miss and shared by every later unmapped
        	// class name.
        	if (moduleManager.mainEntry == null) {
        		moduleManager.mainEntry = new ModuleEntryStatic();
        	}
        	entry = moduleManager.mainEntry;
        }         
        return entry;
    }

    /**
     * Fragments are pushed straight into the current activity only when it is an unfinishing
     * BaseActivity of exactly the host class whose fragment host is ready. The host class comes
     * from the first fragment only. For example, with a ready BaseActivity of class A: a host of A
     * pushes; a host of B starts B; no host still pushes into A.
     */
    private void launchFragments(Activity activity, BaseFragment[] fragments, int[] launcherModes) {
        Class hostActivity = fragments[0].getHostActivity(); 
        if (activity != null) { 
            // The class comparison is exact, so a subclass of the host class counts as a mismatch.
            if (activity.isFinishing() || (activity.getClass() != hostActivity)
            		|| !(activity instanceof BaseActivity)
            		|| !((BaseActivity) activity).isFragmentHostReady) {
                if (hostActivity != null) {
                	String[] fragmentNames = new String[fragments.length];
                	for (int i=0; i<fragments.length; i++) {        
                        // 缓存fragment instance 到 全局变量 -> fragmentCache, 不通过序列化来传递fragment
                        fragmentCache.put(fragments[i].getName(), fragments[i]);
                        fragmentNames[i] = fragments[i].getName();
                    }     
                	Intent intent = new Intent("android.intent.action.VIEW");
                	intent.setClass(activity, hostActivity);
                    // "ftag" carries the names and "launcherMode" the modes, in the same order.
                    intent.putExtra("ftag", fragmentNames);
                    intent.putExtra("launcherMode", launcherModes);
                	activity.startActivity(intent);
                    // The transition of the last fragment is used, since it ends up on top.
                    if (fragments[fragments.length - 1].isUseAnim()) {
                        activity.overridePendingTransition(fragments[fragments.length - 1].mEnterAnimRes, fragments[fragments.length - 1].mExitAnimRes);
                    } else {
                    	activity.overridePendingTransition(0, 0);
                    }
                } else if (activity instanceof BaseActivity) {
                	for (int i=0; i < fragments.length; i++) {
                		((BaseActivity) activity).pushFragment(fragments[i], launcherModes[i]);
                	}
                }
            } else {
            	for (int i=0; i < fragments.length; i++) {
            		((BaseActivity) activity).pushFragment(fragments[i], launcherModes[i]);
            	}
            }
        } else {
            // With no current activity, the host activity is started from the environment's
            // context, and no transition can be overridden.
            if (hostActivity != null) {
            	String[] fragmentNames = new String[fragments.length];
            	for (int i=0; i<fragments.length; i++) {        
                    // 缓存fragment instance 到 全局变量 -> fragmentCache, 不通过序列化来传递fragment
                    fragmentCache.put(fragments[i].getName(), fragments[i]);
                    fragmentNames[i] = fragments[i].getName();
                } 
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setClass(environment.getContext(), hostActivity);
                intent.putExtra("ftag", fragmentNames);
                intent.putExtra("launcherMode", launcherModes);
                // Starting an activity from a context that is not an activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                environment.getContext().startActivity(intent);
            } else {
                throw new RuntimeException("Framework can't handle startFragment: baseActivity == null && hostActivity == null");
            }
        }
    }

    /**
     * Always starts an activity and never pushes. It falls back to the caller's own class when no
     * host is declared, uses launcher mode 0, and replaces all intent flags with the given flag.
     */
    public static void launchSingleFragment(Activity activity, BaseFragment fragment, int flag) {
        Class hostActivity = fragment.getHostActivity();
        if (hostActivity == null) {
            hostActivity = activity.getClass();
        }
        fragmentCache.put(fragment.getName(), fragment);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setClass(activity, hostActivity);
        intent.putExtra("ftag", new String[] {fragment.getName()});
        intent.putExtra("launcherMode", new int[] {0});
        intent.setFlags(flag);
        activity.startActivity(intent);
    }

    /**
     * Shows the fragment in the activity, or starts its host activity.
     */
    public static void showFragment(Activity activity, BaseFragment fragment, int launcherMode) {
        // Goes through the static instance, so a FragmentNavigator must have been constructed
        // first.
        instance.launchFragments(activity, new BaseFragment[] {fragment}, new int[] {launcherMode});
    }

    static BaseFragment removeCachedFragment(String name) {
        // Removing means each cached instance is handed out once; a name not cached or already
        // claimed gives null.
        return fragmentCache.remove(name);
    }

    static FragmentNavigator getInstance() {
        return instance;
    }
}
