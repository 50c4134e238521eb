/*
 * Holds the settings for one API request. Builder fills these settings and
 * TypedApiRequest.setupRequest copies them onto the Request. Builder methods write straight into
 * one config object and return the builder, so calls chain and build returns that same object.
 * hashCode and toString are both built from requestPath joined with data's text, read while
 * holding data's lock.
 */
package cn.brivovia.library.network.net.api;

import android.text.TextUtils;

import cn.brivovia.library.network.net.model.ReqItemEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class RequestConfig {
	private RequestConfig() {
	}


	public static final class PageInfo {
		int page;
		int size;

		public PageInfo() {
		}

		// 默认第一页，每页4条
		public PageInfo(byte flag) {
			page = 1;
			size = 4;
		}
	}

	public static final class Builder {
		public RequestConfig config;

		public Builder() {
			config = new RequestConfig();
		}

		public RequestConfig build() {
			// config is a public field and can be set to null from outside; build then returns a
			// new, empty RequestConfig.
			if (config != null) {
				return config;
			} else {
				return new RequestConfig();
			}
		}

		public Builder putIntParam(final String key, final int val) {
			config.extras.put(key, val);
			return this;
		}

		public Builder putLongParam(final String key, final long val) {
			config.extras.put(key, val);
			return this;
		}

		public Builder putStringParam(final String key, final String val) {
			config.extras.put(key, val);
			return this;
		}

		public Builder addItem(final String service, final String id,
				Map<String, Object> data) {
			// The data map is copied into a new HashMap, so later changes to the caller's map do
			// not reach the item; a null map throws NullPointerException.
			Map<String, Object> mMapData = new HashMap<String, Object>(data);
			ReqItemEx mItemEx = new ReqItemEx();
			mItemEx.setService(service);
			mItemEx.setId(id);
			// Every item gets page 1 with size 4, whatever PageInfo is set.
			mItemEx.setPage(1, 4, "");
			mItemEx.setData(mMapData);
			config.items.add(mItemEx);
			return this;
		}

		public Builder setResponseClass(Class<?> resposeCls) {
			config.responseClass = resposeCls;

			return this;
		}

		public Builder setMemoryCacheEnabled(boolean enabled) {
			config.memoryCacheEnabled = enabled;
			return this;
		}

		public Builder setDataCacheEnabled(boolean enabled) {
			config.dataCacheEnabled = enabled;
			return this;
		}

		public Builder setPageInfo(PageInfo pageInfo) {
			config.pageInfo = pageInfo;
			return this;
		}

		public Builder setHostType(int hostType) {
			config.hostType = hostType;
			return this;
		}

		public Builder setRequestPath(String requestPath) {
			// A null or empty path given here is stored as an empty string, so toString and
			// hashCode do not get "null" from it.
			if (TextUtils.isEmpty(requestPath)) {
				requestPath = "";
			}
			config.requestPath = requestPath;
			return this;
		}

	}

	public Class<?> responseClass;
	public Map<String, Object> extras = new HashMap<String, Object>();
	public boolean memoryCacheEnabled;
	public boolean dataCacheEnabled;
	public int hostType;
	public int cacheTime;

	public boolean forceRequest;

	String requestPath;
	String cacheKey;
	PageInfo pageInfo;
	int apiHostType;
	JSONObject data;
	List<ReqItemEx> items = new ArrayList<ReqItemEx>();
	boolean checkEnabled = true;

	@Override
	public int hashCode() {
		
		String string ;
		if (data != null) {
			synchronized (data) {
				string = data.toString();
			}
		}else{
			string = null;
		}
		// Example: path "/a" with no data hashes the text "/anull", the same text toString
		// returns.
		return (requestPath+string).hashCode();
	}

	@Override
	public String toString() {
		String string = null;
		if (data != null) {
			synchronized (data) {
				string = data.toString();
			}
		}
		return requestPath+string;
	}
}
