/*
 * Runs one gift search at a time in the background and lets the page poll its state as a JSON
 * string. startSearch replaces any running search, and getSearchResult reads the latest task's
 * result under the same lock. The status values are 0 when no search has started, 1 while pending,
 * -1 when the request failed, and 2 when finished, with the response under "result".
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.hybird.api.http.ApiRequestHelper;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.NgAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class GiftSearch {
    private static final Object lock = new Object();
    private static SearchTask currentSearch;

    public static void startSearch(String url, String netParam) {
        synchronized (lock) {
            StatLogger.debug("%s search netParam: %s, url: %s", "Gift#", netParam, url);
            // Starting a new search cancels the previous one, so getSearchResult only reports the
            // newest search.
            if (currentSearch != null) {
                currentSearch.cancel();
            }
            currentSearch = new SearchTask(url, netParam);
            currentSearch.execute(new String[0]);
        }
    }

    public static String getSearchResult() {
        String result;
        synchronized (lock) {
            if (currentSearch != null) {
                StatLogger.debug("%s getSearchResult: %s", "Gift#", currentSearch.result);
                result = currentSearch.result;
            } else {
                StatLogger.debug("%s getSearchResult: %s", "Gift#", "{\"status\":0}");
                result = "{\"status\":0}";
            }
        }
        return result;
    }

    private static final class SearchTask extends NgAsyncTask {
        private String result;
        private String url;
        private JSONObject params;

        public SearchTask(String url, String netParam) {
            this.url = url;
            try {
                // Malformed netParam falls back to an empty object. querySearchApi then fails on
                // the missing "data" key, and the status ends as -1.
                this.params = new JSONObject(netParam);
            } catch (JSONException e) {
                StatLogger.logException(e);
                this.params = new JSONObject();
            }
            // Status 1 marks the search as pending until onPostExecute replaces it.
            this.result = "{\"status\":1}";
        }

        @Override
        public final Object doInBackground(Object[] objArr) {
            return querySearchApi();
        }

        @Override
        public final void onPostExecute(Object result) {
            JSONObject json = (JSONObject) result;
            // A null response, whether from the request helper or from missing data or page keys,
            // is reported as status -1.
            if (json == null) {
                this.result = "{\"status\":-1}";
            } else {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("result", json);
                    obj.put("status", 2);
                } catch (JSONException e) {
                    StatLogger.logException(e);
                }
                this.result = obj.toString();
            }
            StatLogger.debug("%s onPostExecute searchResult: %s", "Gift#", this.result);
        }

        private JSONObject querySearchApi() {
            JSONObject resultJson;
            try {
                // Both "data" and "page" must be JSON objects inside netParam, as in
                // {"data":{...},"page":{...}}, and they are posted to url.
                resultJson = ApiRequestHelper.postJsonRequest(this.params.getJSONObject("data"), this.params.getJSONObject("page"), BrivoViaClientApplication.getInstance(), this.url);
            } catch (JSONException e) {
                StatLogger.logException(e);
                resultJson = null;
            }
            return resultJson;
        }
    }
}
