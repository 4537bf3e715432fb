/*
 * Checks that the SpeedTestClient singleton downloads from the URL it is given and reports the
 * byte count and a kbps rate to its listener. It then checks that a second URL on port 1, where
 * the test expects the connection to fail, is reported as a connect failure.
 */
package com.dalvetix.x;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedTestClientTest {

    @Test
    public void measuresTheDownloadFromTheGivenServerAndReportsToTheListener() throws Exception {
        // Port 0 lets the system pick a free loopback port, read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            // 200 * 1024 = 204800 bytes, the count the first result must show.
            byte[] body = new byte[200 * 1024];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        try {
            // The listener adds each result here; poll waits up to 20 s for one.
            BlockingQueue<String> results = new ArrayBlockingQueue<>(2);
            SpeedTestClient client = SpeedTestClient.getInstance();
            client.setListener(results::add);
            client.startSpeedTest("http://127.0.0.1:" + server.getAddress().getPort() + "/file");
            String result = results.poll(20, TimeUnit.SECONDS);
            assertTrue(result, result.contains("\"bytes\":204800") && result.contains("\"kbps\":"));

            client.startSpeedTest("http://127.0.0.1:1/file");
            result = results.poll(20, TimeUnit.SECONDS);
            assertTrue(result, result.contains("\"error\":\"connect failed\""));
        } finally {
            server.stop(0);
        }
    }
}
