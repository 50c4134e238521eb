/*
 * A Callable that carries a task name, which TimedCallable reads when it reports a slow call.
 */
package cn.brivovia.library.task;

import java.util.concurrent.Callable;

/**
 * Callable的任务名子类
 */

public abstract class NamedCallable<V> implements Callable<V> {
	String name;

	public NamedCallable(String taskName) {
		name = taskName;
	}
}
