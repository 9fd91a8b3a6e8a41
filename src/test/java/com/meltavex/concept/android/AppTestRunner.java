package com.meltavex.concept.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs each test in a sandbox of its own, as if the app's process had just started: the app keeps
 * its process state (session, DAOs, services) in static singletons, which a shared sandbox would
 * carry from one test into the next.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // A class name that exists nowhere makes the configuration, and so the sandbox, unique.
        // The codecs' JNI classes (and the metadata they return) load from the JVM's own class
        // loader: a native library binds to one class loader, and every sandbox has its own.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(marker(method))
                .doNotAcquirePackage("com.meltavex.mobile.android.music.ugc.codec")
                .doNotAcquirePackage("com.meltavex.mobile.android.audio")
                .build();
    }

    /**
     * Drops the test's sandbox from Robolectric's sandbox cache, which would otherwise keep every
     * test's process (a whole app with its data) in the heap until the test JVM ends.
     */
    @Override
    protected void finallyAfterTest(FrameworkMethod method) {
        super.finallyAfterTest(method);
        try {
            Object manager = field(RobolectricTestRunner.class, "sandboxManager").get(this);
            Map<?, ?> cache = (Map<?, ?>) field(manager.getClass(), "sandboxesByKey").get(manager);
            synchronized (manager) {
                for (Iterator<?> keys = cache.keySet().iterator(); keys.hasNext(); ) {
                    Object key = keys.next();
                    Object config = field(key.getClass(), "instrumentationConfiguration").get(key);
                    if (!((InstrumentationConfiguration) config).shouldAcquire(marker(method))) {
                        keys.remove();
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String marker(FrameworkMethod method) {
        return "process." + method.getDeclaringClass().getName() + "." + method.getName();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
