/*
 * Class annotation kept at runtime, so the page's statistics name can be read by reflection.
 */
package cn.brivovia.library.stat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面统计名，标注在页面类上
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StatPage {
    String value();
}
