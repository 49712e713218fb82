/*
 * Runs a local HTTP server as the ad server and routes requests for one host to it through a
 * default ProxySelector. The server answers every /advertise/ads/get with a 4-byte non-JSON body
 * and counts the requests. The first prefetch's task therefore dies with a JsonSyntaxException,
 * which the default uncaught handler records. The test then checks that a second prefetch still
 * reaches the server. Class setup and teardown install and remove the handler, the proxy selector
 * and the server, because all three are process-wide.
 */
package com.daltedex.smartdialer.commercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PrefetchCommercialManagerTest {
    /**
     * Requests the server has answered. The server's threads add to it while the test thread reads
     * it.
     */
    private static final AtomicInteger asked = new AtomicInteger();
    /**
     * The last exception handed to the default uncaught handler, or null while none has come.
     */
    private static final AtomicReference<Throwable> died = new AtomicReference<>();
    private static HttpServer adServer;

    /**
     * A task's exception goes to the thread's uncaught handler. Bugly's, installed at start-up, ends the process (and
     * the test's JVM) unless it found one installed before it: this one records the exception instead.
     */
    @BeforeClass
    public static void threadsDieQuietly() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.set(e));
    }

    /** The ad server (reached through a proxy set before the app builds its HTTP client) answers no package. */
    @BeforeClass
    public static void adServerAnswersNoPackage() throws IOException {
        // Port 0 lets the system pick a free port, and the proxy below is built from the address
        // actually bound.
        adServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        adServer.createContext("/advertise/ads/get", exchange -> {
            asked.incrementAndGet();
            // The declared length of 4 matches the four bytes written next.
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("oops".getBytes());
            exchange.close();
        });
        adServer.start();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, adServer.getAddress());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only the ad host goes through the proxy to the local server; every other URI
                // connects directly.
                return Collections.singletonList("adcontrol.example".equals(uri.getHost()) ? proxy : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @AfterClass
    public static void stopAdServer() {
        adServer.stop(0);
        ProxySelector.setDefault(null);
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void aPrefetchThatFailsDoesNotBlockTheNextOne() throws InterruptedException {
        PrefetchCommercialManager.getInstance().prefetchCommercialFromNetwork(AdsConstant.TYPE_STARTUP_ADS);
        // Polls up to 300 times, 50 ms apart (about 15 s), for the failed task's exception.
        for (int i = 0; i < 300 && died.get() == null; i++) Thread.sleep(50); // Bugly handles it first
        assertTrue(died.get() instanceof JsonSyntaxException);

        PrefetchCommercialManager.getInstance().prefetchCommercialFromNetwork(AdsConstant.TYPE_STARTUP_ADS);
        // A count of 2 shows the second prefetch made its own request instead of being held back
        // by the failed one.
        for (int i = 0; i < 100 && asked.get() < 2; i++) Thread.sleep(50);
        assertEquals(2, asked.get());
    }
}
