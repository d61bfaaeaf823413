package com.talrera.room;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.bean.WaWaListInfo;
import com.talrera.module.app.App;
import com.talrera.module.wawajiLive.WaWaFragment;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.net.im.IMClient;
import com.talrera.net.im.IMReceiverHandler;
import com.talrera.net.im.OnStreamOpenRunner;
import com.talrera.util.NoFastClickUtils;
import com.talrera.view.dialog.handledialog.SuccessFailDialog;
import com.ruicong.fkwwc.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/** What the room tests share: a signed-in user with the IM open (as Home leaves it), entering a room as the lists do. */
final class Room {
    private Room() {
    }

    /** Lets the app run (real time too: the stand-in answers on its own threads) until the condition holds. */
    static void await(String what, BooleanSupplier cond) {
        for (int i = 0; i < 150; i++) {
            if (cond.getAsBoolean()) return;
            Host.settle(100);
        }
        fail(what);
    }

    /** Signs the user in and opens the IM link the way HomeActivity does after login. */
    static void signIn(String token) throws Exception {
        fresh();
        Host.signIn(token);
        serve(user(App.myAccount.data.user_id), "amount", user(App.myAccount.data.user_id).get("amount"));
        IMClient.connect();
        await("IM stream open", () -> IMReceiverHandler.isOpenStream
                && AppTestRunner.server.imChannel(App.myAccount.data.user_id) != null);
    }

    /**
     * The app's statics outlive a test in the sandbox, whose clock starts over near 0: the tasks waiting for the IM
     * stream and the double-tap guard's last tap (it would swallow a first tap made less than 600 ms after that "epoch")
     * start fresh, as at an app start (AppTestRunner starts the game state afresh).
     */
    static void fresh() throws Exception {
        // Animation frames come as the clock moves, as on a device (Robolectric's default runs an animation to its end
        // within one idle, moving the clock past the result dialog's 10 s).
        ShadowChoreographer.setPaused(true);
        IMReceiverHandler.onStreamOpenRunner = new OnStreamOpenRunner();
        for (String f : new String[]{"lastClickTime", "lastNoDelayClickTime"}) {
            Field last = NoFastClickUtils.class.getDeclaredField(f);
            last.setAccessible(true);
            last.set(null, Long.MIN_VALUE / 2);
        }
    }

    /** Opens a room as the room list does (WaWaLiveRoomActivity.start with the list's info) and waits for its data. */
    static WaWaLiveRoomActivity enter(String roomId) {
        return open(roomId).get();
    }

    /** Like enter, keeping the activity's controller (to take it through pause..destroy as the system does). */
    static ActivityController<WaWaLiveRoomActivity> open(String roomId) {
        WaWaListInfo info = new WaWaListInfo();
        info.setRoomId(roomId);
        long asked = calls("roomController/audienceList {roomId=" + roomId + "}");
        Host.grant();
        Host.wifi();
        ActivityController<WaWaLiveRoomActivity> c = Robolectric.buildActivity(WaWaLiveRoomActivity.class,
                new Intent(App.app, WaWaLiveRoomActivity.class).putExtra("info", info)).setup();
        Host.onTop(c.get());
        // The room asks its audience once the room data is shown.
        await("room data", () -> calls("roomController/audienceList {roomId=" + roomId + "}") > asked);
        return c;
    }

    static WaWaFragment fragment(WaWaLiveRoomActivity a) {
        return (WaWaFragment) a.getSupportFragmentManager().findFragmentByTag("wawa");
    }

    static String text(WaWaLiveRoomActivity a, String id) {
        return ((TextView) Host.view(a, id)).getText().toString();
    }

    /** The dialog fragment of that class the room shows now (other than the "waiting for the machine" one), or null. */
    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T dialog(WaWaLiveRoomActivity a, Class<T> type) {
        for (Fragment f : fragment(a).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && !"ready".equals(f.getTag()) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) return (T) f;
        }
        return null;
    }

    /** A finger on a steering button: down, a moment, up. */
    static void press(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Host.settle(200);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 5, 5, 0));
        Host.settle(200);
    }

    private static final List<Runnable> undo = new ArrayList<>();

    /** Changes a value of the stand-in's data for this test only (see restore). */
    static void serve(Map<String, Object> row, String key, Object value) {
        synchronized (AppTestRunner.server.store) {
            Object old = row.put(key, value);
            undo.add(() -> row.put(key, old));
        }
    }

    /** The machine of that room catches with this rate, for this test only. */
    static void rate(String roomId, double rate) {
        serve(row("rooms", "roomId", roomId), "catchRate", rate);
    }

    /** Puts back what the test changed on the stand-in (the users' coins it spent included). */
    static void restore() {
        synchronized (AppTestRunner.server.store) {
            for (int i = undo.size() - 1; i >= 0; i--) undo.get(i).run();
        }
        undo.clear();
    }

    static Map<String, Object> row(String list, String field, String value) {
        for (Map<String, Object> r : AppTestRunner.server.store.rows(list)) if (value.equals(String.valueOf(r.get(field)))) return r;
        throw new AssertionError(list + " " + value);
    }

    /** The stand-in's row of that user. */
    static Map<String, Object> user(String uid) {
        return row("users", "user_id", uid);
    }

    static int coins(String uid) {
        synchronized (AppTestRunner.server.store) {
            return Integer.parseInt(String.valueOf(user(uid).get("amount")));
        }
    }

    /** How many API calls the stand-in heard that start with this text. */
    static long calls(String prefix) {
        synchronized (AppTestRunner.server.calls) {
            return AppTestRunner.server.calls.stream().filter(c -> c.startsWith(prefix)).count();
        }
    }

    /** Taps "start" and waits until the round runs; returns its flow. */
    static String start(WaWaLiveRoomActivity a) {
        Host.view(a, "r0").performClick();
        await("the round starts", () -> fragment(a).mState.isPlaying());
        Host.settle(100);
        return fragment(a).mState.flow;
    }

    /** Taps "catch" and waits for the result dialog. */
    static SuccessFailDialog grab(WaWaLiveRoomActivity a) {
        Host.view(a, "k7").performClick();
        await("the result", () -> dialog(a, SuccessFailDialog.class) != null);
        return dialog(a, SuccessFailDialog.class);
    }

    /** What a result dialog shows: "win", "fail" or "guaranteed" (保夹). */
    static String kind(DialogFragment d) {
        View v = d.getView();
        if (v.findViewById(R.id.k0).getVisibility() == View.VISIBLE) return "fail";
        return v.findViewById(R.id.j4).getVisibility() == View.VISIBLE ? "guaranteed" : "win";
    }

    static String text(DialogFragment d, int id) {
        return ((TextView) d.getView().findViewById(id)).getText().toString();
    }
}
