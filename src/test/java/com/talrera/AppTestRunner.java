package com.talrera;

import com.talrera.standin.StandInServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric runner of the app's tests and of StartApp: starts the stand-in game server once per JVM, before the
 * app's Application asks the dispatch address, and points the app at it through the "dispatch" and "wechat" properties.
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
                System.setProperty("wechat", server.weChatAddress());
                // This host has no network: what asks an outside host (the web SDK's core download) goes to a closed
                // local port instead of looking the host up.
                ProxySelector.setDefault(new ProxySelector() {
                    @Override
                    public List<Proxy> select(URI uri) {
                        boolean local = "127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost());
                        return Collections.singletonList(local ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
                    }

                    @Override
                    public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                    }
                });
            }
        }
    }

    /**
     * Each test is a fresh start of the app. The app's classes (and their statics) outlive a test in the sandbox, so the
     * app-wide EventBus would still hold the subscribers (activities, Home's dialog queue) and sticky events of earlier
     * tests, which then answer this test's events; it is dropped before the Application starts.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Field bus = sandbox.getRobolectricClassLoader().loadClass("de.greenrobot.event.EventBus").getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Nor does a fresh start hold the IM link an earlier test's home opened (it would keep reconnecting).
        sandbox.getRobolectricClassLoader().loadClass("com.talrera.net.im.IMClient").getMethod("disconnect").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // ButterKnife's click debounce is re-armed by a main-looper post, which a test that ends right after a click
        // leaves behind: every later click of the JVM would be dropped.
        Field armed = sandbox.getRobolectricClassLoader().loadClass("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        armed.setAccessible(true);
        armed.set(null, true);
        // Nor the game an earlier test played (a room link would first ask about it, then open nothing).
        ClassLoader app = sandbox.getRobolectricClassLoader();
        app.loadClass("com.talrera.module.base.MyContext").getField("gameState")
                .set(null, app.loadClass("com.talrera.module.wawajiLive.GameState").getConstructor().newInstance());
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                // The app's classes are instrumented, which also makes them public: ART lets EventBus call a public
                // onEvent method of an anonymous subscriber, the JVM only when its class is public.
                .addInstrumentedPackage("com.talrera.")
                // Instrumenting also gives a class a public no-argument constructor: a dialog the system re-creates
                // must have its own (the hold-machine offer is shown over the room).
                .doNotInstrumentClass("com.talrera.view.dialog.hold_machine_dialog.HoldMachineDialog")
                .doNotAcquirePackage("com.talrera.standin")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }
}
