package com.talrera;

import com.talrera.standin.StandInServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner of the app's tests and of StartApp: starts the stand-in game server once per JVM, before the
 * app's Application asks the dispatch address, and points the app at it through the "dispatch" property.
 * The server's classes are shared with the sandbox, so tests see the state the app changed.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static StandInServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (AppTestRunner.class) {
            if (server == null) {
                server = StandInServer.start(0, 0);
                System.setProperty("dispatch", server.dispatchAddress());
            }
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                // The app's classes are instrumented, which also makes them public: ART lets EventBus call a public
                // onEvent method of an anonymous subscriber, the JVM only when its class is public.
                .addInstrumentedPackage("com.talrera.")
                .doNotAcquirePackage("com.talrera.standin")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }
}
