package com.talrera.util;

/**
 * Runs conditionRun() once, when all n Runnables handed out by add() have run (e.g. after n
 * images have loaded).
 */
public abstract class ConditionRunner {

    private final int mCount;
    private int mDone;

    public ConditionRunner(int n) {
        mCount = n;
    }

    public abstract void conditionRun();

    /** One of the n conditions; running it more than once counts once. */
    public Runnable add() {
        return new Runnable() {
            private boolean ran;

            @Override
            public void run() {
                if (ran) return;
                ran = true;
                boolean fire;
                synchronized (ConditionRunner.this) {
                    fire = ++mDone == mCount;
                }
                if (fire) conditionRun();
            }
        };
    }
}
