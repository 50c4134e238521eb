/*
 * Same shape as StatPage: one required string, kept at runtime so it can be read from the
 * annotated class by reflection.
 */
package cn.brivovia.library.stat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面统计名，标注在Fragment类上；"disable_autodisplay"表示不自动记页面展示
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StatTag {
    String value();
}
