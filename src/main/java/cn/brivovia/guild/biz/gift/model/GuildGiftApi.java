/*
 * Builds the guild storage network requests and sends them through NetworkDispatcher. These cover
 * setting apply conditions, applying for, assigning and putting away gifts, assigning prizes, and
 * checking and verifying captchas. Each request has a numeric id, an API path and its parameters,
 * with memory and data caching turned off, and results go to the caller's RequestFinishListener.
 * Four nested PagedDataSource subclasses build page requests for the apply list, prize list,
 * search and storage list. Each parses the reply's "list" entry into a list of parcelables, and
 * static factory methods create them.
 */
package cn.brivovia.guild.biz.gift.model;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.sns.base.loader.PagedDataSource;

import org.json.JSONObject;

public class GuildGiftApi {
    private static GuildGiftApi instance = null;

    private GuildGiftApi() {
    }

    public static GuildGiftApi getInstance() {
        // The first call creates the instance, and later calls return that same object.
        if (instance == null) {
            synchronized (GuildGiftApi.class) {
                instance = new GuildGiftApi();
            }
        }
        return instance;
    }

    public static void setApplyCondition(String sceneId, int assignType, JSONObject jSONObject, RequestFinishListener requestFinishListener) {
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        Request request = new Request(60002);
        request.setRequestPath("/api/guild.storage.gift.setApplyCondition");
        request.put("sceneId", sceneId);
        request.put("assignType", assignType);
        // The condition is sent as JSON text, so jSONObject must not be null.
        request.put("condition", jSONObject.toString());
        // Both caches are off, so a repeated call with the same parameters is sent again instead
        // of being answered from a cache.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        dispatcher.sendRequest(request, requestFinishListener);
    }

    public static void applyGift(String sceneId, int applyCount, RequestFinishListener requestFinishListener) {
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        Request request = new Request(60014);
        // Unlike the other calls, this request is sent to the "/combine" path, with the scene id
        // and the requested count.
        request.setRequestPath("/combine");
        request.put("sceneId", sceneId);
        request.put("applyCount", applyCount);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        dispatcher.sendRequest(request, requestFinishListener);
    }

    public static void assignGift(String sceneId, String ucidList, RequestFinishListener requestFinishListener) {
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        Request request = new Request(60003);
        request.setRequestPath("/api/guild.storage.gift.assignGift");
        request.put("sceneId", sceneId);
        // ucidList is sent as a single string, in whatever format the caller built it.
        request.put("ucidList", ucidList);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        dispatcher.sendRequest(request, requestFinishListener);
    }

    public static void putawayGift(String sceneId, int type, RequestFinishListener requestFinishListener) {
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        Request request = new Request(60004);
        request.setRequestPath("/api/guild.storage.gift.putaway");
        request.put("sceneId", sceneId);
        // type is forwarded unchanged; this class gives it no meaning.
        request.put("type", type);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        dispatcher.sendRequest(request, requestFinishListener);
    }

    /**
     * Each factory call returns a new loader with its own parameters, so paging state is never
     * shared between lists.
     */
    public static ApplyGiftListLoader newApplyGiftList(int applyType) {
        return new ApplyGiftListLoader(applyType);
    }

    /** The gifts in the user's guild storage, 20 a page. */
    public static StorageGiftLoader newStorageGiftList() {
        return new StorageGiftLoader();
    }

    public static PrizeListLoader newPrizeList(int prizeType) {
        return new PrizeListLoader(prizeType);
    }

    public static SearchGiftLoader newGiftSearch(String keyword, int searchType) {
        return new SearchGiftLoader(keyword, searchType);
    }

    public static void assignPrize(String prizeId, String ucidList, RequestFinishListener requestFinishListener) {
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        Request request = new Request(60007);
        request.setRequestPath("/api/guild.storage.prize.assign");
        request.put("prizeId", prizeId);
        request.put("ucidList", ucidList);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        dispatcher.sendRequest(request, requestFinishListener);
    }

    public static void checkNeedCaptcha(String bizParams, int bizType, RequestFinishListener requestFinishListener) {
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        Request request = new Request(60015);
        request.setRequestPath("/api/guild.captcha.checkNeedCaptcha");
        request.put("bizParams", bizParams);
        request.put("bizType", bizType);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        dispatcher.sendRequest(request, requestFinishListener);
    }

