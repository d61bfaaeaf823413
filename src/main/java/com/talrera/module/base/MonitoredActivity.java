/*
 * Broadcasts this Activity's create, start, stop and destroy callbacks to a list of registered
 * listeners. Each callback runs the platform's own step first and then tells every listener
 * registered at that moment, passing this Activity. LifeCycleAdapter lets a listener handle only
 * the events it cares about.
 */
package com.talrera.module.base;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * An Activity that tells registered listeners when it starts, stops and is destroyed, so that
 * work it started (APPUtils.startBackgroundJob) can follow its life cycle.
 */
public class MonitoredActivity extends Activity {

    /**
     * Holds each listener at most once, in the order it was added, and notifies them in that
     * order; add and remove are not synchronized, so they belong on the main thread.
     */
    private final ArrayList<LifeCycleListener> mListeners = new ArrayList<>();

    public interface LifeCycleListener {
        void onActivityCreated(MonitoredActivity activity);

        void onActivityDestroyed(MonitoredActivity activity);

        void onActivityStarted(MonitoredActivity activity);

        void onActivityStopped(MonitoredActivity activity);
    }

    /**
     * Implements every callback as a no-op, so a subclass overrides only the events it needs.
     */
    public static class LifeCycleAdapter implements LifeCycleListener {
        public void onActivityCreated(MonitoredActivity activity) {
        }

        public void onActivityDestroyed(MonitoredActivity activity) {
        }

        public void onActivityStarted(MonitoredActivity activity) {
        }

        public void onActivityStopped(MonitoredActivity activity) {
        }
    }

    /**
     * The contains check uses equals, so adding the same listener twice still gives one call per
     * event.
     */
    public void addLifeCycleListener(LifeCycleListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void removeLifeCycleListener(LifeCycleListener listener) {
        mListeners.remove(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loop walks a copy of the list, so a listener that removes itself, or adds another,
        // while being called cannot break the iteration; a listener added now is first called on
        // the next event.
        for (LifeCycleListener l : new ArrayList<>(mListeners)) l.onActivityCreated(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifeCycleListener l : new ArrayList<>(mListeners)) l.onActivityDestroyed(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifeCycleListener l : new ArrayList<>(mListeners)) l.onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleListener l : new ArrayList<>(mListeners)) l.onActivityStopped(this);
    }
}
