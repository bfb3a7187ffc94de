/*
 * Runs CustomVolleyRequest GETs against an in-process JDK HttpServer on a free loopback port, and
 * runs a ClsInvokeWS GET against a port where nothing listens. startServer swaps the static base
 * URL for the server's address and records each request's raw query and "AndroidPhone" header. It
 * records them in atomic references because the handler runs on the server's own thread.
 * stopServer stops the server and restores the saved URL. send builds a request, then pumps the
 * Robolectric main looper until a callback fills one slot of its result array or 20 seconds pass.
 */
package com.sollatec.myposman.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.Request;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's Volley path (CustomVolleyRequest, which builds its URL with ClsInvokeWS.generateURL
 * and queues on SingletonForVolley) against a local HTTP server, its failure path, and the
 * "Server not responding..." answer of a ClsInvokeWS GET when the server is down.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomVolleyRequestWebServiceTest {

    /**
     * Captured per test instance before startServer replaces it, so stopServer can restore it even
     * when a test repoints the URL again.
     */
    private final String savedBaseUrl = ClsInvokeWS.STR_BASE_URL;
    private HttpServer server;
    private final AtomicReference<String> seenQuery = new AtomicReference<>();
    private final AtomicReference<String> seenPhoneHeader = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port. It is read back from getAddress after start, so
        // concurrent runs do not collide.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            seenQuery.set(exchange.getRequestURI().getRawQuery());
            seenPhoneHeader.set(exchange.getRequestHeaders().getFirst("AndroidPhone"));
            // This fixed body is passed unchanged to onSuccess, and the first test compares it
            // exactly.
            byte[] body = "{\"StatusCode\":\"0\",\"Status\":\"Successfully\"}".getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count. It equals the character count only because
            // this body is plain ASCII.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        ClsInvokeWS.STR_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    @After
    public void stopServer() {
        server.stop(0);
        ClsInvokeWS.STR_BASE_URL = savedBaseUrl;
    }

    private static String[] send(HashMap<String, Object> params, String controller) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String[] result = new String[2]; // [0] success body, [1] failure text
        CustomVolleyRequest request = new CustomVolleyRequest.Builder(context)
                .setMethod(Request.Method.GET)
                .setController(controller)
                .setParameters(params)
                .build();
        // The listener is attached after build. The loop below idles the main looper so that
        // callbacks posted there can run and fill the array.
        request.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String response) {
                result[0] = response;
            }

            @Override
            public void onFailure(String response) {
                result[1] = response;
            }
        });
        long deadline = System.currentTimeMillis() + 20000;
        // Stops at the first callback or at the deadline. On a timeout both slots stay null, and
        // the tests then fail on their null checks rather than hanging.
        while (result[0] == null && result[1] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the network threads time to progress between looper drains.
            Thread.sleep(20);
        }
        return result;
    }

    private static int closedPort() throws Exception {
        // Binds any free port and closes the socket on return, so the returned port is free but
        // nothing listens on it and connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void volleyGetReachesTheServerWithItsParametersAndHeader() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("IntLocCustomerId", 7);
        // The value contains a space, which the second query assertion expects to arrive
        // form-encoded as "+".
        params.put("StrLocMobileNo", "98 76");

        String[] result = send(params, "SendLoginOTP/FunPubSendSMS");

        assertNull(result[1]);
        assertEquals("{\"StatusCode\":\"0\",\"Status\":\"Successfully\"}", result[0]);
        // The raw query is passed as the assertion message, so a failure shows what actually
        // reached the server.
        assertTrue(seenQuery.get(), seenQuery.get().contains("IntLocCustomerId=7"));
        assertTrue(seenQuery.get(), seenQuery.get().contains("StrLocMobileNo=98+76"));
        assertNotNull(seenPhoneHeader.get());
    }

    @Test
    public void volleyFailureReachesOnFailureWhenTheServerIsDown() throws Exception {
        ClsInvokeWS.STR_BASE_URL = "http://127.0.0.1:" + closedPort() + "/api/";

        String[] result = send(new HashMap<>(), "SendLoginOTP/FunPubSendSMS");

        assertNull(result[0]);
        assertNotNull(result[1]);
        // Only the "Error" substring is required, so the rest of the failure text may vary with
        // the exception Volley reports.
        assertTrue(result[1], result[1].contains("Error"));
    }

    @Test
    public void invokeGetAnswersServerNotRespondingWhenTheServerIsDown() throws Exception {
        ClsInvokeWS.STR_BASE_URL = "http://127.0.0.1:" + closedPort() + "/api/";
        HashMap<String, Object> params = new HashMap<>();
        params.put("IntLocCustomerId", 7);

        // On a refused connection this GET returns this fixed text instead of throwing, and
        // callers compare against it.
        assertEquals("Server not responding...",
                ClsInvokeWS.funPubSta_InvokeGetWS(params, "CustomerDetails/GetFunPubCustomerDetails"));
    }
}
