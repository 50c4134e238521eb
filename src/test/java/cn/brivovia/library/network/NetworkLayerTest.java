/*
 * Sends requests through NetworkDispatcher or RequestManager to StubServer, which is started
 * before each test, then checks what the Answer listener recorded: the result or error bundle, the
 * error type, and whether the callback ran on the main looper. Each test seeds StubServer's store
 * or points a request at an address, sends it, and blocks in Answer.await until one of the two
 * callbacks fires. The tests also cover a combined request that splits into per-part results, an
 * answer that triggers a navigator notification, and host-to-address lookup through UcDnsHelper.
 */
package cn.brivovia.library.network;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.upgrade.ClientUpgradeRequest;
import cn.brivovia.gamemanager.upgrade.ClientUpgradeResult;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.datadroid.service.RequestService;
import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;
import cn.brivovia.library.network.net.dns.UcDnsHelper;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.network.net.widget.CombineRequestResult;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Requests go from RequestManager through the operation that ModelFactory maps their type
 * to, reach the stand-in server, and come back to the listener that asked on the main thread; a
 * not-logged-in answer reaches the login state handler.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /** What a RequestListener was called with. */
    static final class Answer implements RequestManager.RequestListener {
        /**
         * Set only by onRequestFinished. await stops as soon as this field or error is non-null.
         */
        Bundle result;
        /**
         * Set only by onRequestError. The tests assert it null with the bundle in the message, so
         * an unexpected failure shows what came back.
         */
        Bundle error;
        /**
         * Compared with RequestService's ERROR_TYPE_ constants, for example ERROR_TYPE_DATA for an
         * unmapped request type.
         */
        int errorType;
        /**
         * Written by whichever callback ran. It compares the calling thread's looper with the main
         * looper, so true means the answer was delivered on the main thread.
         */
        boolean onMainThread;

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            onMainThread = android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
            result = resultData;
        }

        @Override
        public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
            onMainThread = android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
            error = resultData;
            this.errorType = errorType;
        }

        /** Runs the main looper until the answer came (the request runs on a worker thread). */
        Answer await() throws Exception {
            // The boolean that AppStart.await returns is ignored here. If the wait ends without an
            // answer, the assertions that follow fail on the null fields instead.
            AppStart.await(() -> result != null || error != null);
            return this;
        }
    }

    @Before
    public void setUp() {
        // Started before each test so that every request below has a server to answer it.
        StubServer.start();
        // Fails early unless the Robolectric application is a BrivoViaClientApplication, because
        // later tests pass this instance to RequestHelper.buildUrl.
        assertNotNull(BrivoViaClientApplication.getInstance());
        ShadowLooper.idleMainLooper(); // the Application may post the engine's start
    }

    @Test
    public void upgradeCheckReachesServerAndItsAnswerReachesTheListener() throws Exception {
        JSONObject version = new JSONObject();
        // Version 999.0.0 is stored so the server has a version to offer the client below, which
        // sends versionCode "1". The test then expects this version name back.
        version.put("version", "999.0.0");
        version.put("versionName", "999.0.0");
        version.put("downloadUrl", StubServer.get().baseUrl() + "/files/app.apk");
        StubServer.get().store.add("client.basic.Version", version);

        // As ManualUpdateChecker.checkUpdate builds it.
        Request request = new Request(1501);
        request.setRequestPath("/api/client.basic.upgrade");
        request.put(ClientUpgradeRequest.apkChannelKey, "test");
        request.put(ClientUpgradeRequest.versionCodeKey, "1");
        Answer answer = new Answer();
        // Goes through NetworkDispatcher, not RequestManager, but the answer still reaches the
        // same Answer callbacks.
        NetworkDispatcher.getInstance().sendRequest(request, answer);
        answer.await();

        assertNull("error: " + answer.error, answer.error);
        assertTrue(answer.onMainThread);
        // The bundle needs a class loader that knows ClientUpgradeResult before getParcelable can
        // rebuild it.
        answer.result.setClassLoader(ClientUpgradeResult.class.getClassLoader());
        ClientUpgradeResult upgrade = answer.result.getParcelable(ClientUpgradeRequest.newVersionInfosKey);
        assertEquals("999.0.0", upgrade.versionName);
    }

    @Test
    public void unknownRequestTypeAndLostConnectionReachTheErrorState() throws Exception {
        Answer unknown = new Answer();
        // No operation is mapped for type -12345, so the call ends in onRequestError with
        // ERROR_TYPE_DATA and no result.
        RequestManager.getInstance().execute(new Request(-12345), unknown);
        unknown.await();
        assertNull(unknown.result);
        assertEquals(RequestService.ERROR_TYPE_DATA, unknown.errorType);

        // Nothing listens on port 1 of the loopback: the connection is refused.
        Request lost = new Request(3101);
        // Type 3101 reads its target from "url"; "data" and "page" go with it as JSON text.
        lost.put("url", "http://127.0.0.1:1/api/client.basic.getServerInfo");
        lost.put("data", "{}");
        lost.put("page", "{}");
        Answer answer = new Answer();
        RequestManager.getInstance().execute(lost, answer);
        answer.await();
        assertNull(answer.result);
        assertTrue(answer.onMainThread);
        assertEquals(RequestService.ERROR_TYPE_CONNEXION, answer.errorType);
        // The error bundle carries the same error type under EXTRA_ERROR as the callback argument.
        assertEquals(RequestService.ERROR_TYPE_CONNEXION, answer.error.getInt(RequestService.EXTRA_ERROR));
    }

    @Test
    public void combinedRequestSplitsIntoItsResults() throws Exception {
        CombineRequestInfo info = new CombineRequestInfo();
        // Two parts are added, NICK_NAME first and SIGN second. Each carries its own JSON body.
        info.combineRequestInfos.add(CombineRequestFactory.create(
                CombineRequestFactory.RequestType.NICK_NAME, "{\"userName\":\"neo\"}", null));
        info.combineRequestInfos.add(CombineRequestFactory.create(
                CombineRequestFactory.RequestType.SIGN, "{\"sign\":\"hello\"}", null));
        Answer answer = new Answer();
        // The parts are wrapped into one Request. The answer's "result" list holds one
        // CombineRequestResult per part.
        RequestManager.getInstance().execute(CombineRequestFactory.create(info), answer);
        answer.await();

        assertNull("error: " + answer.error, answer.error);
        answer.result.setClassLoader(CombineRequestResult.class.getClassLoader());
        ArrayList<CombineRequestResult> parts = answer.result.getParcelableArrayList("result");
        assertEquals(2, parts.size());
        // combineEnumOrdinal is a string: "0" ties the first result to the NICK_NAME part and "1"
        // ties the second to the SIGN part.
        assertEquals("0", parts.get(0).combineEnumOrdinal);
        assertEquals("1", parts.get(1).combineEnumOrdinal);
        assertEquals(StubServer.OK, parts.get(0).requestResult.code);
        assertEquals(StubServer.OK, parts.get(1).requestResult.code);
        // The SIGN part's body reached the server: the latest stored sns.user.Profile has sign
        // "hello".
        assertEquals("hello", StubServer.get().store.latest("sns.user.Profile").getString("sign"));
    }

    @Test
    public void notLoggedInAnswerReachesLoginStateHandler() throws Exception {
        // Filled on the main looper by the listener below, and polled by the await at the end.
        final List<Notification2> seen = new ArrayList<Notification2>();
        // The navigator holds listeners weakly: keep this one until the end.
        NotificationListener listener = new NotificationListener() {
            @Override
            public void onNotify(Notification2 notification) {
                seen.add(notification);
            }
        };
        Framework.getInstance().getNavigator().registerNotification("base_biz_account_state_exception", listener);
        // topic.basic.publish needs a session; no one is logged in.
        Request request = new Request(3101);
        // RequestHelper.buildUrl turns the path into a full URL for the application instance; the
        // request then goes out as type 3101.
        request.put("url", RequestHelper.buildUrl(BrivoViaClientApplication.getInstance(), "/api/topic.basic.publish"));
        request.put("data", "{\"content\":\"hi\"}");
        request.put("page", "{}");
        Answer answer = new Answer();
        RequestManager.getInstance().execute(request, answer);
        answer.await();

        // H5DataApiOperation hands the answer on as it came (the request went to the service as a copy).
        assertNull("error: " + answer.error, answer.error);
        // The callback reports success. The code 5000014 is found only inside the "response" JSON
        // text, under state.code.
        assertEquals(5000014, new org.json.JSONObject(answer.result.getString("response"))
                .getJSONObject("state").getInt("code"));
        // Exactly one notification is expected. AppStart.await lets the main looper run so it can
        // be delivered.
        assertTrue(AppStart.await(() -> seen.size() == 1));
        // Removed at the end so the listener does not stay registered for later tests.
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_account_state_exception", listener);
    }

    @Test
    public void dnsHelperResolvesToTheConfiguredHost() throws Exception {
        JSONObject host = new JSONObject();
        host.put("host", "api.portal.example");
        host.put("ip", "127.0.0.1");
        StubServer.get().store.add("dns.Hosts", host);
        // resolveIp waits for answers that come back through the main thread: run it on another.
        final FutureTask<String> lookup = new FutureTask<String>(() -> UcDnsHelper.resolveIp("api.portal.example"));
        // The lookup runs on its own thread; the test thread stays free to run the main looper in
        // AppStart.await.
        new Thread(lookup).start();
        assertTrue(AppStart.await(lookup::isDone));
        assertEquals("127.0.0.1", lookup.get());
        assertEquals("http://127.0.0.1:8080/api/x", UcDnsHelper.replaceHostWithIp("http://api.portal.example:8080/api/x"));
        // Called directly on the test thread. A literal address returns null without waiting, so
        // this call does not block.
        assertNull("an address needs no lookup", UcDnsHelper.resolveIp("127.0.0.1"));
        // a malformed address has no host name: the lookup still ends, finding nothing
        final FutureTask<String> none = new FutureTask<String>(() -> UcDnsHelper.resolveIp(UcDnsHelper.getHostName("api.portal.example/x")));
        new Thread(none).start();
        assertTrue("a lookup of no host ends", AppStart.await(none::isDone));
        // The lookup of a name taken from a malformed address finishes with null.
        assertNull(none.get());
    }
}
