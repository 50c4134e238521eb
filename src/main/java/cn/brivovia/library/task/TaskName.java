/*
 * Marks a method whose value PriorityTask places in brackets after the class name to form the task
 * name, when StatLogger is enabled.
 */
package cn.brivovia.library.task;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在方法上的任务名称，PriorityTask据此构建统计用的任务名
 * <p/>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TaskName {

  String value() default "";
}
