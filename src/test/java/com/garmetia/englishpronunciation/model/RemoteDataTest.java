/*
 * Maps RemoteData's failures to its numeric error codes in three setups: the real server, a local
 * server that answers every path with error_code 0 and no data, and a port with no listener. Each
 * call re-initialises RemoteData with a certificate string, passes it an Answer and waits for
 * either callback. The helper returns the error code, or null when data arrived.
 */
package com.garmetia.englishpronunciation.model;

import com.garmetia.englishpronunciation.Phone;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.function.Consumer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RemoteDataTest {

    @SuppressWarnings("rawtypes")
    static class Answer implements RemoteContact.TaskCompleteListener {
        Object data;
        Integer error;

        public void onGetDataSuccess(Object data) { this.data = data; }

        public void onGetDataError(int error) { this.error = error; }
    }

    // The error code RemoteData reports for a call made through a fresh instance
    private static Integer error(String certificate, Consumer<Answer> call) {
        RemoteData.init(certificate);
        Answer answer = new Answer();
        call.accept(answer);
        // Polls for up to 10 seconds; a call that reports neither data nor an error fails here.
        assertTrue(Phone.runUntil(() -> answer.data != null || answer.error != null, 10000));
        return answer.error;
    }

    @SuppressWarnings("unchecked")
    private static Integer configError(String certificate) {
        return error(certificate, a -> RemoteData.getInstance().getConfig(1, a));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void errorsMapToCodes() throws Exception {
        Phone.setUp();
        // The server's own codes: 2 without a certificate, 3 for an unknown topic, both with no data
        assertEquals(Integer.valueOf(2), configError(""));
        assertEquals(Integer.valueOf(102), error("", a -> RemoteData.getInstance().getWords("t-w1", a)));
        assertEquals(Integer.valueOf(102), error("AB:CD", a -> RemoteData.getInstance().getPhrases("t-none", a)));
        // With a certificate the config call returns data, so there is no error code.
        assertNull(configError("AB:CD"));

        String port = System.getProperty("http.proxyPort");
        // Bound to the loopback address on port 0, so the system picks a free port.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            byte[] body = "{\"error_code\":0}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        try {
            System.setProperty("http.proxyPort", String.valueOf(empty.getAddress().getPort()));
            // A well-formed reply that holds no data still gives 102.
            assertEquals(Integer.valueOf(102), configError("AB:CD"));
            // The socket closes at the end of its block, leaving a free port that nothing listens
            // on.
            try (ServerSocket unused = new ServerSocket(0)) {
                System.setProperty("http.proxyPort", String.valueOf(unused.getLocalPort()));
            }
            // The same connection failure gives 1 for config but 100 for topics, so the code
            // depends on the call.
            assertEquals(Integer.valueOf(1), configError("AB:CD"));
            assertEquals(Integer.valueOf(100), error("AB:CD", a -> RemoteData.getInstance().getTopics("word", 0, a)));
        } finally {
            System.setProperty("http.proxyPort", port);
            // Stops the local server at once, without waiting for open exchanges.
            empty.stop(0);
        }
    }
}
