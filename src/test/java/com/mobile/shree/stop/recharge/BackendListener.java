package com.mobile.shree.stop.recharge;

import backend.Backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.nio.file.Paths;

/**
 * Brings the stand-in back-end (stubs/backend) up once for the whole test JVM, outside
 * Robolectric's sandbox, and puts its seeded state back before each test.
 */
public class BackendListener extends RunListener {

    private static Backend backend;

    @Override
    public void testRunStarted(Description description) throws Exception {
        if (backend == null) {
            backend = Backend.start(System.getProperty("backend.address", "127.0.0.1"),
                    Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.txt")));
        }
    }

    @Override
    public void testStarted(Description description) {
        backend.reset();
    }
}
