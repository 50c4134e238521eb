/*
 * Describes one API request: path, hosts, JSON body params, paging by page number or by cursor,
 * cache flags, and the class the reply is parsed into. The constructor is private, so instances
 * come from TaskParamsBuilder, while the separate ParamsBuilder builds the JSON body. The params
 * object is mutable and shared with tasks such as ListRequestTask, which add maxPageFlag to it, so
 * the reads and writes here lock on that object.
 */
package cn.brivovia.sns.base.loader;

import android.text.TextUtils;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.base.Checks;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaskParams {

	public int apiHost;
	public String alias;
	public int cacheTime;
    public Class cacheClass;
	/**
	 * Package-private; NextPageLoader replaces it before each page request.
	 */
	PageParams pageParams;
	int host;
	public boolean memoryCacheEnabled;
	public boolean dataCacheEnabled;
	/**
	 * 数据请求方式，true：force到服务端，false：从缓存中提取数据
	 */
	boolean forceRequestEnabled;
	public String uri;
	public Class resultClass;
	public JSONObject params;
	/**
	 * Set by PageCursorPaging.withCursor; its flag is what putMaxPageFlag writes.
	 */
	public PageCursor pageCursor;

	private TaskParams() {
	}

	/**
	 * Returns the JSON body builder, not TaskParamsBuilder.
	 */
	public static ParamsBuilder builder() {
		return new ParamsBuilder();
	}

	public final TaskParams putMaxPageFlag() {
		try {
			if (params != null) {
				synchronized (params) {
					// Nothing is added when params or pageCursor is null; a JSONException from put
					// is caught and the same instance is returned.
					if (pageCursor != null) {
						params.put("maxPageFlag", pageCursor.flag);
					}
				}
			}
		} catch (JSONException localJSONException) {
		}
		return this;
	}

    public final Cache newCache() {
        Cache cache = null;
        if (cacheClass != null) {
            try {
                // Uses the class's no-argument constructor. The result is null when cacheClass is
                // unset or instantiation fails, including when the class is not a Cache.
                cache = (Cache) cacheClass.newInstance();
            } catch (Exception e) {
                StatLogger.warn("TaskParams#getCache", "cache error");
            }
        }
        return cache;
    }

    @Override
    public final int hashCode() {
        String json = null;
        if (params != null) {
            synchronized (params) {
                json = params.toString();
            }
        }
        // Uses the same string as toString, so the two agree; null params concatenate as "null",
        // e.g. uri "feed/list" with no params hashes "feed/listnull".
        return (uri + json).hashCode();
    }

	@Override
	public final String toString() {
		String json = null;
		if (params != null) {
			synchronized (params) {
				json = params.toString();
			}
		}
		return uri + json;
	}
	public static final class TaskParamsBuilder {
		/**
		 * Each builder makes one TaskParams and build returns that same instance every time, so
		 * later setter calls change an object already built.
		 */
		public TaskParams params = new TaskParams();

		public final TaskParamsBuilder setParams(JSONObject object) {
			// Null becomes an empty JSONObject, so tasks see {} rather than null.
			if (object == null)
				object = new JSONObject();
			params.params = object;
			return this;
		}

		public final TaskParamsBuilder setPageParams(PageParams pageParams) {
			params.pageParams = pageParams;
			return this;
		}

		public final TaskParamsBuilder setHost(int host) {
			params.host = host;
			return this;
		}

		public final TaskParamsBuilder setAlias(String alias) {
			params.alias = alias;
			return this;
		}

		public final TaskParamsBuilder setUri(String uri) {
			if (TextUtils.isEmpty(uri))
				uri = "";
			params.uri = uri;
			return this;
		}

		public final TaskParamsBuilder setResultClass(Class resultClass) {
			params.resultClass = resultClass;
			return this;
		}

		public final TaskParams build() {
			// The null branch matters only if the public field was set to null from outside.
			return params == null ? new TaskParams() : params;
		}
	}

	public static final class ParamsBuilder {

		private static final class ParamNode {
			Object value;
			String key;
			ParamNode next;
		}

		/**
		 * head is an empty sentinel and put appends after tail. toJson visits nodes in insertion
		 * order, so a repeated key ends with its last value, e.g. put("a",1).put("a",2) gives
		 * {"a":2}.
		 */
		private ParamNode head;
		private ParamNode tail;

		private ParamsBuilder() {
			head = new ParamNode();
			tail = head;
		}

		public final ParamsBuilder put(String key, Object value) {
			ParamNode node = new ParamNode();
			tail.next = node;
			tail = node;
			node.value = value;
			node.key = Checks.checkNotNull(key);
			return this;
		}

		public final ParamsBuilder put(String key, boolean value) {
			return put(key, Boolean.valueOf(value));
		}

		public final ParamsBuilder put(String key, int value) {
			return put(key, Integer.valueOf(value));
		}

		public final ParamsBuilder put(String key, long value) {
			return put(key, Long.valueOf(value));
		}

		public final JSONObject toJson() {
			JSONObject result = new JSONObject();
			try {
				ParamNode node = head.next;
				while (node != null) {
					// Null values are skipped, so no key is written for them.
					if (node.value != null) {
						result.put(node.key, node.value);
					}
					node = node.next;
				}
			} catch (JSONException localJSONException) {
			}
			return result;
		}
	}

	public static final class PageParams {

		public int page;
		public int size;

		public PageParams() {
		}

		public PageParams(int page, int size) {
			this.page = page;
			this.size = size;
		}

		/**
		 * For example, PageParams(2, 10) gives {"page":2,"size":10}; the result is null only if
		 * put throws.
		 */
		public final String toJson() {
			String result = null;
			try {
				JSONObject object = new JSONObject();
				object.put("page", this.page);
				object.put("size", this.size);
				result = object.toString();
			} catch (JSONException e) {
			}
			return result;
		}
	}

	public static final class PageCursor {

		public String flag;

		public PageCursor() {
		}

		public PageCursor(String flag) {
			this.flag = flag;
		}
	}

	static enum CursorPageFactory implements PairFunction {
		INSTANCE;

		@Override
		public final Object apply(Object first, Object second) {
			// Arguments that are not Strings throw ClassCastException; the first value is checked
			// but not stored.
			String source = (String) first;
			String next = (String) second;
			Checks.checkNotNull(source);
			Checks.checkNotNull(next);
			return new PageCursor(next);
		}

		@Override
		public final String toString() {
			return "CursorPage";
		}
	}

	static enum PageParamsFactory implements PairFunction {
		INSTANCE;

		@Override
		public final Object apply(Object first, Object second) {
			// For example, apply(1, 10) returns PageParams(1, 10); both arguments must be boxed
			// Integers.
			Integer page = (Integer) first;
			Integer size = (Integer) second;
			Checks.checkNotNull(page);
			Checks.checkNotNull(size);
			return new PageParams(page.intValue(), size.intValue());
		}

		@Override
		public final String toString() {
			return "ParamsPage";
		}
	}

	/**
	 * Makes one value from two.
	 */
	interface PairFunction {
		/**
		 * Implemented by the two factory enums, which cast the Object arguments to the types they
		 * expect.
		 */
		Object apply(Object first, Object second);
	}
}
