/*
 * Asks, after the app restarts during a game, whether to resume or abandon it, with a countdown on
 * the resume button. onCreate fills the MessageDialog text and registers cancelGame as the dismiss
 * callback. onViewCreated works out the remaining time from the saved GameRestore and runs a
 * CountDownTimer that dismisses the dialog at zero. Resuming clears the dismiss callback and opens
 * WaWaLiveRoomActivity with the room id and a "restore" flag, while any other dismissal runs
 * cancelGame, which sends outRoom or giveUpKeep depending on playing. Each step is written to
 * LogService.
 */
package com.talrera.module.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrera.bean.BaseBean;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.WaWaListInfo;
import com.talrera.bean.wwjlive.GiveUpKeepEntity;
import com.talrera.module.app.App;
import com.talrera.module.wawajiLive.IWawaMVP;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.net.Tcallback;
import com.talrera.repository.GameRestore;
import com.talrera.service.LogService;
import com.ruicong.fkwwc.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description: 游戏中重启
 */
public class RestoreGameDialog extends MessageDialog {
    private GameRestore game;
    /**
     * True when the game was still in play; it selects the fixed 10 second window and the outRoom
     * request instead of giveUpKeep.
     */
    private boolean playing;
    private String logContent = "游戏中重启应用继续游戏弹窗";

    public static RestoreGameDialog newInstance(GameRestore game, boolean playing) {

        Bundle args = new Bundle();

        RestoreGameDialog fragment = new RestoreGameDialog();
        fragment.setArguments(args);
        fragment.game = game;
        fragment.playing = playing;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMsg("您有正在进行中的游戏是否继续?");
        setButton("放弃游戏，下次再来", "继续游戏(0s)");
        setTitle("");
        setImageSrc(R.drawable.xt);
        // With no saved game the dialog closes before the dismiss callback is registered, so no
        // request is sent.
        if (game == null) {
            dismissAllowingStateLoss();
            return;
        }
        setOnDismissListening((dialog) -> cancelGame());
        showClose(false);
    }

    private long mils;//毫秒
    private CountDownTimer mTimer;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (game == null) return;

        // Time elapsed since the saved timestamp, clamped at 0 so a timestamp in the future counts
        // as no time passed.
        long deltaT = Math.max(System.currentTimeMillis() - game.getTime(), 0);
        mils = 10 * 1000;
        if (!playing) {
            // Outside play, the window is whatever remains of 18000 ms if caught or 48000 ms
            // otherwise, capped at 10000 and floored at 0. For example, not caught with 42000 ms
            // elapsed gives 6000, and caught with 20000 ms elapsed gives 0.
            mils = game.isCatched() ? Math.min(Math.max(60 * 300 - deltaT, 0), mils) : Math.min(Math.max(60 * 800 - deltaT, 0), mils);
        }

        TextView positive = view.findViewById(R.id.pb);

        // CountDownTimer delivers its first tick at start, so the extra 200 ms makes a full window
        // read 10200 / 1000 = 10 seconds instead of 9.
        mTimer = new CountDownTimer(mils + 200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // mils tracks the time left so onClick can refuse a resume in the final second.
                mils = millisUntilFinished;
                positive.setText(String.format("继续游戏(%ds)", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mils = 0;
                positive.setText(String.format("继续游戏(%ds)", 0));
                LogService.writeLog(App.mContext, logContent + "：" + "超时自动放弃");
                // Dismissing on timeout triggers the registered dismiss callback, which gives the
                // game up.
                dismissAllowingStateLoss();
            }
        };

        mTimer.start();
        LogService.writeLog(App.mContext, "弹出" + logContent);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pb) {
            // With less than 1000 ms left, including a zero window, the resume tap is ignored.
            if (mils < 1000) return;
            // The callback is cleared before dismiss() so that resuming does not also abandon the
            // game.
            setOnDismissListening(null);
            WaWaListInfo info = new WaWaListInfo();
            info.setRoomId(game.getRoom());

            Intent intent = new Intent(getContext(), WaWaLiveRoomActivity.class);
            intent.putExtra("info", info).putExtra("restore", true);
            getContext().startActivity(intent);
            dismiss();
            LogService.writeLog(App.mContext, logContent + "：" + "点击继续游戏");
        } else if (v.getId() == R.id.og) {
            LogService.writeLog(App.mContext, logContent + "：" + "点击下次再来");
            // The other two buttons only log here and then leave the handling to MessageDialog.
            super.onClick(v);
        } else if (v.getId() == R.id.jh) {
            LogService.writeLog(App.mContext, logContent + "：" + "点击关闭");
            super.onClick(v);
        }
    }

    private void cancelGame() {
        // Both requests are fire-and-forget; responses and failures are ignored.
        if (playing) {
            App.retrofit.create(IWawaMVP.Model.class).outRoom(App.myAccount.data.sid, game.getRoom()).enqueue(new Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                }
            });
        } else {
            App.retrofit.create(IWawaMVP.Model.class).giveUpKeep(App.myAccount.data.getSid(), game.getMachineId())
                    .enqueue(new Tcallback<BaseEntity<GiveUpKeepEntity>>() {
                        @Override
                        public void onCallback(BaseEntity<GiveUpKeepEntity> entity, int t) {
                        }
                    });
        }
    }
}
