/*
 * Sends HttpHelper requests to an in-process HTTP server on a loopback port, then waits on a latch
 * for a callback to report. setUp starts the server and stores a token. Each test sets the
 * response body first, because the handler reads that field when a request arrives; the handler
 * also records the query string it received. The tests cover a good reply, a server error code, a
 * non-JSON body, an XML version file and a refused connection, each checked through the fields the
 * callbacks fill in.
 */
package com.obvifen.smarthome_app.utils;

import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.file.util.AppVersion;
import app.file.util.AppVersionParser;
import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** HttpHelper requests against a local server, answers parsed by JsonCallback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpHelperTest {
    private HttpServer server;
    /**
     * Read by the handler at request time, so it must be set before the request is sent.
     */
    private String body;
    private String query;

    /**
     * The latch has a count of one, so whichever callback fires first releases the waiting test
     * thread.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private List<DaoRoomBean> rooms;
    /**
     * Starts non-null, so a later assertNull proves that onFailure ran and passed a null message.
     */
    private String failureMessage = "unset";

    private JsonCallback<DaoRoomBean> callback;

    @Before
    public void setUp() throws IOException {
        // The anonymous TypeToken subclass keeps the generic List<DaoRoomBean> type at runtime,
        // and the element class is passed alongside it.
        callback = new JsonCallback<DaoRoomBean>(RuntimeEnvironment.getApplication(), DaoRoomBean.class,
                new TypeToken<List<DaoRoomBean>>() {
                }.getType()) {
            @Override
            public void onSuccess(List<DaoRoomBean> data) {
                rooms = data;
                done.countDown();
            }

            @Override
            public void onFailure(String message, Call call, Throwable e) {
                failureMessage = message;
                done.countDown();
            }
        };
        // Port 0 lets the system pick a free port; the second 0 asks for the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                query = exchange.getRequestURI().getQuery();
                byte[] bytes = body.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // Committed before any request, so the GET test can find it as apiKey in the query.
        PrefsManager.getInstance().setToken("token-1").commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/room/list";
    }

    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", "acc1");
        return params;
    }

    @Test
    public void roomListIsParsed() throws Exception {
        body = "{\"code\":\"200\",\"message\":\"ok\",\"data\":[{\"containerId\":7,\"containerName\":\"Living\"}]}";
        HttpHelper.getInstance().get(url(), params(), callback);
        // The callback can arrive on another thread, so the test blocks for up to ten seconds
        // instead of asserting straight away.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(1, rooms.size());
        assertEquals(7, rooms.get(0).getContainerId());
        assertEquals("Living", rooms.get(0).getContainerName());
        // GET sends the parameters and the stored token in the query
        assertTrue(query.contains("accountId=acc1"));
        assertTrue(query.contains("apiKey=token-1"));
        // the server's Date header sets the server time offset
        assertTrue(BaseApplication.getInstance().getTimeOffset() != 0);
    }

    @Test
    public void errorCodeReachesOnFailureWithServerMessage() throws Exception {
        // A code of 500 inside an HTTP 200 reply still counts as a failure, and the message field
        // is passed through to onFailure.
        body = "{\"code\":\"500\",\"message\":\"room not found\"}";
        HttpHelper.getInstance().post(url(), params(), callback);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNull(rooms);
        assertEquals("room not found", failureMessage);
    }

    @Test
    public void bodyWithoutCodeIsAFailure() throws Exception {
        body = "<html>bad gateway</html>";
        HttpHelper.getInstance().get(url(), params(), callback);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNull(rooms);
        // Null rather than the initial "unset" shows that onFailure ran with no server message for
        // a body it could not parse.
        assertNull(failureMessage);
    }

    @Test
    public void versionFileIsParsed() throws Exception {
        body = "<versions><version><versionCode>311</versionCode><versionName>3.1.1</versionName>"
                + "<description>fixes</description><forceThreshhold>0</forceThreshhold>"
                + "<download>http://127.0.0.1/app.apk</download><md5>abc</md5></version></versions>";
        // A one-element array lets the anonymous callback store its result while the local
        // variable stays final.
        final List<AppVersion>[] versions = new List[1];
        HttpHelper.getInstance().downloadAsync(url(), new ScanChildViewHolderUnbinder() {
            @Override
            public void onXmlParsed(AppVersionParser handler) {
                versions[0] = handler.getVersions();
                done.countDown();
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                // A failure also releases the latch, so the wait returns instead of running to its
                // timeout.
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(1, versions[0].size());
        assertEquals(311, versions[0].get(0).getVersionCode());
        assertEquals("http://127.0.0.1/app.apk", versions[0].get(0).getDownload());
    }

    @Test
    public void unreachableServerIsAFailure() throws Exception {
        // Binding port 0 and closing the socket at once gives a loopback port with nothing
        // listening, so the request is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        HttpHelper.getInstance().get("http://127.0.0.1:" + closed.getLocalPort() + "/room/list", params(), callback);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNull(rooms);
        // As with the bad body, onFailure runs without a message.
        assertNull(failureMessage);
    }
}
