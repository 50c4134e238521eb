/*
 * A List that forwards every operation to a wrapped list and reports changes to one optional
 * listener held in a public field. Adds report the affected elements, removals report removed
 * elements, and bulk changes such as clear and retainAll report the whole list. moveTo reports a
 * move instead of a remove plus an add. Elements removed through iterator() are reported by
 * RemovalNotifyingIterator, which calls back into notifyRemovedVarargs. Reads, snapshot() and the
 * list iterators do not notify.
 */
package cn.brivovia.im.core.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * 某类型变化通知的List
 * @param <T>
 */
public class ObservableList<T> implements List<T> {
	
	/**
	 * 消息变化通知侦听器
     */
	public interface ListChangeListener<T> {

		/**
		 * 消息列表已经变化
		 */
		void onListChanged(ObservableList<T> sender);

        /**
         * 某个消息被删除通知
         */
		void onItemRemoved(T removedItem);

		/**
		 * 某个消息被移动到 toIndex 的位置
		 */
		void onItemMoved(T movedItem, int toIndex);
		
		/**
		 * 有一个或者多个消息被添加
		 */
		void onItemsAdded(Collection<? extends T> items);
		
		/**
		 * 有一个或者多个消息被删除
		 */
		void onItemsRemoved(Collection<? extends T> items);
		
	}
	
	/**
	 * 被委托的消息队列
     */
	public List<T> wrapped;
	
	/**
	 * 数据变化侦听器
     */
	public ListChangeListener<T> listener = null;
	
	/**
	 * 该列表构造函数，接收一个消息队列，并且应保证不为 null
	 */
	public ObservableList(List wrapped) {
		// The field is assigned before the null check, so a null argument throws a
		// NullPointerException from the constructor.
		this.wrapped = wrapped;
		if(this.wrapped == null) {
			throw new NullPointerException("Init argument 'wrapped' is null!");
		}
	}

	/**
	 * 若消息队列包含某个消息，则通知它被删除
	 */
	public final void removeIfContained(T item) {
		// Despite the name, nothing is removed from the wrapped list: a non-null item that is
		// present only triggers onItemRemoved, and an absent or null item is ignored.
		if(item != null) {
			if(contains(item)) {
				this.notifyItemRemoved(item);
			}
		}
	}
	
	@Override
	public int size() {
		return wrapped.size();
	}

	@Override
	public boolean isEmpty() {
		return wrapped.isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		return wrapped.contains(o);
	}

	@Override
	public Iterator<T> iterator() {
		/**
		 * 通过迭代器删除的元素也会通知侦听器，见 {@link cn.brivovia.im.core.base.RemovalNotifyingIterator}
         */
		Iterator<T> rawIterator = wrapped.iterator();
		return new RemovalNotifyingIterator(this, rawIterator);
	}
	
	void notifyRemovedVarargs(T... items) {
		notifyItemsRemoved(Arrays.asList(items));
	}

	@Override
	public Object[] toArray() {
		return wrapped.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return wrapped.toArray(a);
	}

