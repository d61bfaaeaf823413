/*
 * Lets the player file an appeal for the current game from inside the room. The flow and room id
 * travel in the arguments, the reason list is fetched when the view is created, and picking a
 * reason enables the submit button. send checks the reason's minimum text length, posts the appeal
 * once at a time, and on success records the flow and closes. reasons is shared with the adapter
 * and changes only on the main thread.
 */
package com.talrera.module.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrera.bean.AppealEntity;
import com.talrera.bean.AppealListInfo;
import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.appeal.AppealListAdapter;
import com.talrera.module.appeal.IAppealMVP;
import com.talrera.module.base.MyContext;
import com.talrera.net.Tcallback;
import com.talrera.util.ToastUtil;
import com.ruicong.fkwwc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏中申诉: the appeal form of AppealActivity as a dialog over the room, for the running game
 * (flow). A sent appeal marks the flow in MyContext.gameState.appealedFlow, so the room refuses a
 * second one for the same game.
 */
public class AppealDialog extends ExposedDialogFragment {

    /**
     * The adapter is given this same list object, so the fetch and select change rows by editing
     * the list and then calling notifyDataSetChanged.
     */
    private final List<AppealListInfo> reasons = new ArrayList<>();
    private AppealListAdapter adapter;
    private TextView tvSubmit;
    private String flow;
    private String roomId;
    /**
     * -1 means no reason is picked; send does nothing until select sets a real position.
     */
    private int selectedPos = -1;
    /**
     * Set while an appeal request is in flight, so a second tap cannot send a duplicate; it is
     * cleared when the answer arrives.
     */
    private boolean sending;

    public static AppealDialog newInstance(String flow, String roomId) {
        Bundle args = new Bundle();
        args.putString("flow", flow);
        args.putString("roomId", roomId);
        AppealDialog dialog = new AppealDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.eu);
        // Assumes the dialog was made through newInstance, because a dialog with no arguments
        // fails here on getArguments().
        flow = getArguments().getString("flow");
        roomId = getArguments().getString("roomId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_appeal_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvSubmit = view.findViewById(R.id.appeal_submit);
        // Submit stays disabled until a reason is picked, so send is first reached with
        // selectedPos already set.
        tvSubmit.setEnabled(false);
        tvSubmit.setOnClickListener(v -> send());
        view.findViewById(R.id.appeal_close).setOnClickListener(v -> dismissAllowingStateLoss());

        RecyclerView rv = view.findViewById(R.id.appeal_reasons);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AppealListAdapter(R.layout.a7, reasons);
        adapter.setOnItemClickListener((a, v, position) -> select(position));
        rv.setAdapter(adapter);

        App.retrofit.create(IAppealMVP.Model.class).getMyAppeal(App.myAccount.data.sid, flow, roomId)
                .enqueue(new Tcallback<BaseEntity<AppealEntity>>() {
                    @Override
                    public void onCallback(BaseEntity<AppealEntity> entity, int code) {
                        // Stops on a failed call, an empty answer, or a dialog whose view is
                        // already gone, so a late answer never touches dead views.
                        if (code <= 0 || entity.data == null || entity.data.appeal_catalog == null || getView() == null) {
                            return;
                        }
                        // The list is replaced, not appended to, so a second answer cannot
                        // duplicate rows.
                        reasons.clear();
                        reasons.addAll(entity.data.appeal_catalog);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Exactly one row ends up flagged: picking position 2 of 4 sets rows 0, 1 and 3 false and row
     * 2 true.
     */
    private void select(int position) {
        selectedPos = position;
        for (int i = 0; i < reasons.size(); i++) {
            reasons.get(i).isSelceted = i == position;
        }
        adapter.notifyDataSetChanged();
        tvSubmit.setEnabled(true);
    }

    private void send() {
        // Drops taps while a request is pending or before any reason is picked.
        if (sending || selectedPos < 0) return;
        AppealListInfo reason = reasons.get(selectedPos);
        String caption = reason.caption;
        // With wordMinNumber 10, a caption of "abc" (length 3) shows the toast and stops; with
        // wordMinNumber 0 or less the caption is not checked at all.
        if (reason.wordMinNumber > 0 && (TextUtils.isEmpty(caption) || caption.length() < reason.wordMinNumber)) {
            ToastUtil.showToast(getContext(), getString(R.string.bo, reason.wordMinNumber));
            return;
        }
        // Set before the request is queued, so another tap made before the callback runs returns
        // at the first check.
        sending = true;
        App.retrofit.create(IAppealMVP.Model.class)
                .sendAppeal(App.myAccount.data.sid, flow, reason.problem_name, reason.id, caption)
                .enqueue(new Tcallback<BaseEntity>() {
                    @Override
                    public void onCallback(BaseEntity entity, int code) {
                        // Cleared before the other checks, so every return path leaves the dialog
                        // ready to send again.
                        sending = false;
                        // Like AppealActivity, success is told by the message text; a refused
                        // appeal (code <= 0) was already toasted by Tcallback.
                        if (entity == null || TextUtils.isEmpty(entity.msg) || getContext() == null) return;
                        if (entity.msg.contains(getString(R.string.e6))) {
                            // Uses the application context, which outlives this dialog as it is
                            // being dismissed.
                            ToastUtil.showToast(App.mContext, entity.msg);
                            // Records the appealed flow before closing, so the room's shared game
                            // state blocks a second appeal for this game.
                            MyContext.gameState.appealedFlow = flow;
                            dismissAllowingStateLoss();
                        } else if (code > 0) {
                            ToastUtil.showToast(App.mContext, entity.msg);
                        }
                    }
                });
    }
}
