/*
 * Runs one capsule-machine game screen. It loads the machine and the user's balance from the
 * server, shows the machine's awards in an auto-scrolling strip and recent wins in a flipper, and
 * plays each spin as a chain of animations that ends in a result dialog. A left-button spin draws
 * a random award locally without a server call, while a right-button spin asks the server for the
 * result and the new balance. A LiveData boolean in GashaponControl enables or disables the
 * controls: it goes false when a spin starts and true once the spin's dialog is handled.
 * Background music and short sound effects use two separate MediaPlayer instances tied to the
 * activity lifecycle.
 */
package com.talrera.module.gashapon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.GashaponAwardInfo;
import com.talrera.bean.GashaponBean;
import com.talrera.bean.GashaponList;
import com.talrera.bean.live.GashaponResultIq;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.coin.buycoin.QueryProductOrderBean;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.common.ScreenPUtils;
import com.talrera.module.common.StatusBarUtil;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.module.main.HomeActivity;
import com.talrera.net.DollService;
import com.talrera.net.Tcallback;
import com.talrera.util.NoFastClickUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.AutoScrollRecyclerView;
import com.talrera.view.FrameAnimiImage;
import com.talrera.view.dialog.handledialog.ITwoBtnExtendClickListener;
import com.ruicong.fkwwc.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class GashaponGameActivity extends BaseActivity {

    @BindView(R.id.mn)
    AdapterViewFlipper flipper;
    @BindView(R.id.s3)
    AutoScrollRecyclerView rv;
    @BindView(R.id.wx)
    TextView tvCoin;
    @BindView(R.id.zt)
    TextView tvPayCoin;
    @BindView(R.id.ao)
    LottieAnimationView animDrop;
    @BindView(R.id.aq)
    LottieAnimationView animShake;
    @BindView(R.id.a32)
    View vHead;
    @BindView(R.id.a2t)
    View vBottom;
    @BindView(R.id.hg)
    Guideline glBottom;
    @BindView(R.id.a31)
    View vGashaponLeft;
    @BindView(R.id.qz)
    RelativeLayout rlBroadcast;
    @BindView(R.id.k6)
    ImageView ivGift;
    @BindView(R.id.jd)
    ImageView ivCharge;
    @BindView(R.id.l5)
    ImageView ivRight;
    @BindView(R.id.kg)
    ImageView ivLeft;
    @BindView(R.id.ml)
    ImageView llBack;
    @BindView(R.id.iw)
    FrameAnimiImage ivAnimGuang;

    private GashaponHeadAdapter gashaponHeadAdapter;
    private RecyclerAdapter<GashaponBean.Inner> adapter;
    /**
     * True while the last 2019 event reported false, so the next true event reloads the room.
     */
    private boolean shouldReload;
    private GashaponControl gashaponControl;
    /**
     * Lets one programmatic click from the result dialog's replay button skip the click debounce.
     */
    private boolean isAutoBegin;
    /**
     * Award shown in the result dialog: the server sets it on right spins, and left spins build it
     * from a random local award.
     */
    private GashaponAwardInfo.GashaponAward gashaponAward;
    /**
     * Set by a 506 reply; showSuccessFailDialog clears it and shows the top-up dialog instead of a
     * result.
     */
    private boolean isCoinNotEnough;
    /**
     * Side of the current spin: 0 for left (local draw), 1 for right (server draw).
     */
    private int clickPosition;
    private GashaponBean gashaponBean;
    private MediaPlayer pressMediaPlayer;
    /**
     * Chooses pause or full release in handleMediaPlayerRelease; onStop sets it true and onDestroy
     * sets it false.
     */
    private boolean isPasueMusic;
    private String eggId;
    private List<GashaponBean.Inner> awardInfos;

    /**
     * Indexed by playOtherMusic's num, which can also be the result dialog's type constant.
     */
    private String[] soundFiles = {"gashapon_niu.mp3", "gashapon_fail.mp3", "gashapon_win.mp3", "gashapon_shake.mp3", "gashapon_drop.mp3", "caozuodianji.mp3"};

    private String[] songArray = {"gashapon_bg.mp3"};
    private MediaPlayer mediaPlayer;
    /**
     * Loaded per user in initSP and gates only the effects, not the background music.
     */
    private boolean isSound = true; // 是否播放音效

    /**
     * Passes the machine id as the "eggId" extra, which initData reads unless onCreate already
     * restored it from saved state.
     */
    public static void start(Context context, String eggId) {
        Intent intent = new Intent(context, GashaponGameActivity.class);
        intent.putExtra("eggId", eggId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.ad;
    }

    @Override
    protected void initData() {
        // eggId is empty here only on a fresh launch; after recreation, onCreate has already set
        // it from the saved bundle.
        if (TextUtils.isEmpty(eggId)) {
            this.eggId = getIntent().getStringExtra("eggId");
        }
        resizeHead();
        ivAnimGuang.startAnimation();

        // The ViewModel starts at true so the controls are enabled before any spin; the observer
        // then copies every later value onto the back, gift, charge, left, right and side reward
        // views.
        gashaponControl = ViewModelProviders.of(this).get(GashaponControl.class);
        gashaponControl.getData().setValue(true);
        gashaponControl.getData().observe(this, enabled -> setViewEnable(enabled, llBack,
                ivGift, ivCharge, ivRight, ivLeft, vGashaponLeft));

        adapter = new RecyclerAdapter<GashaponBean.Inner>(this, R.layout.g7) {
            @Override
            protected void convert(BaseViewHolder helper, GashaponBean.Inner item) {
                // The looping strip can report positions past the end of the data, so the index
                // wraps: with 4 awards, adapter position 9 shows award 9 % 4 = 1.
                int position = helper.getAdapterPosition();
                if (adapter.getData().size() > 0) {
                    int index;
                    if (position >= adapter.getData().size()) {
                        index = position % adapter.getData().size();
                    } else {
                        index = position;
                    }
                    helper.setImageUrl(R.id.jr, adapter.getData().get(index).getIcon());
                }
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        // A tap anywhere on the strip acts like a tap on the gift button and goes through the same
        // debounce in onViewClicked.
        rv.setRvOnClickListener(new AutoScrollRecyclerView.RvOnClickListener() {
            @Override
            public void onClick() {
                onViewClicked(ivGift);
            }
        });

        gashaponHeadAdapter = new GashaponHeadAdapter(this);
        flipper.setAdapter(gashaponHeadAdapter);
        // posIndex tracks the entry the flipper moves to. After the last queued win flips out,
        // packRoomGashapon collapses the list back to the single default entry and resets posIndex
        // to 0. With one entry, nothing changes.
        flipper.getOutAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (gashaponHeadAdapter.mData.size() == 1) {
                    return;
                }
                if (gashaponHeadAdapter.posIndex == gashaponHeadAdapter.mData.size() - 1) {
                    packRoomGashapon();
                } else {
                    gashaponHeadAdapter.posIndex++;
                }
            }
        });

        // The sound preference must be loaded before any click can call playOtherMusic; the room
        // request goes last because its callback fills the views set up above.
        initSP();
        showGuideIfNeeded();
        requestEnterRoom();
    }

    private void requestEnterRoom() {
        // The balance is copied into the account and shown before the machine null check, so the
        // coin label updates even when no machine comes back. A null body or any code other than
        // 200 leaves the screen unchanged.
        App.gamehallRetrofit.create(DollService.class)
                .getGashaponRoomInfo(App.myAccount.data.sid, eggId)
                .enqueue(new Tcallback<BaseEntity<GashaponList>>() {
                    @Override
                    public void onCallback(BaseEntity<GashaponList> entity, int code) {
                        if (entity == null || entity.code != 200 || entity.data == null) {
                            return;
                        }
                        GashaponList gashaponList = entity.data;
                        App.myAccount.data.amount = gashaponList.getUserAmount();
                        gashaponBean = gashaponList.getEggMachineInfo();
                        flushAmount();
                        if (gashaponBean == null) {
                            return;
                        }
                        int playCoin = gashaponBean.getPlayCoin();
                        // The price text shrinks as its digit count grows: 1500 coins gives 8, 500
                        // gives 10 and 50 gives 12, in sp, since setTextSize(float) uses sp.
                        float size;
                        if (playCoin > 999) {
                            size = 8;
                        } else if (playCoin > 99) {
                            size = 10;
                        } else {
                            size = 12;
                        }
                        tvPayCoin.setTextSize(size);
                        tvPayCoin.setText(getString(R.string.fo, gashaponBean.getPlayCoin()));
                        awardInfos = gashaponBean.getAwardInfos();
                        adapter.setNewData(awardInfos);
                        // The award list feeds the looping strip, and its first entry becomes the
                        // flipper's default header, so both depend on this response.
                        rv.setLoopEnabled(true);
                        rv.openAutoScroll();
                        packRoomGashapon();
                    }
                });
    }

    /**
     * Builds a header entry from the first award's icon and the machine title with no userid,
     * which makes the header adapter pick its machine-only template. Does nothing until the room
     * info has supplied awards.
     */
    private void packRoomGashapon() {
        if (awardInfos == null || awardInfos.isEmpty()) {
            return;
        }
        GashaponBean.Inner inner = awardInfos.get(0);
        GashaponResultIq.Hit hit = new GashaponResultIq.Hit();
        hit.avatar = inner.getIcon();
        hit.dollname = gashaponBean.getTitle();
        gashaponHeadAdapter.setNewData(hit);
    }

    private void resizeHead() {
        // Only notched screens change: the header ratio grows by the status bar height, so a
        // height of 24 gives "750:375", and the broadcast row moves to a vertical bias of 0.21.
        boolean hasNotch = ScreenPUtils.hasNotchScreen(this);
        if (hasNotch) {
            int rate = 351 + StatusBarUtil.getStatusBarHeight();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vHead.getLayoutParams();
            layoutParams.dimensionRatio = "750:" + rate;
            vHead.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) rlBroadcast.getLayoutParams();
            layoutParams1.verticalBias = 0.21f;
            rlBroadcast.setLayoutParams(layoutParams1);
        }
    }

    private void flushAmount() {
        // Enlarges and bolds only the text after the last full-width colon, so for a string ending
        // "：120" the spans cover "120". With no colon, lastIndexOf returns -1 and the spans cover
        // the whole string.
        String amount = getString(R.string.fq, App.myAccount.data.amount);
        int index = amount.lastIndexOf("：");
        SpannableString ss = new SpannableString(amount);
        ss.setSpan(new AbsoluteSizeSpan(15, true), index + 1, amount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), index + 1, amount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCoin.setText(ss);
    }

    /**
     * Null views are skipped; the Boolean from the LiveData is unboxed for each view.
     */
    private void setViewEnable(Boolean enabled, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
    }

    /**
     * The flag is stored per user under the user id plus "sound_control". A first visit writes
     * true, so isSound reads back true on that visit.
     */
    private void initSP() {
        if (!SPUtils.contains(getContext(), App.myAccount.data.user_id + "sound_control")) {
            SPUtils.put(getContext(), App.myAccount.data.user_id + "sound_control", true);
        }
        isSound = (boolean) SPUtils.get(getContext(), App.myAccount.data.user_id + "sound_control", false);
    }

    private void showGuideIfNeeded() {
        // The guide shows while the per-user "is_show_niudan_guide" flag is absent or true.
        boolean isShow = (boolean)SPUtils.get(App.mContext, App.myAccount.data.user_id + "is_show_niudan_guide", true);
        if (isShow) {
            GuideFragment.newInstance(GuideFragment.NIUDAN).showAllowingLoss(getSupportFragmentManager(), null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first start creates the background player; after onStop has paused it, the existing
        // player just resumes.
        playSong();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Setting isPasueMusic first makes handleMediaPlayerRelease pause the background player
        // instead of releasing it, so onStart can resume it; the effects player is released either
        // way.
        isPasueMusic = true;
        handleMediaPlayerRelease();
        if (flipper != null) {
            flipper.stopFlipping();
        }
        rv.stopToScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        flipper.startFlipping();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The strip resumes only after a stop and restart, matching the stopToScroll in onStop,
        // while the flipper restarts on every resume.
        rv.resumeScroll();
    }

    @OnClick({R.id.ml, R.id.k6, R.id.kg, R.id.l5, R.id.jd, R.id.a31})
    public void onViewClicked(View view) {
        // Clicks within 1000 ms of the previous one are dropped unless isAutoBegin was set by the
        // result dialog's replay button. The flag is cleared right after, so only that one replay
        // skips the check.
        if (NoFastClickUtils.isFastClickNoDelay(1000) && !isAutoBegin) {
            return;
        }
        isAutoBegin = false;
        switch (view.getId()) {
            case R.id.ml:
                finish();
                break;
            case R.id.k6:
            case R.id.a31:
                GashaponRewardActivity.start(this, gashaponBean);
                break;
            case R.id.kg: // 左转
                clickPosition = 0;
                // A left spin plays the first sound at once because no server call comes first; a
                // right spin plays it only when the server answers with 200.
                beginGame();
                playOtherMusic(0);
                break;
            case R.id.l5: // 右转
                clickPosition = 1;
                beginGame();
                break;
            case R.id.jd:
                playOtherMusic(5);
                BuyCoinNewActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * clickPosition holds the side for the whole spin, because showSuccessFailDialog, the replay
     * button and the delayed balance refresh all read it later.
     */
    private void beginGame() {
        if (clickPosition == 0) { //该按钮不调用接口
            if (gashaponBean == null) {
                return;
            }
            showButtonRotate(ivLeft);
        } else {
            // A 200 reply stores the new balance and the server-chosen award, then starts the same
            // rotation the left button uses; the label is redrawn later by handler message 1. A
            // 506 reply skips the animation and sets isCoinNotEnough before calling
            // showSuccessFailDialog, which then shows the top-up dialog. Other codes do nothing,
            // and the controls stay enabled.
            App.gamehallRetrofit.create(DollService.class)
                    .getGashaponResult(App.myAccount.data.sid, eggId)
                    .enqueue(new Tcallback<BaseEntity<GashaponAwardInfo>>() {
                        @Override
                        public void onCallback(BaseEntity<GashaponAwardInfo> entity, int code) {
                            if (entity == null)
                                return;
                            if (entity.code == 200) {
                                playOtherMusic(0);
                                if (entity != null) {
                                    App.myAccount.data.amount = entity.data.userAmount;
                                    gashaponAward = entity.data.resultAward;
                                    showButtonRotate(ivRight);
                                }
                            } else if (entity.code == 506) { //金额不足
                                isCoinNotEnough = true;
                                showSuccessFailDialog();
                            }
                        }
                    }.dissmissCoinTips(true));
        }
    }

    /**
     * Re-enables the controls and rewinds the drop animation before offering top-up or invite,
     * because no result dialog will do that for this spin.
     */
    private void showCoinNotEnough() {
        gashaponControl.getData().setValue(true);
        animDrop.setProgress(0f);
        MessageDialog.newInstance().setType(MessageDialog.MessageType.PAY).setBackground(R.drawable.v5)
                .setImageSrc(R.drawable.v8).setImageTitle(R.drawable.qy).setMsg("余额不足，充值后再战")
                .setButton("邀请好友，赚取乐币", "立即充值").setOnClickListener(v -> {
                    startActivity(new Intent(App.mContext, BuyCoinNewActivity.class));
                }).setOnCancelListener(v -> startActivity(new Intent(App.mContext, InviteQRCodeActivity.class)))
                .showOnlySingle(getSupportFragmentManager(), null);
    }

    /**
     * First step of every spin is a 700 ms half turn of the pressed button. The controls are
     * disabled when it starts, and when it ends the shake animation runs with the listener that
     * continues the chain.
     */
    private void showButtonRotate(ImageView ivButton) {
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(ivButton, "rotation", 0f, 180f);
        rotateAnim.setDuration(700);
        rotateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                gashaponControl.getData().setValue(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animShake.playAnimation();
                animShake.addAnimatorListener(animShakeListener);
                playOtherMusic(3);
            }
        });
        rotateAnim.start();
    }

    /**
     * Removes itself before moving on so listeners do not pile up on animShake across spins. The
     * drop listener does the same before it opens the result dialog.
     */
    private AnimatorListenerAdapter animShakeListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            animShake.removeAnimatorListener(this);
            animShake.cancelAnimation();
            animDrop.playAnimation();
            animDrop.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animDrop.removeAnimatorListener(this);
                    animDrop.cancelAnimation();
                    showSuccessFailDialog();
                }
            });
            playOtherMusic(4);
        }
    };

    /**
     * Without a machine, this only shows the top-up dialog when a 506 reply set isCoinNotEnough;
     * otherwise the controls stay as they are.
     */
    private void showSuccessFailDialog() {
        if (gashaponBean == null) {
            if (isCoinNotEnough) {
                isCoinNotEnough = false;
                showCoinNotEnough();
            }
            return;
        }
        int successFail = GashaponSuccessFailDialog.DIALOG_SUCCESS;
        // A left spin has no server result, so it picks a random award from the machine's list and
        // copies its description, icon and type. An empty list rewinds the drop animation,
        // re-enables the controls and shows no dialog.
        if (clickPosition == 0) {
            List<GashaponBean.Inner> awardInfos = gashaponBean.getAwardInfos();
            if (awardInfos == null || awardInfos.isEmpty()) {
                animDrop.setProgress(0f);
                gashaponControl.getData().setValue(true);
                return;
            }
            GashaponBean.Inner inner = awardInfos.get(new Random().nextInt(awardInfos.size()));
            gashaponAward = new GashaponAwardInfo.GashaponAward();
            gashaponAward.awardDesc = inner.getAwardDesc();
            gashaponAward.awardIcon = inner.getIcon();
            gashaponAward.awardType = inner.getAwardType();
            // An award type that is empty or "none" counts as a loss, the same rule the right side
            // uses.
            if (TextUtils.isEmpty(gashaponAward.awardType) || TextUtils.equals(gashaponAward.awardType, "none")) {
                successFail = GashaponSuccessFailDialog.DIALOG_FAIL;
            }
        } else {
            if (isCoinNotEnough || TextUtils.isEmpty(gashaponAward.awardType) || TextUtils.equals(gashaponAward.awardType, "none")) {
                successFail = GashaponSuccessFailDialog.DIALOG_FAIL;
            }
        }

        // This check runs after the outcome is chosen, so the flag is reset and the top-up dialog
        // replaces the result dialog.
        if (isCoinNotEnough) {
            isCoinNotEnough = false;
            showCoinNotEnough();
            return;
        }

        // The dialog type constant is also used as the index into soundFiles.
        playOtherMusic(successFail);

        GashaponSuccessFailDialog.newInstance(successFail, new ITwoBtnExtendClickListener() {
            @Override
            public void onClickLeftBtn(int id, Dialog dialog, boolean isCheck) {
                // The left button with its check set rewinds and re-enables the controls for
                // another turn here; without the check, the user goes to HomeActivity with 2 and
                // this screen closes.
                if (isCheck) {
                    animDrop.setProgress(0f);
                    gashaponControl.getData().setValue(true);
                } else {
                    HomeActivity.start(GashaponGameActivity.this, 2);
                    finish();
                }
            }

            @Override
            public void onClickRightBtn(int id, Dialog dialog) {
                // Replays the same side: isAutoBegin lets the call past the debounce in
                // onViewClicked, and a right spin calls the server again.
                animDrop.setProgress(0f);
                gashaponControl.getData().setValue(true);
                isAutoBegin = true;
                onViewClicked(clickPosition == 1 ? ivRight : ivLeft);
            }
        }).setDollImage(gashaponAward.awardIcon).setDollName(gashaponAward.awardDesc)
                .showOnlySingle(getSupportFragmentManager(), null);
        // Message 1 redraws the balance label 800 ms after the dialog, and only for right spins
        // that were not short of coins.
        handler.sendEmptyMessageDelayed(1, 800);
    }

    /**
     * isPasueMusic picks pause (from onStop) or full release (from onDestroy) for the background
     * player; the effects player is always stopped, released and nulled.
     */
    private void handleMediaPlayerRelease() {
        if (mediaPlayer != null) {
            if (isPasueMusic) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        if (pressMediaPlayer != null) {
            pressMediaPlayer.stop();
            pressMediaPlayer.release();
            pressMediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag forces a full release of the background player, and removing the
        // handler's messages stops queued header entries or refreshes from touching views after
        // destruction.
        isPasueMusic = false;
        handleMediaPlayerRelease();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 carries a win broadcast that is appended to the flipper's list; message 1
            // is the delayed balance refresh.
            if (msg.what == 0) {
                GashaponResultIq.Hit hit = (GashaponResultIq.Hit) msg.obj;
                gashaponHeadAdapter.addData(hit);
            } else if (msg.what == 1) {
                if (clickPosition > 0 && !isCoinNotEnough) {
                    flushAmount();
                }
            }
        }
    };

    /**
     * 开始播放背景音乐
     */
    private void playSong() {
        // Gated on the app-wide App.isSound, while effects use the per-user isSound.
        if (!App.isSound) return;

        // An existing player was paused in onStop and only needs start(); a new one is loaded from
        // the asset file and prepared asynchronously.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.start();
            return;
        }
        AssetFileDescriptor afd = null;
        try {
            afd = App.mContext.getResources().getAssets().openFd(songArray[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }

        try {

            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.prepareAsync();
            // Loops by releasing the player when the track completes and calling playSong again,
            // which builds a fresh player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    playSong();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放音效
     */
    private void playOtherMusic(final int num) {
        // All effects share one player, and reset() drops any effect still playing, so a new
        // effect cuts off the previous one. num picks the asset from soundFiles; for example, 3
        // plays gashapon_shake.mp3.
        if (!isSound) return;
        if (pressMediaPlayer == null) {
            pressMediaPlayer = new MediaPlayer();
        }
        String fileName = soundFiles[num];
        AssetFileDescriptor afd = null;
        try {
            afd = App.mContext.getResources().getAssets().openFd(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pressMediaPlayer != null) {
            pressMediaPlayer.reset();
        }
        try {
            pressMediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            afd.close();
            pressMediaPlayer
                    .setAudioStreamType(AudioManager.STREAM_MUSIC);
            pressMediaPlayer
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            pressMediaPlayer.start();
                        }
                    });
            pressMediaPlayer.prepareAsync();
            // The player is released at the end of each effect, so the next call creates a new
            // one.
            pressMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { // 播放结束
                @Override
                public void onCompletion(MediaPlayer mp) {
                    pressMediaPlayer.stop();
                    pressMediaPlayer.release();
                    pressMediaPlayer = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the controls are disabled during a spin.
        if (llBack.isEnabled()) {
            finish();
        }
    }

    /**
     * Only hits with ret set reach the header. The current user's own hits are delayed 2000 ms;
     * other users' hits are queued at once.
     */
    public void onEventMainThread(GashaponResultIq iq) {
        if (iq == null) {
            return;
        }
        GashaponResultIq.Hit hit = iq.hit;
        if (hit == null || !hit.ret) {
            return;
        }
        Message message = Message.obtain();
        message.what = 0;
        message.obj = hit;
        handler.sendMessageDelayed(message, TextUtils.equals(hit.userid, App.myAccount.data.user_id) ? 2000 : 0);
    }

    /**
     * Redraws the balance label from App.myAccount; this method does not fetch a new amount.
     */
    public void onEventMainThread(QueryProductOrderBean.DataBean dataBean) {
        flushAmount();
    }

    /**
     * A 2019 event carries a boolean read as network availability: after a false, the next true
     * repeats the room request, and shouldReload remembers whether the last value was false.
     */
    public void onEventMainThread(MsgEvent eventBean) {
        if (eventBean.what == 2019) {
            boolean networkAvailable = (boolean) eventBean.obj;
            if (shouldReload && networkAvailable) {
                requestEnterRoom();
            }
            shouldReload = !networkAvailable;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Errors while saving state are swallowed; only eggId is written here.
        try {
            outState.putString("eggId", eggId);
            super.onSaveInstanceState(outState);
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The machine and the account saved in onSaveInstanceState come back before super.onCreate
        // (initData reads both).
        if (savedInstanceState != null && savedInstanceState.getString("eggId") != null) {
            eggId = savedInstanceState.getString("eggId", "");
            App.myAccount = (Account) savedInstanceState.getSerializable("Account");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Backs the header flipper with a LinkedList of win entries: setNewData resets it to one
     * default entry, addData appends broadcast wins, and the flipper's out-animation listener in
     * initData advances posIndex.
     */
    private class GashaponHeadAdapter extends BaseAdapter {
        public int posIndex;
        LinkedList<GashaponResultIq.Hit> mData = new LinkedList<>();
        LayoutInflater lif;

        public GashaponHeadAdapter(Context ctx) {

            lif = LayoutInflater.from(ctx);
        }

        public void addData(GashaponResultIq.Hit hit) {
            mData.add(hit);
            notifyDataSetChanged();
        }

        public void setNewData(GashaponResultIq.Hit hit) {
            posIndex = 0;
            mData.clear();
            mData.add(hit);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            return mData.size();
        }

        @Override
        public Object getItem(int position) {

            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v;

            // Reuses convertView when one is given; each row shows the entry's avatar and text
            // rendered from HTML.
            if (convertView != null) {
                v = convertView;
            } else {
                v = lif.inflate(R.layout.dw, parent, false);
            }

            GashaponResultIq.Hit hit = mData.get(position);
            ImageView iv = v.findViewById(R.id.jc);
            TextView textView = v.findViewById(R.id.wp);
            ImageUtil.loadImg(iv, hit.avatar);

            // Entries without a userid, such as the default from packRoomGashapon, use the
            // template that takes only the machine name; broadcast wins show the winner's nick and
            // the prize name.
            if (TextUtils.isEmpty(hit.userid)) {
                textView.setText(Html.fromHtml(App.mContext.getString(R.string.l4, hit.dollname)));
            } else {
                textView.setText(Html.fromHtml(App.mContext.getString(R.string.fn, hit.nick,
                        hit.dollname)));
            }

            return v;
        }
    }
}