	@Override
	public boolean add(T object) {
		// Notification happens only when the wrapped list reports a change, so a refusing
		// collection produces no onItemsAdded.
		if(wrapped.add(object)) {
			this.notifyAddedVarargs(object);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean remove(Object o) {
		if(wrapped.remove(o)) {
			// The unchecked cast lets any object passed to remove be reported; it is only reached
			// when the wrapped list actually removed it.
			this.notifyRemovedVarargs((T)o);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Uses the wrapped list directly, so the listener gets a single onItemMoved rather than
	 * removed and added events.
	 */
	public final boolean moveTo(T item, int toIndex) {
        if (wrapped.contains(item)) {
            wrapped.remove(item);
            // toIndex counts positions after the removal: for [a, b, c], moveTo(a, 2) removes a to
            // give [b, c], then inserts at 2 to give [b, c, a]. toIndex must therefore be between
            // 0 and size minus one.
            wrapped.add(toIndex, item);
            if (listener != null) {
                listener.onItemMoved(item, toIndex);
            }
            return true;
        } else {
            return false;
        }
    }

	@Override
	public boolean containsAll(Collection<?> arg0) {
		return wrapped.containsAll(arg0);
	}
	
    private void notifyAddedVarargs(T... items) {
        notifyItemsAdded(Arrays.asList(items));
    }

	@Override
	public boolean addAll(Collection<? extends T> collection) {
		if(wrapped.addAll(collection)) {
			this.notifyItemsAdded(collection);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> collection) {
		// The listener receives the added items but not the index they were inserted at.
		if(wrapped.addAll(index, collection)) {
			this.notifyItemsAdded(collection);
			return true;
		}
			return false;
	}

	@Override
	public boolean removeAll(Collection<?> arg0) {
		if(wrapped.removeAll(arg0)) {
			// The argument collection is reported exactly as given, so it may name elements that
			// were not in the list; only the wrapped list's boolean decides whether anything is
			// sent.
			this.notifyItemsRemoved((Collection<? extends T>)arg0);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean retainAll(Collection<?> arg0) {
		// retainAll cannot name the dropped elements cheaply, so a whole-list change is sent
		// instead.
		if(wrapped.retainAll(arg0)) {
			this.notifyChanged();
			return true;
		}
		return false;
	}

	@Override
	public void clear() {
		wrapped.clear();
		// Notifies even when the list was already empty, because clear has no result to check.
		this.notifyChanged();
	}

	@Override
	public boolean equals(Object object) {
		// Equality and hash come from the wrapped list, so this list equals a plain list holding
		// the same elements in the same order.
		return wrapped.equals(object);
	}

	@Override
	public int hashCode() {
		return wrapped.hashCode();
	}

	@Override
	public T get(int index) {
		return wrapped.get(index);
	}

	@Override
	public T set(int index, T object) {
		T ret = wrapped.set(index, object);
		// A replacement is reported as the old element removed, then the new one added. When the
		// old slot held null, null is reported as removed.
		this.notifyRemovedVarargs(ret);
		this.notifyAddedVarargs(object);
		return ret;
	}

	@Override
	public void add(int index, T object) {
		wrapped.add(index, object);
		// The wrapped add returns nothing here, so every call that does not throw notifies.
		this.notifyAddedVarargs(object);
	}

	@Override
	public T remove(int index) {
		T ret = wrapped.remove(index);
		this.notifyRemovedVarargs(ret);
		return ret;
	}

	@Override
	public int indexOf(Object o) {
		return wrapped.indexOf(o);
	}

	@Override
	public int lastIndexOf(Object o) {
		return wrapped.lastIndexOf(o);
	}

	/**
	 * The wrapped list's own list iterator is returned, so removals or sets made through it are
	 * not reported, unlike iterator().
	 */
	@Override
	public ListIterator<T> listIterator() {
		return wrapped.listIterator();
	}

	@Override
	public ListIterator<T> listIterator(int index) {
		return wrapped.listIterator(index);
	}

	@Override
	public List<T> subList(int start, int end) {
		// The view belongs to the wrapped list, so changes made through it are not reported.
		return wrapped.subList(start, end);
	}

	public final List<T> snapshot() {
		// A detached copy that later changes to this list do not affect.
		return new ArrayList<T>(wrapped);
	}
	
	private void notifyItemsRemoved(Collection<? extends T> items) {
		if (listener != null) {
			listener.onItemsRemoved(items);
		}
	}

	private void notifyItemsAdded(Collection<? extends T> items) {
		if (listener != null) {
			listener.onItemsAdded(items);
		}
	}

	public final void notifyChanged() {
		if (listener != null) {
			listener.onListChanged(this);
		}
	}

	public final void notifyItemRemoved(T removedItem) {
        if (listener != null) {
            listener.onItemRemoved(removedItem);
        }
    }
}