    public static void verifyCaptcha(String captchaKey, String captcha, RequestFinishListener requestFinishListener) {
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        Request request = new Request(60016);
        request.setRequestPath("/api/guild.captcha.verifyCaptcha");
        request.put("captchaKey", captchaKey);
        request.put("captcha", captcha);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        dispatcher.sendRequest(request, requestFinishListener);
    }

    public static final class ApplyGiftListLoader extends PagedDataSource {
        private int applyType = 1;

        public ApplyGiftListLoader(int applyType) {
            this.applyType = applyType;
        }

        @Override
        public final Request buildRequest(int pageno) {
            Request request = new Request(60005);
            request.setRequestPath("/api/guild.storage.gift.applyGiftList");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("type", this.applyType);
            request.put("page", pageno);
            // Apply-list pages hold 10 entries, with the type sent on every page request.
            request.put("size", 10);
            return request;
        }

        @Override
        public final Object parseResult(Bundle bundle) {
            // The bundle needs an app class loader before it can rebuild the app's Parcelable
            // objects, or unparcelling fails; the loader of GuildGiftInfo is used.
            bundle.setClassLoader(GuildGiftInfo.class.getClassLoader());
            // Bundle.getParcelableArrayList returns null when the reply has no "list" key, so
            // callers get null rather than an empty list.
            return bundle.getParcelableArrayList("list");
        }
    }

    public static final class PrizeListLoader extends PagedDataSource {
        private int prizeType;
        private PageInfo pageInfo2;

        /**
         * The constructor is private, so newPrizeList is the only way to create this loader.
         */
        private PrizeListLoader(int prizeType) {
            this.pageInfo2 = new PageInfo();
            this.prizeType = prizeType;
        }

        @Override
        public final Request buildRequest(int pagNo) {
            int prizeType = this.prizeType;
            Request request = new Request(60006);
            request.setRequestPath("/api/guild.storage.prize.list");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("prizeType", prizeType);
            request.put("page", pagNo);
            // Prize-list pages hold 20 entries, filtered by the prizeType given at creation.
            request.put("size", 20);
            return request;
        }

        @Override
        public final Object parseResult(Bundle resultData) {
            resultData.setClassLoader(GuildGiftInfo.class.getClassLoader());
            // Prize results are read with the same GuildGiftInfo class loader as the gift lists.
            return resultData.getParcelableArrayList("list");
        }
    }

    public static final class SearchGiftLoader extends PagedDataSource {
        private int searchType;
        private String keyword;

        private SearchGiftLoader(String keyword, int searchType) {
            this.keyword = keyword;
            this.searchType = searchType;
        }

        @Override
        public final Request buildRequest(int pagNo) {
            String keyword = this.keyword;
            int searchType = this.searchType;
            Request request = new Request(60011);
            request.setRequestPath("/api/guild.storage.gift.searchGuildGift");
            // The same keyword and search type go out with every page request, 10 entries a page.
            request.put("keyword", keyword);
            request.put("searchType", searchType);
            request.put("page", pagNo);
            request.put("size", 10);
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            return request;
        }

        @Override
        public final Object parseResult(Bundle bundle) {
            bundle.setClassLoader(GuildGiftInfo.class.getClassLoader());
            return bundle.getParcelableArrayList("list");
        }
    }

    public static final class StorageGiftLoader extends PagedDataSource {

        /**
         * The constructor is private, so only newStorageGiftList creates this loader.
         */
        private StorageGiftLoader() {
        }

        @Override
        public final Request buildRequest(int pagNo) {
            Request request = new Request(60010);
            request.setRequestPath("/api/guild.storage.gift.list");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            // The page number comes from the PagedDataSource caller; the storage list has no other
            // filter.
            request.put("page", pagNo);
            request.put("size", 20);
            return request;
        }

        @Override
        public final Object parseResult(Bundle resultData) {
            resultData.setClassLoader(GuildGiftInfo.class.getClassLoader());
            return resultData.getParcelableArrayList("list");
        }
    }
}
