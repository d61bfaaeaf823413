/*
 * Settings screen with per-account switches for background music and sound, an update row, an
 * about link and logout. initData loads each switch from preferences keyed by the user id, seeding
 * true when no value exists, and then attaches listeners that write changes back. The music switch
 * also updates App.isSound and posts a MusicBackground event. The update row and a version dot are
 * shown from stored version preferences.
 */
package com.talrera.module.myinfo.settings;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.bean.EventTypes;
import com.talrera.bean.xml.Version;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.MyContext;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.common.UpdateDialog;
import com.talrera.module.kefu.KefuLogin;
import com.talrera.module.myinfo.about.AboutActivity;
import com.talrera.module.wawajiLive.GameState;
import com.talrera.net.im.IMClient;
import com.talrera.util.ACache;
import com.talrera.util.APPUtils;
import com.talrera.util.SPUtils;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

public class SettingsActivity extends BaseActivity {
    @BindView(R.id.ue)
    Switch mSwiBackMusic;
    @BindView(R.id.uf)
    Switch mSwiSound;

    @BindView(R.id.a2f)
    RelativeLayout mUpdateFrame;

    @BindView(R.id.qs)
    RelativeLayout mRlAbout;

    @BindView(R.id.z7)
    TextView mTvLogOut;

    @BindView(R.id.a0s)
    TextView mTvSettingsDot;

    @Override
    protected int getContentView() {
        return R.layout.bi;
    }

    @Override
    protected void initData() {
        //背景音乐初始化
        if (SPUtils.contains(this, App.myAccount.data.user_id + "wwj_music")) {
            boolean bkMusic = (boolean) SPUtils.get(this, App.myAccount.data.user_id + "wwj_music", false);
            mSwiBackMusic.setChecked(bkMusic);
        } else {
            // First visit for this account: the key, the user id followed by the suffix (user 42
            // gives "42wwj_music"), is seeded as true, so music starts on.
            SPUtils.put(this, App.myAccount.data.user_id + "wwj_music", true);
            mSwiBackMusic.setChecked(true);
        }


        //声音初始化
        if (SPUtils.contains(this, App.myAccount.data.user_id + "sound_control")) {
            boolean soundOn = (boolean) SPUtils.get(this, App.myAccount.data.user_id + "sound_control", false);
            mSwiSound.setChecked(soundOn);
        } else {
            SPUtils.put(this, App.myAccount.data.user_id + "sound_control", true);
            mSwiSound.setChecked(true);
        }

        // Listeners are attached only after the initial setChecked calls, so loading the stored
        // state neither rewrites preferences nor posts an event.
        mSwiSound.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                SPUtils.put(SettingsActivity.this, App.myAccount.data.user_id + "sound_control", true);
            } else {
                SPUtils.put(SettingsActivity.this, App.myAccount.data.user_id + "sound_control", false);
            }
        });

        mSwiBackMusic.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                SPUtils.put(SettingsActivity.this, App.myAccount.data.user_id + "wwj_music", true);
            } else {
                SPUtils.put(SettingsActivity.this, App.myAccount.data.user_id + "wwj_music", false);
            }
            // Unlike the sound switch, this one also updates the shared App.isSound flag and tells
            // EventBus subscribers the new state.
            App.isSound = b;
            EventTypes.MusicBackground background = new EventTypes.MusicBackground();
            background.open = b;
            EventBus.getDefault().post(background);
        });
        checkUpdate();
    }

    /**
     * 检測新更新
     */
    private void checkUpdate() {
        // Without a stored latest_ver, the running App.curVersion is passed to needUpdate instead.
        String ver = (String) SPUtils.get(this, "latest_ver", App.curVersion);
        mUpdateFrame.setVisibility(APPUtils.needUpdate(ver) ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.qs, R.id.z7, R.id.a2f})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a2f:
                // The dialog content comes entirely from preferences; each missing value becomes
                // an empty string.
                Version version = new Version();
                version.url = (String) SPUtils.get(this, "apk_url", "");
                version.content = (String) SPUtils.get(this, "alwefjinfo", "");
                version.ver = (String) SPUtils.get(this, "latest_ver", "");
                UpdateDialog.newInstance(version).show(getSupportFragmentManager(), null);
                break;
            case R.id.qs:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.z7:
                MessageDialog.newCleanIns().setMsg("是否退出登录?").showClose(false)
                        .setOnClickListener(v -> {
                            // Runs only after the user confirms: drops the cached account,
                            // disconnects IM and the kefu login, clears the session through
                            // App.cleanAndKick, marks an account switch and replaces the game
                            // state with a fresh one.
                            ACache.get(App.mContext).remove("save_my_account_data");
                            IMClient.disconnect();
                            KefuLogin.logout();
                            App.cleanAndKick(this);
                            App.isSwicthAccount = true;
                            MyContext.gameState = new GameState();
                        }).showAllowingLoss(getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so the dot reflects changes made while another screen was open.
        boolean versionDot = (boolean) SPUtils.get(this, "versionDot", false);
        if (versionDot) {
            mTvSettingsDot.setVisibility(View.VISIBLE);
        } else {
            mTvSettingsDot.setVisibility(View.GONE);
        }
    }
}
