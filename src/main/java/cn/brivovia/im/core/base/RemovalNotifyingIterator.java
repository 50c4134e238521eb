/*
 * Iterator over an ObservableList's backing list whose remove() also reports the removed element
 * to that list's listener. next() stores each element it returns so that remove() knows what to
 * report.
 */
package cn.brivovia.im.core.base;

import java.util.Iterator;

final class RemovalNotifyingIterator implements Iterator {

	/**
	 * 外部消息队列
	 */
	final ObservableList outerList;
	
	/**
	 * 被委托的迭代器
     */
	final Iterator delegate;
	
	/**
	 * 上一次返回的元素
     */
	Object lastReturned;

	RemovalNotifyingIterator(ObservableList outerList, Iterator delegate) {
		this.outerList = outerList;
		this.delegate = delegate;
		this.lastReturned = null;
	}

	@Override
	public final boolean hasNext() {
		return delegate.hasNext();
	}

	@Override
	public final Object next() {
		return this.lastReturned = delegate.next();
	}

	@Override
	public final void remove() {
		// The delegate removes first, so an illegal remove throws before any notification is sent.
		delegate.remove();
		outerList.notifyRemovedVarargs(this.lastReturned);
	}
}
