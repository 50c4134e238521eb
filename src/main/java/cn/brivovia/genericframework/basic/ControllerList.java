/*
 * Runtime type annotation listing a controller's message ids. Runtime retention keeps it readable
 * through reflection.
 */
package cn.brivovia.genericframework.basic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明Controller接收的消息id
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ControllerList {
    String[] value();
}
