package com.talrera.module.app;

/**
 * EventBus message: a code in what, an optional payload in obj or arg. Two events are equal when
 * their codes are, so removeStickyEvent(MsgEvent.obtain(code)) drops the sticky one of that code.
 */
public class MsgEvent {

    public int what;
    public Object obj;
    public int arg;

    public MsgEvent() {
    }

    public static MsgEvent obtain(int what) {
        MsgEvent event = new MsgEvent();
        event.what = what;
        return event;
    }

    public static MsgEvent obtain(int what, Object obj) {
        MsgEvent event = obtain(what);
        event.obj = obj;
        return event;
    }

    public static MsgEvent obtainInt(int what, int arg) {
        MsgEvent event = obtain(what);
        event.arg = arg;
        return event;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MsgEvent && ((MsgEvent) o).what == what;
    }

    @Override
    public int hashCode() {
        return what;
    }

    @Override
    public String toString() {
        return "MsgEvent{what=" + what + ", arg=" + arg + ", obj=" + obj + "}";
    }
}
