/*
 * Holds one-shot tasks in a HashSet, so each Runnable instance is queued once and run order is
 * unspecified; execute runs them all and then empties the set.
 */
package com.talrera.net.im;

import java.util.HashSet;
import java.util.Set;

public class OnStreamOpenRunner {
    private Set<Runnable> pendingTask;

    public OnStreamOpenRunner() {
        pendingTask = new HashSet<>();
    }

    public void addTask(Runnable task){
        pendingTask.add(task);
    }

    public void removeTask(Runnable task){
        pendingTask.remove(task);
    }

    public void execute(){
        for (Runnable runnable : pendingTask) {
            runnable.run();
        }
        pendingTask.clear();
    }
}
