/*
 * Gives each Robolectric test a freshly started ApiServer. After the test it waits until the
 * server has no request pending and runs the main looper. Only then does it stop the server and
 * clear the app's load state, so nothing spills into the next test.
 */
package com.zalmetia.stadium;

import com.zalmetia.stadium.stub.ApiServer;
import com.zalmetia.stadium.utils.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A test of the app against the API stand-in. After each test the answers still in flight are
 * delivered: Volley's queue outlives the test, and a request that never finishes holds back the later
 * requests to its URL.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start();
    }

    @After
    public void stopServer() {
        Screens.await(server::idle);
        Screens.settle();
        server.stop();
        // As on leaving the order list: its rows' countdown timers would go on posting into the next test.
        AppHelper.getInstance().clearLoadState();
    }
}
