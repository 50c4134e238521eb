package cn.brivovia.im.biz.chat.adapter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The content layout of a chat item for one theme, inflated into the container view.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ItemContentLayout {
    int containerId();

    int layout();

    String theme();
}
