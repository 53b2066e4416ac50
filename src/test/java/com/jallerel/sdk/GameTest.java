/*
 * Base for the Robolectric tests. Before each test it starts an HTTP server on a free local port
 * and points XiaomiAds.JSON_URL at it, serving whatever the json field holds, so the config a test
 * builds with consent is what gets fetched. Helpers drain the main looper, poll for work on other
 * threads, start GameActivity, click dialog buttons, swap GameApp.ads for new ids, count log lines
 * and trap System.exit. GameApp.ads is static and the Activity reads it on create, so useIds and
 * consent must run before startGame.
 */
package com.jallerel.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.function.BooleanSupplier;

/** The game's part under Robolectric: GameApp, GameActivity, and the remote config served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApp.class)
public abstract class GameTest {
    /**
     * Prefix of every remote config key; consent appends suffixes such as "_banner" to it.
     */
    static final String KEY = "com.jallerel.xiaomi1";
    static final String[] SIX_IDS = {"splash-id", "banner-id", "inter-id", "reward-id", "native-banner-id", "native-inter-id"};
    HttpServer server;
    /**
     * volatile because the server's handler thread reads this field while the test thread writes
     * it.
     */
    volatile String json = "{}";

    @Before
    public void serveRemoteConfig() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for JSON_URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        XiaomiAds.JSON_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/china2.json";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work of other threads (remote config, timers), running the main looper meanwhile. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 50 ms intervals, about five seconds in all. If the condition is
        // still false, the final assert fails the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static GameActivity startGame() {
        // setup drives the Activity through create, start and resume, so init, initAd and the
        // onResume analytics call have all run; idle then delivers any posted callbacks.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        return activity;
    }

    static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** The game's Application built with other ids. */
    static XiaomiAds useIds(String... ids) {
        // Uses the two-argument constructor, without GameApp's ready callback. The new object
        // replaces the static one that later startGame calls use.
        return GameApp.ads = new XiaomiAds(RuntimeEnvironment.getApplication(), ids);
    }

    /** Serves the remote config (key suffix, value pairs; "" is the ads switch), then the player agrees; waits until applied. */
    XiaomiAds consent(String... pairs) throws InterruptedException {
        // The "_comment" = "1" entry always comes first, so commentOpen turns true once the config
        // is applied. For example, consent("_banner","-1") serves
        // {"com.jallerel.xiaomi1_comment":"1","com.jallerel.xiaomi1_banner":"-1"}. An odd count of
        // arguments throws ArrayIndexOutOfBoundsException.
        StringBuilder config = new StringBuilder("{\"" + KEY + "_comment\":\"1\"");
        for (int i = 0; i < pairs.length; i += 2) {
            config.append(",\"").append(KEY).append(pairs[i]).append("\":\"").append(pairs[i + 1]).append('"');
        }
        json = config.append('}').toString();
        // The instance is captured before agreeing, so the returned object is the one that
        // received the config.
        XiaomiAds ads = GameApp.ads;
        GameApp.onPrivacyAgreed();
        await(() -> ads.commentOpen);
        return ads;
    }

    static long count(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }

    /** Runs the action with System.exit trapped; returns the status asked for, or null. */
    static Integer exitStatus(Runnable action) {
        Integer[] status = {null};
        SecurityManager old = System.getSecurityManager();
        // checkPermission allows everything, so only exit is intercepted; checkExit records the
        // code and throws so the JVM does not exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } finally {
            // Restored in finally, so an action that throws does not leave the trap installed.
            System.setSecurityManager(old);
        }
        return status[0];
    }
}
