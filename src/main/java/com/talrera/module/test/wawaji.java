/*
 * A test screen that plays a live video stream and drives one machine by writing IQ stanza strings
 * through IMUtils. onCreate registers with EventBus, binds the views, starts the front stream and
 * requests a game start. When the start reply arrives, bean holds it and a gameStart stanza
 * carrying its flow is written. control then sends each move tagged with that same flow, so no
 * command goes out until a start has succeeded. Game results posted on EventBus appear as toasts.
 */
package com.talrera.module.test;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.bean.StartGameBean;
import com.talrera.bean.im.GameResult;
import com.talrera.media.IjkVideoView;
import com.talrera.net.RequestMode;
import com.talrera.net.im.IMUtils;
import com.talrera.util.APPUtils;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class wawaji extends Activity {


    @BindView(R.id.a3s)
    IjkVideoView video;
    @BindView(R.id.a4h)
    Button zuo;
    @BindView(R.id.tf)
    Button shang;
    @BindView(R.id.a4f)
    Button you;
    @BindView(R.id.a4e)
    Button xia;
    @BindView(R.id.a4g)
    Button zhua;
    @BindView(R.id.q8)
    Button reopen;
    /**
     * False while the front stream plays; the source button flips it after each switch, so presses
     * alternate front, top, front.
     */
    boolean showingTopStream;
    @BindView(R.id.tu)
    Button source;
    /**
     * Holds the last start reply. Its data.flow ties each command to the current game, and a
     * restart that returns a null body sets it back to null, which stops all commands.
     */
    StartGameBean bean;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted GameResult, because of the method's
     * name and parameter type.
     */
    public void onEventMainThread(GameResult result) {
        Toast.makeText(this, "hit:" + result.hit + "-flow:" + result.flow, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bn);

        EventBus.getDefault().register(this);

        ButterKnife.bind(this);

        // Playback starts at once; the game start below runs in parallel and does not wait for the
        // stream.
        video.setVideoURI(Uri.parse("http://live.example/stream/doll_front.flv"));

        video.start();

        // The start call uses fixed arguments. Failure is ignored, which leaves bean null, so
        // control sends nothing.
        APPUtils.getService(RequestMode.class).start("1234", "1").enqueue(new Callback<StartGameBean>() {
            @Override
            public void onResponse(Call<StartGameBean> call, Response<StartGameBean> response) {
                bean = response.body();
                if (bean == null) {
                    return;
                }
                IMUtils.writeString("<iq id=\"f4eda302\" type=\"set\" from=\"10087@mk\" to=\"TestMachine1@doll\" roomid=\"2\">" +
                        "\t<query xmlns=\"jabber:iq:doll:gameStart\"><flow>" +
                        response.body().data.flow +
                        "</flow><req>StartNew</req>" +
                        "\t</query></iq>");
            }

            @Override
            public void onFailure(Call<StartGameBean> call, Throwable t) {

            }
        });
    }

    public void control(String req) {
        // Before any successful start reply there is no flow to send, so the command is dropped.
        if (bean == null) {
            return;
        }
        IMUtils.writeString("<iq id=\"f4eda302\" type=\"set\" from=\"10087@mk\" to=\"TestMachine1@doll\" roomid=\"2\">" +
                "\t<query xmlns=\"jabber:iq:doll:operatDoll\">" +
                "\t\t<req>" + req + "</req>" +
                "\t\t<flow>" + bean.data.flow + "</flow>" +
                "\t</query></iq>");
    }

    @OnClick({R.id.a4h, R.id.tf, R.id.a4f, R.id.a4e, R.id.a4g, R.id.q8, R.id.tu})
    public void onViewClicked(View view) {
        // Each arrow button and the catch button map to a req string; q8 restarts the game the
        // same way onCreate does, and tu swaps the stream.
        switch (view.getId()) {
            case R.id.a4h:
                control("MoveLeft");
                break;
            case R.id.tf:
                control("MoveUp");
                break;
            case R.id.a4f:
                control("MoveRight");
                break;
            case R.id.a4e:
                control("MoveDown");
                break;
            case R.id.a4g:
                control("Catch");
                break;
            case R.id.q8:
                // The restart reply replaces bean, so commands sent after it arrives carry the new
                // flow.
                APPUtils.getService(RequestMode.class).start("1234", "1").enqueue(new Callback<StartGameBean>() {
                    @Override
                    public void onResponse(Call<StartGameBean> call, Response<StartGameBean> response) {
                        bean = response.body();
                        if (bean == null) {
                            return;
                        }
                        IMUtils.writeString("<iq id=\"f4eda302\" type=\"set\" from=\"10087@mk\" to=\"TestMachine1@doll\" roomid=\"2\">" +
                                "\t<query xmlns=\"jabber:iq:doll:gameStart\"><flow>" +
                                response.body().data.flow +
                                "</flow><req>StartNew</req>" +
                                "\t</query></iq>");

                        Toast.makeText(wawaji.this, "重新开始了", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<StartGameBean> call, Throwable t) {

                    }
                });

                break;
            case R.id.tu:
                // The current stream is stopped before the other URI is set and started.
                video.stopPlayback();
                if (showingTopStream) {
                    video.setVideoURI(Uri.parse("http://live.example/stream/doll_front.flv"));
                } else {
                    video.setVideoURI(Uri.parse("http://live.example/stream/doll_top.flv"));
                }
                video.start();
                showingTopStream = !showingTopStream;
                break;
        }

        // Runs after every click, including restart and stream swap, and sends ButtonRelease with
        // whatever flow bean holds at that moment; while a restart reply is pending, it still uses
        // the old flow.
        control("ButtonRelease");


    }
}
