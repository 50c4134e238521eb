/*
 * Base for paged loaders that holds one PageState, created in the constructor or lazily in
 * getState, so getState never returns null.
 */
package cn.brivovia.sns.base.loader;

public abstract class BasePagedLoader<T, Y> implements PageLoader<T, Y> {

	private PageState state;

	public BasePagedLoader() {
		state = new PageState();
	}

	public BasePagedLoader(TaskParams params) {
		state = new PageState(params);
	}

	public final PageState getState() {
		if (state == null) {
			state = new PageState();
		}
		return state;
	}

}
