/*
 * Base for the Robolectric tests. Each test starts with a fresh BackendServer and RxJava hooks,
 * and the helpers build MainTabActivity, find a fragment by type, read a TextView's text and pop
 * the next started intent.
 */
package com.zenvobex.mobile.agms;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.zenvobex.mobile.agms.activity.MainTabActivity;

import com.zenvobex.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the backend stand-in on the port of the app's setting; background work runs at once on
 * the calling thread, and idle() delivers what it posted to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Uri.getPort returns -1 when the string names no port, so server_url has to give one
        // explicitly.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        server = BackendServer.start(port);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        // as on a device, an uncaught error ends the run
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> {
            throw new AssertionError(error);
        });
    }

    @After
    public void resetRx() {
        // Removes the trampoline handlers, so they do not carry over to other test classes in the
        // same JVM.
        RxJavaPlugins.reset();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static MainTabActivity startMain() {
        // setup takes the activity through create, start and resume and makes it visible; idle
        // then delivers the work it posted to the main thread.
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Fragment> T fragment(FragmentManager fragmentManager, Class<T> type) {
        // Returns the first fragment of that type in the manager's order, or null if there is
        // none.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Intent nextStarted() {
        // Each call takes one intent off the queue and returns null once none is left; tests use
        // that to assert nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
