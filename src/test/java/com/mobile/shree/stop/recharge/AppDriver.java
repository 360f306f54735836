package com.mobile.shree.stop.recharge;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.shree.stop.recharge.activity.MainActivity;
import com.mobile.shree.stop.recharge.activity.NavigationDrawerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a person would, for the tests: start, login, the home grid, dialogs. */
final class AppDriver {

    private AppDriver() {
    }

    /** Lets the main looper run, with the app's background work, until the condition holds. */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** AsyncTasks that the app has started and that have not yet ended. */
    private static final AtomicInteger RUNNING = new AtomicInteger();
    private static final ExecutorService THREADS = Executors.newCachedThreadPool();
    /** Requests that reach the holding proxy wait for this before they go on to the back-end. */
    private static volatile CountDownLatch held = new CountDownLatch(0);
    private static ServerSocket proxy;
    /** The home screen of the last login. */
    private static ActivityController<NavigationDrawerActivity> home;

    /** Runs the app's AsyncTasks on real threads, counted so that {@link #settle()} can wait for them. */
    private static void countBackgroundWork() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            RUNNING.incrementAndGet();
            THREADS.execute(() -> {
                try {
                    task.run();
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        });
    }

    /** Waits until the app's AsyncTasks have ended and their results have been handled. */
    static void settle() {
        waitUntil("background work", () -> RUNNING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Holds back the requests that the app sends from now until {@link #leaveThenReply()}: they go
     * to a proxy that passes them on to the back-end only then.
     */
    static void holdReplies() {
        CountDownLatch gate = new CountDownLatch(1);
        held = gate;
        try {
            ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            proxy = server;
            useProxy(server.getLocalPort());
            THREADS.execute(() -> {
                try {
                    while (true) {
                        Socket request = server.accept();
                        RUNNING.incrementAndGet();
                        THREADS.execute(() -> passOn(request, gate));
                    }
                } catch (IOException closed) {
                    // leaveThenReply closed the proxy
                }
            });
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The user leaves: the home screen of the last login is destroyed. Then the held requests go
     * on, and the app handles their replies and those of later requests.
     */
    static void leaveThenReply() {
        home.pause().stop().destroy();
        noProxy();
        held.countDown();
        settle();
        long end = System.currentTimeMillis() + 500;
        waitUntil("the replies", () -> System.currentTimeMillis() > end);
        try {
            proxy.close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers a request that reached the holding proxy, once the gate opens, with the back-end's reply. */
    private static void passOn(Socket request, CountDownLatch gate) {
        try (Socket socket = request) {
            String url = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))
                    .readLine().split(" ")[1];
            gate.await();
            byte[] body = get(new URL(url)).getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.write(body);
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            RUNNING.decrementAndGet();
        }
    }

    /** Runs the steps with every request of the app failing, as with no network. */
    static void offline(Runnable steps) {
        useProxy(1);
        try {
            steps.run();
        } finally {
            noProxy();
        }
    }

    /** Sends the app's requests through a proxy on this machine's port. */
    private static void useProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private static void noProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The launcher activity, started from the manifest's launcher intent, past the splash. */
    static MainActivity start(boolean grantPermissions) {
        countBackgroundWork();
        Application app = RuntimeEnvironment.getApplication();
        if (grantPermissions) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher intent", launch);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return activity;
    }

    /** Logs in through the login screen and returns the home screen that it starts. */
    static NavigationDrawerActivity login(String mobile, String pin) {
        MainActivity main = start(true);
        submitLogin(main, mobile, pin);
        waitUntil("the home screen to start", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        AppDriver.home = Robolectric.buildActivity(NavigationDrawerActivity.class, next).setup();
        NavigationDrawerActivity home = AppDriver.home.get();
        waitUntil("the balance", () -> text(home, R.id.tv_rs).startsWith("Rs. ") && !text(home, R.id.tv_rs).equals("Rs. -"));
        return home;
    }

    static void submitLogin(Activity main, String mobile, String pin) {
        ((TextView) main.findViewById(R.id.login_Email)).setText(mobile);
        ((TextView) main.findViewById(R.id.login_Password)).setText(pin);
        click(main.findViewById(R.id.Login_btn));
    }

    /**
     * Clicks a view and lets the main looper run: ButterKnife's click listeners ignore further
     * clicks until a task that they post has run.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks entry {@code position} of the home grid. */
    static void openGrid(Activity home, int position) {
        GridView grid = home.findViewById(R.id.grid_home);
        View item = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(item, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The message of an alert dialog. */
    static String message(Dialog dialog) {
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    /** Clicks OK on the showing AppCompat alert. */
    static void confirm() {
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static String title(Activity activity) {
        return text(activity, R.id.toolbar_title);
    }

    /** The newest dialog that is showing, or null. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** All texts of a view tree, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Sends one message to the back-end as the app does, for checks behind the screens. */
    static String send(String mobile, String message) {
        try {
            URL url = new URL("http://server1.example:6062/SmsRechargeRequest?Mob=" + mobile
                    + "&message=" + URLEncoder.encode(message, "UTF-8") + "&source=GPRSAPP");
            return get(url);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String get(URL url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** The account's balance as the back-end tells it. */
    static String balance(String mobile, String pin) {
        String reply = send(mobile, "Bal " + pin).toLowerCase();
        return reply.substring(0, reply.indexOf(" and")).replace("your balance is", "").trim();
    }
}
