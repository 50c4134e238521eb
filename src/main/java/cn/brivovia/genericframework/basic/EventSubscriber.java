/*
 * Runtime type annotation whose event ids are registered by BaseController.onInit and
 * BaseFragment.onCreate, and unregistered by BaseFragment.onDestroy.
 */
package cn.brivovia.genericframework.basic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明Controller或页面监听的全局事件id，注册在 onInit / onCreate 时完成
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventSubscriber {
    String[] value();
}
