/*
 * Runs the screen for one live claw-machine room. It enters the room through the presenter, shows
 * up to three camera streams, the chat, the audience avatars and a ticker of recent wins, and
 * plays a game session. A session starts by writing a start iq through IMUtils. The reply comes
 * back as a GameStartSendIq event: it switches to the game stream and starts a PlayTimer, and the
 * arrow buttons then send move commands. The catch command is sent by the catch button or when the
 * timer ends, and the result comes as a GameResultIq event or from HTTP polling. Shared state
 * lives in mState (the global MyContext.gameState), in handler message codes used for timeouts and
 * delayed stream stops, and in per-user restore rows in the local database.
 */
package com.talrera.module.wawajiLive;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ExposedDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lljjcoder.citylist.Toast.ToastUtils;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.Data;
import com.talrera.bean.EventTypes;
import com.talrera.bean.SoftBean;
import com.talrera.bean.WaWaListInfo;
import com.talrera.bean.im.GameResult;
import com.talrera.bean.im.HoldMachineContent;
import com.talrera.bean.im.Message;
import com.talrera.bean.im.Query;
import com.talrera.bean.live.GameResultIq;
import com.talrera.bean.live.GameStatusIq;
import com.talrera.bean.live.RedPacketIq;
import com.talrera.bean.live.RefreshRoomInfoIq;
import com.talrera.bean.live.RoomReserveIq;
import com.talrera.bean.live.StartNoticeIq;
import com.talrera.bean.wwjlive.AudienceBaseInfo;
import com.talrera.bean.wwjlive.ChargeInfo;
import com.talrera.bean.wwjlive.EnterRoomBaseInfo;
import com.talrera.bean.wwjlive.GameStartError;
import com.talrera.bean.wwjlive.GameStartQuery;
import com.talrera.bean.wwjlive.GameStartSendIq;
import com.talrera.bean.wwjlive.GiveUpKeepEntity;
import com.talrera.bean.wwjlive.NextRoomInfo;
import com.talrera.bean.wwjlive.NextUserRecvIq;
import com.talrera.bean.wwjlive.NoviceHoldMachine;
import com.talrera.bean.wwjlive.RedPacketConfig;
import com.talrera.bean.wwjlive.YuyueInfo;
import com.talrera.constant.MyConstants;
import com.talrera.media.IjkVideoView;
import com.talrera.module.account.Account;
import com.talrera.lib.utils.QrCodeUtils;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.appeal.AppealActivity;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseFragment;
import com.talrera.module.base.MyContext;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.coin.buycoin.HoldMachine;
import com.talrera.module.coin.buycoin.IBuyCoinMVP;
import com.talrera.module.coin.buycoin.PurchaseEntity;
import com.talrera.module.coin.buycoin.QueryOrderBean;
import com.talrera.module.common.AppealDialog;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.common.RedPacketDialog;
import com.talrera.module.common.RedpackFrag;
import com.talrera.module.common.StatusBarUtil;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.module.inviteqrcode.ShareDialog;
import com.talrera.module.main.ReserveBaseInfo;
import com.talrera.net.DollService;
import com.talrera.net.Tcallback;
import com.talrera.net.im.IMClient;
import com.talrera.net.im.IMReceiverHandler;
import com.talrera.net.im.IMUtils;
import com.talrera.repository.AppDatabase;
import com.talrera.repository.AppExecutors;
import com.talrera.repository.GameRestore;
import com.talrera.repository.dao.GameRestoreDao;
import com.talrera.service.LogService;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.APPUtils;
import com.talrera.util.DialogUtils;
import com.talrera.util.LogUtil;
import com.talrera.util.NetWorkSpeedUtils;
import com.talrera.util.NoFastClickUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.ToastUtil;
import com.talrera.util.TransitionTime;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.CircleClock;
import com.talrera.view.CustomPopWindow;
import com.talrera.view.TimerParams;
import com.talrera.view.dialog.BalanceInsufficientDialog;
import com.talrera.view.dialog.IDialogOnClickListener;
import com.talrera.view.dialog.handledialog.ITwoBtnClickListener;
import com.talrera.view.dialog.handledialog.SuccessFailDialog;
import com.talrera.view.dialog.hold_machine_dialog.HoldMachineDialog;
import com.talrera.view.dialog.hold_machine_dialog.ShowBoxBuyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ruicong.fkwwc.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the presenter's view, as the button listener of its own win/lose dialogs
 * (onClickLeftBtn/onCLickRightBtn) and as the touch listener of the four arrow buttons.
 */
public class WaWaFragment extends BaseFragment<IWawaMVP.Model, WawaPresenter> implements IWawaMVP.View, ITwoBtnClickListener, View.OnTouchListener {
    /**
     * Length of one game countdown in ms (30 s). leftTime falls back to it through resetLeftTime
     * after each PlayTimer is built, so a shortened time read from the server applies to one
     * countdown only.
     */
    public static final int TotalPlayTime = 1000 * 30 ;


    @BindView(R.id.ml)
    ImageView llBack;
    @BindView(R.id.mn)
    AdapterViewFlipper flipper;
    @BindView(R.id.qz)
    RelativeLayout rlBroadcast;

    @BindView(R.id.w_)
    TextView tvAnimation;
    @BindView(R.id.nb)
    LinearLayout llR;
    @BindView(R.id.a08)
    TextView tvR;
    @BindView(R.id.ky)
    ImageView ivR;

    @BindView(R.id.wk)
    ImageView tvBuyLebi;
    @BindView(R.id.a0h)
    TextView tvRoom;
    @BindView(R.id.a0i)
    TextView tvRoomNum;
    @BindView(R.id.l7)
    ImageView ivRoom;

    @BindView(R.id.ko)
    ImageView ivMusic;
    @BindView(R.id.je)
    ImageView ivChat;

    @BindView(R.id.a2o)
    View vBg;

    @BindView(R.id.a36)
    View vLeftMarquee;
    @BindView(R.id.a3d)
    View vRightMarquee;

    @BindView(R.id.a3u)
    View videoBg;
    /**
     * The three video views sit in the same place. A view is hidden by moving it 10000 px to the
     * right rather than by changing visibility, so a hidden view can keep loading a stream and
     * then swap in without a blank frame.
     */
    @BindView(R.id.a3s)
    IjkVideoView videoFront;//前置视频
    @BindView(R.id.a3t)
    IjkVideoView videoTop;//顶部视频
    @BindView(R.id.a3y)
    IjkVideoView videoPlaying;
    @BindView(R.id.ja)
    ImageView ivCamera;//切换视频按钮

    @BindView(R.id.e3)
    ConstraintLayout clBg;
    @BindView(R.id.b2)
    ConstraintLayout audienceFrame;
    @BindView(R.id.wi)
    TextView tvBjTotal;
    @BindView(R.id.wj)
    TextView tvBjValue;
    /**
     * Its drawable must be a ClipDrawable: initOthers casts it into bjClip, whose level 0..10000
     * shows how full the meter is.
     */
    @BindView(R.id.j6)
    ImageView ivBaojiaFront;
    @BindView(R.id.j5)
    ImageView ivBaojiaBack;

    @BindView(R.id.an)
    View anchorVideo;
    /**
     * Placeholder image shown until a stream renders its first frame. The rendering-start
     * listeners hide it, and tryStartGame shows it again when the room changes.
     */
    @BindView(R.id.pc)
    ImageView preview;

    @BindView(R.id.e8)
    ConstraintLayout clHead;
    @BindView(R.id.zu)
    TextView tvPeopleName;
    @BindView(R.id.ex)
    CircleImageView cvAvatar;
    @BindView(R.id.zz)
    TextView tvPlaying;//正在游戏

    @BindView(R.id.s9)
    RecyclerView rvChat;
    @BindView(R.id.e5)
    ConstraintLayout clBottom1;
    @BindView(R.id.e6)
    ConstraintLayout clBottom2;
    @BindView(R.id.wh)
    TextView tvBeginText;
    @BindView(R.id.r0)
    RelativeLayout rlCatchDoll;

    @BindView(R.id.a27)
    TextView tvYue;
    @BindView(R.id.a28)
    TextView tvYue2;
    @BindView(R.id.a29)
    TextView tvYueTip;
    @BindView(R.id.a2p)
    View vBgBottom;

    @BindView(R.id.a2_)
    TextView tvYueTip2;
    @BindView(R.id.a1_)
    TextView tvThisPay;//本次抓取
    @BindView(R.id.k7)
    ImageView ivGo;

    @BindView(R.id.l1)
    ImageView ivReadyGo;

    @BindView(R.id.iz)
    CircleImageView ivAudience1;
    @BindView(R.id.j0)
    CircleImageView ivAudience2;
    @BindView(R.id.j1)
    CircleImageView ivAudience3;
    @BindView(R.id.x6)
    TextView tvCount;//观看人数

    @BindView(R.id.kc)
    ImageView ivJiantou;

    /**
     * Holds settleClock. It is visible only while playing in a room whose is_put_doll is above 0
     * (see showClock), and settleDoll checks its visibility before it starts the cooldown.
     */
    @BindView(R.id.eh)
    View clockFrame;

    /**
     * Cooldown clock for the put-doll request. While it counts, the R.id.te button only shows a
     * toast.
     */
    @BindView(R.id.te)
    CircleClock settleClock;

    @BindView(R.id.l9)//客服按钮
    ImageView ivService;


    /**
     * 控制上下左右按钮
     */
    @BindView(R.id.j9)
    ImageView ivBottom;
    @BindView(R.id.l5)
    ImageView ivRight;
    @BindView(R.id.lj)
    ImageView ivUp;
    @BindView(R.id.kg)
    ImageView ivLeft;

    Unbinder unbinder;
    Unbinder unbinder1;

    private HeadFlipAdapter headFlipAdapter;

    private WawaMessageAdapter messageAdapter;

    /**
     * Period of the audience refresh in ms. runnable reposts itself with this delay until
     * onDestroy clears pHandler.
     */
    private static final long DELAY_TIME = 60 * 1000;

    /**
     * Player for the background music loop, chosen by playSong. Released and set to null in
     * handleMediaPlayerRelease, so playSong builds a new one on the next start.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Player for short effects. playSoundEffect resets it for each effect, and its completion
     * listener releases it and sets the field to null, so the next effect creates a new player.
     */
    private MediaPlayer pressMediaPlayer;

    private WaWaListInfo infos;

    /**
     * The view treated as the visible stream. switchStream reads it as the view to replace and
     * then stores the new view in it.
     */
    private IjkVideoView mCurVideo;

    private List<AudienceBaseInfo.AudienceUser> userList = new ArrayList<>();

    private List<Message> msgList = new ArrayList<>();

    /**
     * Whether the chat list is shown. Toggled by the R.id.kc arrow, which also swaps the arrow
     * image.
     */
    private boolean chatShow = true;

    private CustomPopWindow popWindow;

    private boolean isSound;

    /**
     * Countdown of the running game, or null when none runs. The catch button only acts while it
     * is non-null, and cancelTimer sets it back to null.
     */
    public PlayTimer timer;

    /**
     * Set true by the TopCamera event and false when jumping to another room. Until then the
     * camera button does nothing.
     */
    private boolean canSwitch;

    private NetWorkSpeedUtils netWorkSpeedUtils;

    /**
     * Effect files indexed by playSoundEffect: 0 for button presses, 1 after the catch command, 2
     * when a game starts, 3 for a lost game and 4 for a won game.
     */
    final String[] soundFiles = new String[]{"caozuodianji.mp3", "xiazhua.mp3", "readygo.mp3", "shibai.mp3", "shengli.mp3"};
    /**
     * playSong picks index 1 while mState reports playing and index 0 otherwise.
     */
    private String[] songArray = new String[]{"all_music_bg.mp3", "playing.mp3"};
    public String playType = "ijk";
    /**
     * 游戏状态,是否游戏中,是否可开始游戏等
     */
    public GameState mState;

    /**
     * Ticker entry built from the room's doll icon and name, with no user id. It is the default
     * flipper item, and the flipper listener resets the list to just this entry after showing the
     * last one.
     */
    private GameResultIq.Hit roomHit;

    private String catchSuccess;
    private String catchFail;

    /**
     * Index in colorList of the marquee color the next fade starts from. The ColorNext handler
     * advances it when a fade ends.
     */
    private int colorIndex = 0;

    /**
     * Level 0 to 10000 shows the guarantee meter. 5000 (half full) goes with the "?" text when no
     * game value is known.
     */
    private ClipDrawable bjClip;

    /**
     * Toggle that makes the HoldMachineContent handler act on every other event: when it is true,
     * the next event is dropped and the flag is cleared. sendStartIq and handleComeAgain clear it.
     */
    private boolean hasReciveBajiIq;

    /**
     * Chat colorAlpha mode, toggled by tapping the video background and switched on when a game
     * starts. New chat messages copy it from the oldest one.
     */
    private boolean mMsgColor;

    //查询机器IQ超时时间
    private final int MsgTimeOutStartIq = 10000;

    /**
     * The values here (except IqOutTime, which is a delay) are Message.what codes for handler.
     * They must stay apart from the raw codes 0, 1 and 3 that stopVideoDelayed uses for the front,
     * top and game views.
     */
    private final int MsgSwitchStream = 200;
    //超时自动查询
    private final int MsgReqResult = 1000;
    private final int MsgQuery = 1020;
    /**
     * Delay in ms between writing a command and the MsgQuery timeout. The Query echo and the start
     * reply remove the pending timeout; otherwise the handler reconnects and flags a video reload.
     */
    private final int IqOutTime = 7000;
    private final int ColorNext = 8000;
    private final int MsgCatchInfo = 9000;
    private final int MsgBajiItem = 1010;

    /**
     * Set by RefreshRoomInfoIq just before it re-enters the room, and cleared by the next
     * showEnterRoom.
     */
    private boolean isReciveRefRoom;
    /**
     * Lock shared by sendStartIq and the next-room button so neither sends twice. Released by the
     * start reply, by the MsgTimeOutStartIq timeout and by jumpNextRoomResult.
     */
    private boolean mPlaySwitchLock;

    /**
     * Separate handler for the audience refresh; onDestroy clears it together with handler.
     */
    private Handler pHandler = new Handler();
    /**
     * Flow of the last result already shown. Results for this flow, whether they come as an iq or
     * from reqGameResult, are dropped as duplicates.
     */
    private GameResult resultCache = new GameResult();
    /**
     * Count of HTTP result retries for the current game. Reset when a game ends or a catch is
     * sent; reqGameResult retries while it is under 20.
     */
    private int resultReqCount = 0;
    /**
     * Length in ms of the next PlayTimer. showEnterRoom sets it from the server when it resumes an
     * own game, and realPlayStartGame sets it back to 30000 once the timer is built.
     */
    private long leftTime = TotalPlayTime;
    /**
     * True when the catch was sent by the timer running out, so the control log marks it as
     * automatic. cancelTimer clears it.
     */
    private boolean catchFlag = false;
    /**
     * True while an enter-room request is outstanding. Event 1004 is ignored meanwhile so two
     * requests do not overlap.
     */
    private boolean mEnteringRoom;
    /**
     * Set after the first enter-room response with data. The catch button does nothing before
     * that, and before it an own running game gets its flow reset to "0" so its countdown is
     * rebuilt.
     */
    private boolean mHasEnterRoom;
    /**
     * Set when a command gets no answer within IqOutTime, or when the app goes to the background
     * (MsgEvent 2019). The next return or MsgEvent 1023 then reloads the streams.
     */
    private boolean shouldReload = false;

    /**
     * Win dialog, kept while shown. showHandlerResult reuses it if it is still set; the dialog's
     * left button and closeDialogWithoutAction set it back to null.
     */
    private SuccessFailDialog successDialog;
    SuccessFailDialog failDialog;

    /**
     * Refreshes the audience for the current room and reschedules itself every DELAY_TIME, even
     * while infos is null. onDestroy stops it by clearing pHandler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (infos != null) {
                mPresenter.getAudienceList(infos.getRoomId());
            }
            pHandler.postDelayed(this, DELAY_TIME);
        }
    };

    /**
     * Stores the room under the "info" argument key. initOthers and the share-layout loader both
     * read it back from there.
     */
    public static WaWaFragment newInstance(WaWaListInfo infos) {

        Bundle args = new Bundle();
        args.putSerializable("info", infos);
        WaWaFragment fragment = new WaWaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Main-thread handler for delayed work: codes 0, 1 and 3 stop the front, top and game views,
     * plus the result poll, hold-item fetch, command timeout, start timeout and marquee fade.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Clearing mUri marks the view as empty, so a later switchStream loads the URL
                // again instead of treating it as the stream already playing.
                case 0:
                    videoFront.stopPlayback();
                    videoFront.mUri = null;
                    break;
                case 1:
                    videoTop.stopPlayback();
                    videoTop.mUri = null;
                    break;
                case 200:
                    break;
                case MsgReqResult:
                    reqGameResult();
                    break;
                case MsgBajiItem:
                    reqBajiItem();
                    break;
                // Reached when no answer came within IqOutTime. Any other queued copies are
                // removed, a reconnect is started only if the network is up, and shouldReload
                // makes the next resume or 1023 event reload the streams.
                case MsgQuery:
                    removeMessages(MsgQuery);
                    if (APPUtils.isNetworkAvailable(App.mContext)) {
                        IMClient.doConnect();
                    }
                    shouldReload = true;
                    break;
                // Two senders: sendStartIq queues this 60 s after a written start request with
                // text in obj, or 1 s after a failed write with no obj. An empty obj shows
                // R.string.jz and hides the loading view; otherwise the ready dialog is closed and
                // the text shown. The lock is released in both cases.
                case MsgTimeOutStartIq:
                    String msgstr = (String) msg.obj;
                    mPlaySwitchLock = false;
                    if (getActivity() == null) {
                        break;
                    }
                    if (TextUtils.isEmpty(msgstr)) {
                        ToastUtil.showToast(getContext(), R.string.jz);
                        ((BaseActivity) fragmentActivity).dismissLoadingProgress();
                    } else {
                        dealGameReadyDialog(false);
                        ToastUtil.showToast(fragmentActivity, msgstr);
                    }
                    break;
                case 3:
                    videoPlaying.stopPlayback();
                    videoPlaying.mUri = null;
                    break;
                // Fades both marquee bars from colorList[colorIndex] to the next color over
                // COLORCHANGETIME, wrapping after the last. For example colorIndex 4 gives
                // nextIndex 0, and the end listener sets colorIndex to 0. Each step takes a 3 s
                // wait plus a 2 s fade.
                case ColorNext:
                    int nextIndex = colorIndex + 1;
                    if (nextIndex >= colorList.length) {
                        nextIndex = 0;
                    }
                    Integer start = Color.parseColor(colorList[colorIndex]);
                    Integer end = Color.parseColor(colorList[nextIndex]);
                    ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), start, end);
                    colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            if (vLeftMarquee != null) {
                                vLeftMarquee.setBackgroundColor((Integer) animator.getAnimatedValue());
                            }
                            if (vRightMarquee != null) {
                                vRightMarquee.setBackgroundColor((Integer) animator.getAnimatedValue());
                            }
                        }
                    });
                    // finalNext of 0 means the fade wrapped around, so the index is reset to 0
                    // rather than incremented.
                    int finalNext = nextIndex;
                    colorAnimation.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            if (finalNext == 0) {
                                colorIndex = 0;
                            } else {
                                colorIndex++;
                            }
                            // The next step is queued only while the fragment is attached, which
                            // ends the loop after it is removed.
                            if (isAdded()) {
                                openColorChange();
                            }
                        }
                    });
                    colorAnimation.setDuration(COLORCHANGETIME);
                    colorAnimation.start();
                    break;
            }
        }
    };
    /**
     * When true, the next enter-room response passes the doll id to the activity, calls addFooter
     * and then clears the flag. Set on a room change and on a room-refresh iq; event 1004 clears
     * it.
     */
    private boolean isNeedReplaceFooter = true;
    private String[] colorList = new String[]{"#2DFFFD", "#E953EF", "#FFEF51", "#51FF83", "#FF6151"};
    /**
     * Set when an enter-room response shows this user's game still running. doCatchDoll refuses to
     * start while it is set, and start notices, results and status iqs clear it.
     */
    private boolean isMyGame;
    private final long COLORTIME = 3000;
    private final long COLORCHANGETIME = 2000;
    private boolean musicOpen = true;

    boolean isVisible;

    private StartNoticeIq.GamingUser gamingUser;
    /**
     * Taken from self.isOrdered() on room entry and cleared by handleComeAgain and GameStatusIq.
     */
    private boolean ordered;

    /**
     * The first onStart skips reLoad because initData has just started the streams; later starts
     * reload what onStop stopped.
     */
    boolean isFirst = true;

    /**
     * Queued on IMReceiverHandler.onStreamOpenRunner while the ready dialog is up. When the stream
     * reopens it resends the start request unless a game is already playing. Removed when the
     * dialog closes and in onDestroy.
     */
    private Runnable restartRunner = new Runnable() {
        @Override
        public void run() {
            if (!mState.isPlaying()) {
                resentStartIq();
            }
        }
    };

    /**
     * Room from the last successful enter-room response. settleDoll, showClock, cachePlayInfo and
     * the start reply read it, so they need a response to have arrived first.
     */
    private EnterRoomBaseInfo.EnterRoom room;

    /**
     * Set when a hold purchase is confirmed, so handleBajiDialog shows the success dialog on the
     * next resume and then clears it.
     */
    public boolean isSucess = false;
    /**
     * Hold time left in ms taken from an order query. 0 makes handleBajiDialog work it out from
     * startTime instead.
     */
    private int bajiLeftTime = 0;
    /**
     * True between onStart and onStop. reloadVideo does nothing outside that span.
     */
    private boolean mStarted = false;
    /**
     * Offer from the charge info of the last enter-room response. Start error 546 needs its
     * product id and window image.
     */
    private NoviceHoldMachine noviceHoldMachine;


    /**
     * isStopMusic is cleared before playSong, which returns while it is set. Streams are reloaded
     * on every start after the first because onStop stops all three views.
     */
    @Override
    public void onStart() {
        super.onStart();
        isStopMusic = false;
        mStarted = true;
        playSong();
        if (!isFirst) {
            reLoad();
        }
        isFirst = false;
    }

    /**
     * Each view reloads in its own try so a failure in one does not keep the others from
     * reloading.
     */
    private void reLoad() {
        try {
            videoFront.reLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            videoTop.reLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            videoPlaying.reLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases both media players and stops all three streams through handleMediaPlayerRelease,
     * which is why onStart has to reload them.
     */
    @Override
    public void onStop() {
        isStopMusic = true;
        handleMediaPlayerRelease();
        if (flipper != null) {
            flipper.stopFlipping();
        }
        isVisible = false;
        mStarted = false;
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    /**
     * handleBajiDialog shows a pending hold success found while the fragment was hidden. The
     * flipper is started again here after onStop stopped it.
     */
    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        handleBajiDialog();
        flipper.startFlipping();
    }

    /**
     * Order matters: mState (shared with the rest of the app) is reset to IDLE first, and
     * initOthers loads infos, which playVideo, initSP's callers and the room number text below all
     * need.
     */
    @Override
    protected void initData() {
        mState = MyContext.gameState;//抓娃娃的游戏状态
        mState.setStatus(GameState.GameStatus.IDLE);

        setMarginTop();
        showDetailIndicator(true);
        int widthPixels = ALDisplayMetricsManager.getScreenWidth(getActivity());
        // The result text and the red packet banner start one screen width to the right, off
        // screen.
        tvAnimation.setTranslationX(widthPixels);
        llR.setTranslationX(widthPixels);

        initOthers();
        playVideo();

        //上下左右的控制按钮
        ivLeft.setOnTouchListener(this);
        ivBottom.setOnTouchListener(this);
        ivRight.setOnTouchListener(this);
        ivUp.setOnTouchListener(this);

        initSP();

        // infos is read from the arguments in initOthers above, so this line would fail if moved
        // before it.
        tvRoomNum.setText(App.mContext.getResources().getString(R.string.fj, infos.getRoomId()));
        netWorkSpeedUtils = NetWorkSpeedUtils.newInstance(App.mContext);

        openColorChange();
    }

    /**
     * Queues one fade step after COLORTIME. Each step's end listener calls this again, so the
     * cycle keeps going on its own.
     */
    private void openColorChange() {
        handler.sendEmptyMessageDelayed(ColorNext, COLORTIME);
    }

    /**
     * Moves clBg down by the status bar height so content starts below it.
     */
    private void setMarginTop() {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) clBg.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        clBg.setLayoutParams(layoutParams);
    }

    @Override
    protected int setContentView() {
        return R.layout.dx;
    }


    /**
     * mLayoutListener starts the share layout load after the first layout. The vBg listener drops
     * vBg's dimensionRatio once its top is above the anchor video's bottom minus 2 px (at least
     * 1), for example top 590 against an anchor bottom of 600.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.addOnLayoutChangeListener(mLayoutListener);
        vBg.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (top < Math.max(anchorVideo.getBottom() - 2, 1)) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vBg.getLayoutParams();
                    if (layoutParams.dimensionRatio != null) {
                        layoutParams.dimensionRatio = null;
                        vBg.setLayoutParams(layoutParams);
                    }
                }
            }
        });
    }

    private void initSP() {
        // Keys are prefixed with the user id. On first use sound_control is written as true, so
        // the read below gets true even though its default is false.
        if (!SPUtils.contains(getContext(), App.myAccount.data.user_id + "sound_control")) {
            SPUtils.put(getContext(), App.myAccount.data.user_id + "sound_control", true);
        }
        isSound = (Boolean) SPUtils.get(getContext(), App.myAccount.data.user_id + "sound_control", false);
        musicOpen = (Boolean) SPUtils.get(App.mContext, App.myAccount.data.user_id + "wwj_music", true);
        ivMusic.setSelected(musicOpen);
    }

    /**
     * The front view plays sid1; at its first frame the preview is hidden, the front view moved on
     * screen and the game view stopped through code 3. If sid2 is set, the top view loads it off
     * screen and is stopped again at its first frame. Returns when there is no room or no sid1.
     */
    private void playVideo() {
        if (infos == null || TextUtils.isEmpty(infos.getSid1())) {
            return;
        }
        /*
         * 播放机器上摄像头
         */
        IjkVideoView curVideo = videoFront;
        mCurVideo = curVideo;
        curVideo.setVideoURI(Uri.parse(infos.getSid1()));

        curVideo.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                if (i == IjkVideoView.MEDIA_INFO_VIDEO_RENDERING_START) {
                    preview.setVisibility(View.GONE);
                    curVideo.setTranslationX(0);
                    if (curVideo == videoFront) {
                        videoPlaying.setTranslationX(10000);
                        handler.sendEmptyMessage(3);
                    } else {
                        videoFront.setTranslationX(10000);
                        handler.sendEmptyMessage(0);
                    }
                    // The listener removes itself so later rendering starts, for example after
                    // reLoad, do not swap the views again.
                    curVideo.setOnInfoListener(null);
                }
                return false;
            }
        });
        curVideo.start();
        LogService.writeLog(getContext(), "前置播放器play：" + infos.getSid1());
        /*
         * 预加载顶部摄像头
         */
        if (!TextUtils.isEmpty(infos.getSid2())) {
            // The top view stays off screen; its listener stops it and clears mUri at the first
            // frame, so switchStream loads it fresh when the camera button is pressed.
            videoTop.setTranslationX(10000);
            videoTop.setTopStream(infos.getSid2());
            videoTop.setVideoURI(Uri.parse(infos.getSid2()));

            videoTop.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                    if (i == IjkVideoView.MEDIA_INFO_VIDEO_RENDERING_START) {
                        videoTop.stopPlayback();
                        videoTop.setOnInfoListener(null);
                        videoTop.mUri = null;
                    }
                    return false;
                }
            });
        }

        videoTop.start();

    }

    /**
     * Puts the game stream on the hidden game view with a listener that stops it and clears mUri
     * at its first frame, while the front view is kept on screen.
     */
    private void bufferPlayStream() {
        if (infos == null || TextUtils.isEmpty(infos.getGame_sid())) {
            return;
        }
        videoFront.setTranslationX(0);
        videoPlaying.setTranslationX(10000);
        videoPlaying.setVideoURI(Uri.parse(infos.getGame_sid()));
        videoPlaying.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                if (i == IjkVideoView.MEDIA_INFO_VIDEO_RENDERING_START) {
                    videoPlaying.stopPlayback();
                    videoPlaying.setOnInfoListener(null);
                    videoPlaying.mUri = null;
                }
                return false;
            }
        });
    }

    /**
     * Works only when the host is WaWaLiveRoomActivity; otherwise nothing happens.
     */
    private void showDetailIndicator(boolean visible) {
        if (getActivity() instanceof WaWaLiveRoomActivity) {
            ((WaWaLiveRoomActivity) getActivity()).showDetailIndicator(visible);
        }
    }

    /**
     * Registration makes the onEventMainThread methods below receive posted events on the main
     * thread; onDestroy unregisters. reqRedPacketConfig(true) drops a config older than 30 minutes
     * and starts loading images.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        reqRedPacketConfig(true);
    }

    /**
     * Plays soundFiles[type] only when isSound is on. The player is reset before the new source,
     * so a press during an effect restarts it. It is prepared asynchronously and started in
     * onPrepared.
     */
    private void playSoundEffect(final int type) {
        if (isSound) {
            if (pressMediaPlayer == null) {
                pressMediaPlayer = new MediaPlayer();
            }
            String path = soundFiles[type];
            AssetFileDescriptor fileDescriptor = null;
            try {
                fileDescriptor = App.mContext.getResources().getAssets().openFd(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pressMediaPlayer != null) {
                pressMediaPlayer.reset();
            }
            try {
                pressMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                fileDescriptor.close();
                pressMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                pressMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        pressMediaPlayer.start();
                    }
                });
                pressMediaPlayer.prepareAsync();
                // Releasing the player on completion means each effect runs on a fresh player
                // created by the null check above.
                pressMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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
    }

    private boolean isStopMusic;

    /**
     * Returns when global sound, the started state or the music toggle is off. Otherwise it resets
     * the player to the track for the current game state; realPlayStartGame and handleComeAgain
     * call it again to switch tracks.
     */
    private void playSong() {
        if (!App.isSound || isStopMusic || !musicOpen) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        String s = mState.isPlaying() ? songArray[1] : songArray[0];
        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = App.mContext.getResources().getAssets().openFd(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.prepareAsync();
            // After the first play-through the completion listener restarts the track and turns on
            // looping, so it repeats from then on.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the room from the arguments and requests room entry at once. It then sets up the chat
     * list, starts the audience refresh after DELAY_TIME, and wires the ticker flipper.
     */
    private void initOthers() {
        infos = (WaWaListInfo) getArguments().getSerializable("info");
        requestEnterRoom();
        //聊天区域
        messageAdapter = new WawaMessageAdapter(getActivity(), msgList);
        messageAdapter.setOnAttachFragment(this);
        rvChat.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvChat.setAdapter(messageAdapter);
        //定时刷新观众列表
        pHandler.postDelayed(runnable, DELAY_TIME);

        registerRvChatHeight();

        headFlipAdapter = new HeadFlipAdapter(getContext());
        flipper.setAdapter(headFlipAdapter);
        // After each outgoing animation the ticker index moves on. At the last entry the list is
        // reset to roomHit alone. For example with [room, A, B] the index goes 0, 1, 2, then the
        // list is cleared back to [room]. With one entry nothing changes.
        flipper.getOutAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (headFlipAdapter.mData.size() == 1) return;
                if (headFlipAdapter.posIndex == headFlipAdapter.mData.size() - 1) {
                    headFlipAdapter.clear();
                    headFlipAdapter.setData(roomHit);
                } else {
                    headFlipAdapter.posIndex += 1;
                }
            }
        });

        bjClip = (ClipDrawable) ivBaojiaFront.getDrawable();
    }

    /**
     * Waits for a layout where height is at least 78% of width, then fixes the height to 78.5% of
     * width and removes itself. For example width 400 and height 320 gives 80, so the height
     * becomes 314. tryStartGame registers it again after resetting the height.
     */
    private void registerRvChatHeight() {//保持聊天区等高
        rvChat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = rvChat.getWidth();
                float height = rvChat.getHeight();
                if (100 * height / width >= 78) {
                    ViewGroup.LayoutParams layoutParams = rvChat.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = (int) (width * 0.785f);
                    rvChat.setLayoutParams(layoutParams);
                    rvChat.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    /**
     * ButterKnife calls this for each listed view. After any case except the early returns,
     * reqRedPacketConfig(false) requests the red packet config if none is cached and none is in
     * flight.
     */
    @OnClick({R.id.a3u, R.id.ja, R.id.je, R.id.wk, R.id.r0, R.id.l9, R.id.ml, R.id.kg,
            R.id.lj, R.id.l5, R.id.j9, R.id.k7, R.id.kc, R.id.l7, R.id.ko, 2131296437, R.id.j5,
            R.id.te, 2131296951})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.j5:
                configPopWindow();
                break;
            // Does nothing before the TopCamera event or while the current view is still
            // preparing. An activated button means the top view is showing, so it goes back to the
            // game stream while playing or the front stream otherwise.
            case R.id.ja:
                if (!canSwitch || isCurVideoLoading()) {
                    return;
                }
                playSoundEffect(0);
                try {
                    if (ivCamera.isActivated()) {
                        if (mState.isPlaying()) {
                            switchStream(videoPlaying, infos.getGame_sid());
                        } else {
                            switchStream(videoFront, infos.getSid1());
                        }
                    } else {
                        switchStream(videoTop, infos.getSid2());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The activated flag flips after the switch attempt, even when the switch threw
                // inside the try.
                ivCamera.setActivated(!ivCamera.isActivated());
                if (AppConfig.ENABLE_DATA_DOT) {
                    MobclickAgent.onEvent(getContext(), "room_video");
                }
                break;
            case R.id.je:
                playSoundEffect(0);
                EventBus.getDefault().post(new SoftBean(((WaWaLiveRoomActivity) getActivity()).isChatClose));
                break;
            case R.id.k7:
                try {
                    // The catch is ignored without a network or while IMReceiverHandler reports
                    // the stream closed, and is logged. The 50 ms debounce and a non-null timer
                    // limit it to a running countdown.
                    if (!APPUtils.isNetworkAvailable(App.mContext) || !IMReceiverHandler.isOpenStream) {
                        LogService.writeLog(App.mContext, "IM异常或无网络的下爪无效!");
                        return;
                    }
                    if (!NoFastClickUtils.isFastClick(50) && timer != null) {
                        timer.finishCatch(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.kc:
                chatShow = !chatShow;
                rvChat.setVisibility(chatShow ? View.VISIBLE : View.GONE);
                ivJiantou.setImageResource(chatShow ? R.drawable.xv : R.drawable.xu);
                break;
            case R.id.ko:
                musicOpen = !musicOpen;
                handleMusic();
                break;
            case R.id.l7://跳到下个房间
                // 3 s debounce, then the lock blocks further jumps until jumpNextRoomResult
                // releases it.
                if (NoFastClickUtils.isFastClickNoDelay(3000)) return;
                if (!mPlaySwitchLock) {
                    mPlaySwitchLock = true;
                    playSoundEffect(0);
                    ((WaWaLiveRoomActivity) fragmentActivity).showLoadingProgress();
                    mPresenter.jumpNextRoom(App.myAccount.data.sid, infos.getRoomId());
                }
                break;
            // Outside a game it opens the appeal page for the room. During a game it allows one
            // appeal per flow, comparing against mState.appealedFlow, and does nothing while the
            // flow is null or "0".
            case R.id.l9:
                if (NoFastClickUtils.isFastClickNoDelay(1000)) return;
                if (!mState.isPlaying()) {
                    AppealActivity.start(getActivity(), null, infos.getRoomId());
                    if (AppConfig.ENABLE_DATA_DOT) {
                        MobclickAgent.onEvent(getContext(), "room_service");
                    }
                } else {//点击申诉，游戏中
                    if (mState.flow != null && !mState.flow.equals("0")) {
                        if (TextUtils.equals(mState.appealedFlow, mState.flow)) {
                            ToastUtil.showToast(getContext(), "本局游戏已经申诉过了");
                        } else {
                            //去申诉
                            AppealDialog.newInstance(mState.flow, infos.getRoomId()).showAllowingLoss(getChildFragmentManager(), AppealDialog.class.getSimpleName());
                        }
                    }
                }
                break;
            case R.id.ml://返回
                getActivity().onBackPressed();
                break;
            case R.id.r0://点击抓取按钮
                // Starting a game needs a prior enter-room response, since doCatchDoll reads the
                // machine and room state it sets.
                if (mHasEnterRoom)
                    doCatchDoll();
                break;
            case R.id.te://摆娃娃
                if (settleClock.isCounting()) {
                    ToastUtils.showShortToast(getContext(), "该功能冷却60s，请稍后再试");
                    return;
                }
                // Uses room.callLimitTime in the message, or 180 when no room has been loaded.
                // Confirming calls settleDoll.
                String msg = getString(R.string.j2, room != null ? room.callLimitTime : 180);
                MessageDialog
                        .newInstance(R.layout.d7)
                        .setType(MessageDialog.MessageType.SETDOLL)
                        .setImageTitle(R.drawable.qu)
                        .setImageSrc(R.drawable.lt)
                        .setMsg(Html.fromHtml(msg))
                        .setOnClickListener(v -> settleDoll())
                        .show(getChildFragmentManager(), "PUT");
                break;
            case R.id.wk:
                playSoundEffect(0);
                startActivity(new Intent(getActivity(), BuyCoinNewActivity.class));
                if (AppConfig.ENABLE_DATA_DOT) {
                    MobclickAgent.onEvent(getContext(), "room_coin");
                }
                break;
            // While not playing and scrolling is allowed, closes any open chat input. In every
            // case the tap flips the chat colorAlpha mode.
            case R.id.a3u:
                if (!mState.isPlaying() && WaWaLiveRoomActivity.canScroll) {
                    ((WaWaLiveRoomActivity) fragmentActivity).isChatClose = false;

                    if (((WaWaLiveRoomActivity) fragmentActivity).llChatBottom.getVisibility() == View.VISIBLE) {
                        //有了聊天输入编辑框
                        APPUtils.hideInputMethod(fragmentActivity);
                        ((WaWaLiveRoomActivity) fragmentActivity).llChatBottom.setVisibility(View.GONE);
                    }
                }
                mMsgColor = !mMsgColor;
                handleMsgColorAlpha(mMsgColor);
                break;
        }
        reqRedPacketConfig(false);
    }

    /**
     * 摆娃娃
     */
    private void settleDoll() {
        ((BaseActivity) getActivity()).getApi().reqPutDoll(App.myAccount.data.sid, room.getId()).enqueue(new Tcallback<BaseEntity<JSONObject>>() {
            // Needs room to be set. The cooldown starts from the clock's max only when the request
            // succeeded (status above 0) and the clock frame is visible, which happens only during
            // a game.
            @Override
            public void onCallback(BaseEntity<JSONObject> entity, int status) {
                if (getContext() == null) {
                    return;
                }
                if (status > 0 && clockFrame.getVisibility() == View.VISIBLE) {//正在抓取的时候
                    ToastUtils.showShortToast(getContext(), "小哥马上为您摆娃娃");
                    settleClock.setLeftSecs(settleClock.getMax());
                    settleClock.start();
                }
            }
        }.acceptNullData(true));
    }

    private void configPopWindow() {
        popWindow = new CustomPopWindow.PopupWindowBuilder(fragmentActivity)
                .setView(R.layout.hx)
                .setFocusable(false)
                .create();
        // Anchored below ivBaojiaBack, shifted right by its left edge plus half the meter width
        // and 2 dp down. A GameResultIq closes it.
        popWindow.showAsDropDown(ivBaojiaBack, ivBaojiaBack.getLeft() + ivBaojiaFront.getWidth() / 2, UIUtil.dip2px(App.mContext, 2.0));
    }

    /**
     * 处理音乐
     */
    private void handleMusic() {
        // Saves the choice per user and also sets App.isSound, which playSong checks. Turning
        // music on resumes a paused player; with no player, or one already playing, playSong
        // resets and restarts the track.
        ivMusic.setSelected(musicOpen);
        SPUtils.put(App.mContext, App.myAccount.data.user_id + "wwj_music", musicOpen);
        App.isSound = musicOpen;
        if (App.isSound) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            } else {
                playSong();
            }
        } else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * 控制四个基本按钮
     *
     * @param command 具体实现指令
     */
    public void control(final String command) {
        // Needs a room, a non-empty flow and a flow other than "0". The command text is placed
        // into the iq string as is, with an 8-character random id, and only a successful write
        // arms the MsgQuery timeout.
        if (mState == null || infos == null) {
            return;
        }
        if (TextUtils.isEmpty(mState.flow)) {
            LogService.writeLog(App.mContext, "游戏指令flow为空");
            return;
        }
        if (TextUtils.equals(mState.flow, "0")) {
            LogService.writeLog(App.mContext, "游戏局号为0,不可操作");
            return;
        }

        // The iq is built by string concatenation: from is the user id at "mk", to is the machine
        // id at "doll", and the query carries the command and current flow.
        boolean isWrite = IMUtils.writeString("<iq id=\"" + APPUtils.getRandomCharAndNumr(8) + "\" " +
                "type=\"set\" " +
                "from=\"" + App.myAccount.data.user_id + "@mk" + "\" " +
                "to=\"" + infos.machineId + "@doll" + "\" " +
                "roomid=\"" + infos.getRoomId() + "\">" +
                "\t<query xmlns=\"jabber:iq:doll:operatDoll\">" +
                "\t\t<req>" + command + "</req>" +
                "\t\t<flow>" + mState.flow + "</flow>" +
                "\t</query>" +
                "</iq>");
        if (isWrite) {
            sendIqTimeUp();
        }
        reportControlChineseLog(command);
    }

    /**
     * 上报日志
     */
    private void reportControlChineseLog(final String command) {
        // Only the four moves and "Catch" get a log label; "ButtonRelease" and other commands are
        // not logged.
        String label = "";
        switch (command) {
            case "MoveLeft":
                label = "左移";
                break;
            case "MoveUp":
                label = "上移";
                break;
            case "MoveRight":
                label = "右移";
                break;
            case "MoveDown":
                label = "下移";
                break;
            case "Catch":
                label = "下爪";
                break;
        }
        if (!TextUtils.isEmpty(label)) {
            LogService.writeLog(App.mContext, "游戏指令:" + (catchFlag ? "自动" : "") + label);
        }
    }

    /**
     * Each call queues another MsgQuery. When one fires it removes the rest, and the Query and
     * start replies remove them all.
     */
    private void sendIqTimeUp() {
        handler.sendEmptyMessageDelayed(MsgQuery, IqOutTime);
    }

    /**
     * 抓取娃娃
     */
    private void doCatchDoll() {
        // While this user's own game is still running, it shows a toast and re-enables scrolling
        // instead of starting.
        if (isMyGame) {//自己正在游戏中
            enableScroll(true);
            if (isAdded()) {
                ToastUtil.showToast(getActivity(), App.mContext.getString(R.string.iv));
            }
            return;
        }
        // A 600 ms debounce; a start is sent only from the idle state, but the button sound plays
        // for any click that passes the debounce.
        if (!NoFastClickUtils.isFastClickNoDelay(600)) {
            if (mState.isIdle()) {//且为空闲的没有开始游戏
                LogService.writeLog(App.mContext, "点击了开始游戏按钮,准备开始游戏....");
                startGame();
            }
            playSoundEffect(0);
        }
    }

    /**
     * Handles each enter-room response, from first entry, refresh iqs and event 1004 alike. It
     * updates the ticker, meter, streams, chat history and controls, then works out mState from
     * the room owner, flow and status, and may resume or start a game.
     */
    @Override
    public void showEnterRoom(BaseEntity<EnterRoomBaseInfo> baseEntity, int code) {
        mEnteringRoom = false;
        mPresenter.getAudienceList(infos.getRoomId());
        // The hold purchase items are fetched 10 s after the first response if they are not loaded
        // yet.
        if (mBajiItem == null)
            handler.sendEmptyMessageDelayed(MsgBajiItem, 10000);

        if (isNeedReplaceFooter) {//是否添加广告条
            isNeedReplaceFooter = false;
            if (isAdded()) {
                // An empty doll_id from the server becomes "1" before it is passed to the activity
                // and to infos.
                if (baseEntity != null && baseEntity.data != null) {
                    ((WaWaLiveRoomActivity) getActivity()).info.setDollId(TextUtils.isEmpty(baseEntity.data.getRoom().doll_id) ? "1" : baseEntity.data.getRoom().doll_id);
                    infos.setDollId(((WaWaLiveRoomActivity) getActivity()).info.getDollId());
                }
                ((WaWaLiveRoomActivity) getActivity()).addFooter(infos);
            }
            headFlipAdapter.clear();
        }

        if (baseEntity != null) {
            if (baseEntity.code == 200) {
                if (baseEntity.data != null) {
                    EnterRoomBaseInfo enterRoomBaseInfo = baseEntity.data;
                    EnterRoomBaseInfo.EnterRoom room = enterRoomBaseInfo.getRoom();
                    EnterRoomBaseInfo.EnterSelf self = enterRoomBaseInfo.getSelf();

                    setChargeIcon(enterRoomBaseInfo.getChargeInfo());
                    if (room != null) {
                        boolean hasMyGame = false;
                        this.room = room;
                        // roomHit has no user id, so the ticker shows it with the doll-only text.
                        roomHit = new GameResultIq.Hit();
                        roomHit.avatar = room.icon;
                        roomHit.dollname = room.doll_name;


                        // A new doll name clears the ticker so wins for the old doll are dropped.
                        if (!TextUtils.equals(infos.getDollName(), room.doll_name)) {
                            headFlipAdapter.clear();
                        }
                        infos.setDollName(room.doll_name);
                        if (headFlipAdapter.getData().isEmpty()) {
                            headFlipAdapter.setData(roomHit);
                        }

                        // The meter shows only when total_trading_value is above 0. Outside a game
                        // it shows "?" and a half-full clip, since the per-game value comes only
                        // in the start reply.
                        if (room.total_trading_value > 0) {
                            managerUiVisible(View.VISIBLE, ivBaojiaBack, ivBaojiaFront, tvBjValue, tvBjTotal);
                            if (!mState.isPlaying()) {
                                tvBjValue.setText("?");
                                tvBjTotal.setText(App.mContext.getString(R.string.c4, room.total_trading_value));
                                bjClip.setLevel(5000);
                            }

                        } else {
                            managerUiVisible(View.GONE, ivBaojiaBack, ivBaojiaFront, tvBjValue, tvBjTotal);
                        }


                        if (!TextUtils.isEmpty(room.icon)) {
                            infos.setDollImage(room.icon);
                        }
                        // A flow that is not a number leaves flow at 0, which is treated as no
                        // game in progress.
                        long flow = 0;
                        try {
                            flow = Long.parseLong(room.flow);
                        } catch (Exception ignored) {

                        }
                        // The old sid1 is kept so the front stream restarts only when its URL
                        // changed.
                        String oldSid = infos.getSid1();
                        infos.setMachineId(room.getMachineId());
                        infos.setSid1(room.getSid1());
                        infos.setSid2(room.getSid2());
                        infos.setGame_sid(room.getGame_sid());

                        // The test passes only when mState is not playing, so a running game's
                        // stream is never restarted here; isReciveRefRoom is then cleared either
                        // way.
                        if ((!isReciveRefRoom || !mState.isPlaying()) && !mState.isPlaying()) {
                            if (!TextUtils.equals(oldSid, infos.getSid1())) {//重复点的不切换摄像头
                                playVideo();
                            }
                        }
                        isReciveRefRoom = false;

                        try {
                            // Room chat history is loaded only into an empty list. It is reversed
                            // before display, and the list scrolls to the last entry 200 ms later
                            // once the adapter has laid it out.
                            if (msgList.size() == 0) {
                                if (room.message != null && !room.message.isEmpty()) {
                                    for (String s : room.message) {
                                        Message msg = IMUtils.parseXml(s, Message.class);
                                        msgList.add(msg);
                                    }
                                }
                                Collections.reverse(msgList);
                                messageAdapter.notifyDataSetChanged();
                                rvChat.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (msgList != null && msgList.size() > 0)
                                            rvChat.smoothScrollToPosition(msgList.size() - 1);
                                    }
                                }, 200);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Kept in fields: status "1" is treated as the machine being occupied, and
                        // price fills the cost text.
                        status = room.getStatus();
                        price = room.getPrice();

                        // Skipped only when status is "0" while a game is playing with its timer
                        // running.
                        if (!"0".equals(status) || (!mState.isPlaying() || (timer == null))) {
                            if (TextUtils.equals(status, "1")) {
                                if (!TextUtils.isEmpty(room.getUsername())) {
                                    // With someone named as player, hasMyGame starts true only
                                    // when the flow is 0, which keeps the bottom bar from being
                                    // reset below.
                                    hasMyGame = flow == 0;
                                    showPlayingUser(true);
                                } else {//没有人在游戏
                                    showPlayingUser(false);
                                }
                            } else {
                                showPlayingUser(false);
                            }
                            if (clHead.getVisibility() == View.VISIBLE) {
                                ImageUtil.loadImg(cvAvatar, room.getAvatar());
                                tvPeopleName.setText(room.getNick());

                                // The room's player is this user with a live flow, so the playing
                                // controls are shown and scrolling is locked.
                                if (TextUtils.equals(App.myAccount.data.user_id, baseEntity.data.getRoom().getUsername()) && flow > 0) {
                                    if (!mHasEnterRoom) {
                                        // On first entry the flow is set to "0" so the comparison
                                        // below differs from room.flow and the countdown is
                                        // rebuilt.
                                        mState.flow = "0";
                                    }
                                    managerUiVisible(View.GONE, clBottom1, ivRoom);
                                    managerUiVisible(View.VISIBLE, clBottom2, ivCamera);
                                    enableScroll(false);

                                    // If a catch is already waiting for a result, an HTTP poll is
                                    // queued in 5 s.
                                    if (mState.isWaitingResult()) {
                                        handler.sendEmptyMessageDelayed(MsgReqResult, 5000);
                                    }
                                    //重新进入房间显示倒计时
                                    if (!mState.isPlaying()) {
                                        // Builds a fake "result" start reply with room.flow and
                                        // feeds it to the start handler, which only acts while not
                                        // playing and for a new flow. Its empty guaranteeCatch has
                                        // a total of 0, so the meter is left alone.
                                        if (!TextUtils.equals(mState.flow, room.flow)) {//页面被mstate更新,需要更新流局号
                                            GameStartSendIq gameStartSendIq = new GameStartSendIq();
                                            gameStartSendIq.roomid = infos.getRoomId();
                                            gameStartSendIq.query = new GameStartQuery();
                                            gameStartSendIq.query.flow = room.flow;
                                            gameStartSendIq.query.guaranteeCatch = new GameStartSendIq.GuaranteeCatch();
                                            gameStartSendIq.type = "result";
                                            gameStartSendIq.query.callMachineLeftTime = room.callLeftTime;
                                            // left_time 0 gives leftTime 0. A CountDownTimer with
                                            // no time calls onFinish at start, so the resumed game
                                            // sends Catch right away and starts the result poll.
                                            if (room.left_time == 0) {//还没有结果
                                                leftTime = room.left_time;
                                                tvBeginText.setTextSize(18);
                                                tvBeginText.setVisibility(View.VISIBLE);
                                                tvBeginText.setText("等待抓取结果···");
                                            } else {
                                                // Seconds become ms with a 1 s floor. For example
                                                // left_time 12 gives 12000.
                                                leftTime = Math.max(room.left_time * 1000, 1000);
                                            }
                                            onEventMainThread(gameStartSendIq);
                                            // Runs after the start handler built the timer, so
                                            // later games use the full 30 s again.
                                            resetLeftTime();
                                        } else {//聊天更新,不刷新倒计时
                                            tvBeginText.setTextSize(18);
                                            tvBeginText.setVisibility(View.VISIBLE);
                                            tvBeginText.setText("等待抓取结果···");
                                        }
                                    }
                                    hasMyGame = true;
                                }
                            }
                            // No own game, yet the playing controls are still showing, so the idle
                            // controls come back.
                            if (!hasMyGame && clBottom2.getVisibility() == View.VISIBLE) {
                                if (mState.isPlaying()) {
                                    mState.setStatus(GameState.GameStatus.IDLE);
                                }

                                managerUiVisible(View.VISIBLE, clBottom1, ivRoom);
                                managerUiVisible(View.GONE, clBottom2, ivCamera);
                                tvBeginText.setVisibility(View.INVISIBLE);
                                enableScroll(true);
                            }
                            tvThisPay.setText(App.mContext.getString(R.string.fm, price));

                            if (self != null) {
                                tvYue.setText(self.getAmount());
                                tvYue2.setText(tvYue.getText().toString());
                                // isPlayed() true sets IDLE. Otherwise, for this user's room: with
                                // status "1" and flow 57 while resultCache.flow is "56", the state
                                // becomes PLAY; with flow 0 it is IDLE if a result dialog exists
                                // and WATCH if not. Another user's room gives WATCH.
                                if (self.isPlayed()) {
                                    mState.setStatus(GameState.GameStatus.IDLE);
                                } else {
                                    // cachePlayInfo reads this.room, which was set earlier in this
                                    // response.
                                    if (TextUtils.equals(App.myAccount.data.user_id, room.getUsername())) {
                                        cachePlayInfo(room.flow);
                                        if (TextUtils.equals(status, "1")) {
                                            if (flow > 0) {//进入房间
                                                if (!TextUtils.equals(resultCache.flow, "" + flow)) {
                                                    isMyGame = true;
                                                    mState.setStatus(GameState.GameStatus.PLAY);
                                                }
                                            } else {
                                                if (successDialog != null || failDialog != null) {
                                                    mState.setStatus(GameState.GameStatus.IDLE);
                                                } else {
                                                    mState.setStatus(GameState.GameStatus.WATCH);
                                                }
                                            }
                                        } else {
                                            mState.setStatus(GameState.GameStatus.IDLE);
                                        }
                                    } else {
                                        mState.setStatus(GameState.GameStatus.WATCH);
                                    }
                                }

                                ordered = self.isOrdered();

                                // isPlayed() true enables the catch button; otherwise it is
                                // disabled only in the watching state.
                                if (self.isPlayed()) {
                                    changeCatchDollButton(true);
                                } else if (mState.isWatching()) {
                                    changeCatchDollButton(false);
                                }
                            }

                            // The put-doll clock follows the state just worked out.
                            showClock(mState.isPlaying());

                        }
                    }
                    // A start asked for by the caller runs once after entry. resultCache is seeded
                    // with infos.flow so a result for that earlier flow is treated as already
                    // shown.
                    if (infos.isStart()) {//进入房间后开始游戏
                        infos.setStart(false);
                        resultCache.flow = infos.flow;
                        startGame();
                    }
                    // Set after any 200 response with data, even one without a room.
                    mHasEnterRoom = true;
                }
            } else {
                if (isAdded()) {
                    ToastUtil.showToast(getActivity(), baseEntity.msg);
                }
            }

            // Here room is the field, since the local is out of scope, so the last stored room is
            // passed even when this response failed.
            if (room != null) {
                dealGameRestore(room);
            }
        }

    }

    /**
     * Restores the full countdown for the next game.
     */
    private void resetLeftTime() {
        leftTime = TotalPlayTime;
    }

    private String status, price;


    /**
     * A non-empty charge icon replaces the buy button image; the novice offer is stored even when
     * it is null.
     */
    private void setChargeIcon(ChargeInfo chargeInfo) {
        if (chargeInfo == null) return;
        if (!TextUtils.isEmpty(chargeInfo.getChargeIcon())) {
            ImageUtil.loadInto(fragmentActivity, chargeInfo.getChargeIcon(), tvBuyLebi);
        }
        noviceHoldMachine = chargeInfo.getNoviceHoldMachine();

    }

    private void dealGameRestore(EnterRoomBaseInfo.EnterRoom room) {
        boolean restore = false;
        // A live flow with status "1" means a game runs: another user's game returns at once, and
        // this user's own game also ends the method through restore.
        if (!"0".equals(room.flow) && "1".equals(room.getStatus())) {
            if (!App.myAccount.data.user_id.equals(room.getUsername())) {
                return;
            }
            restore = true;
        }

        if (getActivity() == null || restore) return;
        // The "restore" extra is consumed by setting it false, so the check runs once per activity
        // start.
        if (getActivity().getIntent().getBooleanExtra("restore", false)) {
            getActivity().getIntent().putExtra("restore", false);
            //恢复游戏
            AppExecutors.diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the disk executor. A saved row for this flow that has not caught yet
                    // gets Catch sent and is marked caught with a fresh time; anything else goes
                    // to the restore countdown.
                    GameRestoreDao gameRestoreDao = AppDatabase.getInstance(App.mContext).gameRestoreDao();
                    GameRestore gameRestore = gameRestoreDao.get(App.myAccount.data.user_id);
                    if (gameRestore != null && !gameRestore.isCatched() && TextUtils.equals(gameRestore.getFlow(), room.flow)) {
                        control("Catch");
                        gameRestore.setCatched(true);
                        gameRestore.setTime(System.currentTimeMillis());
                        gameRestoreDao.insert(gameRestore);
                    } else {
                        showRestoreCountdown();
                    }
                }
            });
        }
    }

    /**
     * Runs on the disk thread. Loads the saved restore record for the current user and, if it is
     * still inside its window, shows the fail dialog with the seconds left, so the user can play
     * again while the machine is kept. The dialog is built and shown through handler.
     */
    private void showRestoreCountdown() {
        // The database is read on the calling thread, which here is the disk executor from
        // dealGameRestore.
        GameRestore gameRestore = AppDatabase.getInstance(getContext()).gameRestoreDao().get(App.myAccount.data.user_id);
        if (gameRestore == null || APPUtils.overRestoreTime(gameRestore)) {
            return;
        }
        long elapsed = Math.max(System.currentTimeMillis() - gameRestore.getTime(), 0L);
        // The window is 18000 ms after a recorded catch and 48000 ms otherwise, counted from the
        // saved time. Elapsed time is clamped at 0, so a saved time in the future counts as just
        // saved. For example not caught, saved 40000 ms ago, leaves 8000 ms, which shows 8.
        long left = (gameRestore.isCatched() ? 18000L : 48000L) - elapsed;
        // remaining seconds, rounded and capped at 10. Under 500 ms left rounds to 0, so no dialog
        // is shown. For example, 2600 ms left gives (500 + 2600) / 1000 = 3.
        final int countTime = (int) ((500L + Math.min(Math.max(left, 0L), 10000L)) / 1000L);
        if (countTime < 1) {
            return;
        }
        // The dialog is built and shown on the main thread through handler, since this method runs
        // on the disk thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                failDialog = SuccessFailDialog.newInstance(SuccessFailDialog.DIALOG_FAIL, WaWaFragment.this);
                failDialog.setCountTime(countTime);
                failDialog.show(getChildFragmentManager(), null);
            }
        });
    }

    /**
     * 更改抓娃娃按钮颜色
     *
     * @param canCatchDoll 是否可以抓娃娃
     */
    private void changeCatchDollButton(boolean canCatchDoll) {
        // Sets the catch button's background and enabled state, and does nothing once the fragment
        // is detached.
        if (isDetached())
            return;
        if (rlCatchDoll != null) {
            rlCatchDoll.setBackgroundResource(canCatchDoll ? R.drawable.e4 : R.drawable.wr);
            rlCatchDoll.setEnabled(canCatchDoll);
        }
    }

    /**
     * Shows the audience count, and up to three avatars when the user list is not empty; an empty
     * list hides the avatar frame.
     */
    @Override
    public void showAudienceList(BaseEntity<AudienceBaseInfo> baseEntity, int code) {
        if (isDetached())
            return;
        if (baseEntity != null) {
            if (baseEntity.code == 200) {
                if (baseEntity.data != null) {
                    AudienceBaseInfo audienceBaseInfo = baseEntity.data;
                    int audience = audienceBaseInfo.getAudience();
                    if (tvCount != null) {
                        tvCount.setText(App.mContext.getString(R.string.l_, audience + ""));
                    }

                    List<AudienceBaseInfo.AudienceUser> temList = audienceBaseInfo.getUser();

                    if (temList != null && !temList.isEmpty()) {
                        if (audienceFrame != null)
                            audienceFrame.setVisibility(View.VISIBLE);
                        userList.clear();
                        userList.addAll(temList);
                        updateAudience();
                    } else {
                        if (audienceFrame != null)
                            audienceFrame.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (isAdded()) {
                    ToastUtil.showToast(getActivity(), baseEntity.msg);
                }
            }
        }
    }

    /**
     * Fills the three avatar slots in order. For example with two users the first two show their
     * avatars (or R.drawable.uo when empty) and the third is hidden.
     */
    private void updateAudience() {
        ImageView[] audiences = {ivAudience1, ivAudience2, ivAudience3};

        for (int i = 0; i < audiences.length; i++) {
            if (userList.size() - 1 >= i) {
                audiences[i].setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(userList.get(i).getAvatar())) {
                    audiences[i].setImageResource(R.drawable.uo);
                } else {
                    ImageUtil.loadImg(audiences[i], userList.get(i).getAvatar());
                }
            } else {
                audiences[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showRankInfo(BaseEntity<YuyueInfo> baseEntity, int code) {
        if (baseEntity != null) {
            if (baseEntity.code == 200) {
                if (baseEntity.data != null) {
                    YuyueInfo yuyueInfo = baseEntity.data;
                    if (!TextUtils.isEmpty(yuyueInfo.getRank())) {

                    }
                }
            } else {
                if (isAdded()) {
                    ToastUtil.showToast(getActivity(), baseEntity.msg);
                }
            }
        }
    }

    /**
     * 开始游戏
     */
    private void sendStartIq() {
        // Needs a machine id, and the lock keeps it from sending again until the reply or a
        // timeout.
        if (TextUtils.isEmpty(infos.getMachineId())) {
            return;
        }
        if (mPlaySwitchLock) return;
        mPlaySwitchLock = true;
        handler.removeMessages(MsgTimeOutStartIq);
        GameStartSendIq gisi = new GameStartSendIq();
        GameStartQuery gameStartQuery = new GameStartQuery();
        gameStartQuery.xmlns = "jabber:iq:doll:gameStart";
        gameStartQuery.req = "StartNew";
        gisi.id = APPUtils.getRandomCharAndNumr(8);
        gisi.from = App.myAccount.data.user_id + "@mk";
        gisi.to = infos.getMachineId() + "@doll";
        gisi.type = "set";
        gisi.roomid = infos.getRoomId() + "";
        gisi.query = gameStartQuery;
        // On a successful write: the ready dialog opens and the reconnect resend is queued, the 7
        // s MsgQuery and 60 s start timeouts are armed, and any win/lose dialog is closed without
        // running its action.
        boolean result = IMUtils.writeString(IMUtils.toXml(gisi));
        if (result) {
            dealGameReadyDialog(true);
            sendIqTimeUp();

            // 发送Iq超时提示
            android.os.Message msg = android.os.Message.obtain();
            // Timeout carrying the R.string.fl text; the start reply removes it.
            msg.what = MsgTimeOutStartIq;
            msg.obj = getString(R.string.fl);
            handler.sendMessageDelayed(msg, 60 * 1000);
            closeDialogWithoutAction();
        } else {
            // A failed write is reported after 1 s through a message with no text, which shows
            // R.string.jz.
            handler.sendEmptyMessageDelayed(MsgTimeOutStartIq, 1000);
        }
        hasReciveBajiIq = false;
    }

    /**
     * Same start iq as sendStartIq, but with no lock, dialog or timeouts, because restartRunner
     * calls it while the first request's dialog and timeouts are still pending.
     */
    private void resentStartIq() {
        if (TextUtils.isEmpty(infos.getMachineId())) {
            return;
        }
        GameStartSendIq gisi = new GameStartSendIq();
        GameStartQuery gameStartQuery = new GameStartQuery();
        gameStartQuery.xmlns = "jabber:iq:doll:gameStart";
        gameStartQuery.req = "StartNew";
        gisi.id = APPUtils.getRandomCharAndNumr(8);
        gisi.from = App.myAccount.data.user_id + "@mk";
        gisi.to = infos.getMachineId() + "@doll";
        gisi.type = "set";
        gisi.roomid = infos.getRoomId() + "";
        gisi.query = gameStartQuery;
        IMUtils.writeString(IMUtils.toXml(gisi));
    }

    /**
     * Makes restartRunner run when IMReceiverHandler reports the stream open again.
     */
    private void addRestartTask() {
        IMReceiverHandler.onStreamOpenRunner.addTask(restartRunner);
    }

    private void clearRestartTask() {
        IMReceiverHandler.onStreamOpenRunner.removeTask(restartRunner);
    }

    /**
     * 关闭输赢的dialog
     */
    private void closeDialogWithoutAction() {
        // Dismiss listeners are removed first so closing the dialogs does not trigger their
        // actions.
        if (successDialog != null) {
            successDialog.setOnDismissListening(null);
            successDialog.dismissAllowingStateLoss();
            successDialog = null;
        }
        if (failDialog != null) {
            failDialog.setOnDismissListening(null);
            failDialog.dismissAllowingStateLoss();
            failDialog = null;
        }
    }

    /**
     * Reply to giveUpKeep. Ignored while status is PLAY. Otherwise it restores the idle bottom
     * bar, hides the player header and clock, and works out whether this user may start or must
     * watch.
     */
    @Override
    public void handleComeAgain(BaseEntity<GiveUpKeepEntity> baseEntity, int code) {
        hasReciveBajiIq = false;
        if (mState.status == GameState.GameStatus.PLAY) {
            return;
        }
        ordered = false;
        playSong();
        if (baseEntity != null) {
            GiveUpKeepEntity data = baseEntity.data;
            if (data != null) {
                String orderCount = data.count;
                // The count is parsed as an int, with an empty value read as 0; text that is not a
                // number makes parseInt throw.
                int reserveCount = Integer.parseInt(TextUtils.isEmpty(orderCount) ? "0" : orderCount);
                // A count above 0 puts this user in watch mode with the button disabled. At 0, a
                // watcher stays disabled and anyone else becomes idle with the button enabled.
                if (reserveCount > 0) {
                    changeCatchDollButton(false);
                    ordered = false;
                    mState.setStatus(GameState.GameStatus.WATCH);
                } else {//判断是不是旁观
                    if (mState.isWatching()) {
                        changeCatchDollButton(false);
                    } else {
                        changeCatchDollButton(true);
                        mState.setStatus(GameState.GameStatus.IDLE);
                    }
                }
            }
        }
        managerUiVisible(View.GONE, clBottom2, clHead, ivCamera);
        managerUiVisible(View.VISIBLE, clBottom1, ivRoom);
        showPlayingUser(false);
        showClock(false);
    }

    @Override
    public void jumpNextRoomResult(BaseEntity<NextRoomInfo> baseEntity) {
        ((WaWaLiveRoomActivity) fragmentActivity).dismissLoadingProgress();
        mPlaySwitchLock = false;
        if (isDetached())
            return;
        if (baseEntity != null && baseEntity.data != null) {
            // Opens a new room activity only when the server returned a different room; the same
            // id leaves the screen as it is.
            if (!TextUtils.equals(baseEntity.data.nextRoomId, infos.getRoomId())) {
                Intent intent = new Intent(App.mContext, WaWaLiveRoomActivity.class);
                final WaWaListInfo infos2 = new WaWaListInfo();
                infos2.setRoomId(baseEntity.data.nextRoomId);
                intent.putExtra("info", infos2);
                // Camera switching stays off until the next TopCamera event.
                canSwitch = false;
                startActivity(intent);
            }
        }
    }

    /**
     * Null views are skipped. Showing clBottom1 also sets the catch button's enabled state to
     * whether mState is idle.
     */
    private void managerUiVisible(int visible, View... views) {

        for (View view : views) {
            if (view == null)
                continue;
            view.setVisibility(visible);
            if (view == clBottom1 && visible == View.VISIBLE) {
                rlCatchDoll.setEnabled(mState.isIdle());
            }
        }
    }

    /**
     * The restart task and event registration go first so no callbacks arrive during teardown.
     * Then pending messages are cleared and cached bitmaps recycled.
     */
    @Override
    public void onDestroy() {

        clearRestartTask();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        pHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

        for (Map.Entry<String, Bitmap> entry : mRedpackImgs.entrySet()) {
            if (entry.getValue() != null)
                entry.getValue().recycle();
        }
        for (Map.Entry<String, Bitmap> entry : mDecorateImgs.entrySet()) {
            if (entry.getValue() != null)
                entry.getValue().recycle();
        }
        try {
            // timer.onFinish() calls finishCatch(true), so a countdown still running at this point
            // sends the catch command before the timer is dropped.
            if (timer != null) {
                timer.onFinish();
                timer = null;
            }
            handleMediaPlayerRelease();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            videoFront.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            videoTop.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            videoPlaying.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onStop and onDestroy. The players are stopped, released and set to null, and the
     * three video views stop, each view in its own try.
     */
    public void handleMediaPlayerRelease() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (pressMediaPlayer != null) {
            pressMediaPlayer.stop();
            pressMediaPlayer.release();
            pressMediaPlayer = null;
        }
        try {
            videoFront.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            videoTop.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            videoPlaying.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A random 1 to 3 picks the text and background. For a win, variants 2 and 3 need the nick and
     * fall back to the plain text and R.drawable.xi when it is empty; each loss variant has its
     * own drawable.
     */
    private void showAudienceResult(boolean result, String nick) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.u);
        Random random = new Random();
        int anim = random.nextInt(3) + 1;
        int drawable = R.drawable.xi;
        if (result) {
            switch (anim) {
                case 1:
                    catchSuccess = App.mContext.getString(R.string.dr);
                    break;
                case 2:
                    if (!TextUtils.isEmpty(nick)) {
                        drawable = R.drawable.xk;
                        catchSuccess = App.mContext.getString(R.string.ds, nick);
                    } else {
                        catchSuccess = App.mContext.getString(R.string.dr);
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(nick)) {
                        drawable = R.drawable.xn;
                        catchSuccess = App.mContext.getString(R.string.dt, nick);
                    } else {
                        catchSuccess = App.mContext.getString(R.string.dr);
                    }
                    break;
            }
            tvAnimation.setText(catchSuccess);
        } else {
            switch (anim) {
                case 1:
                    drawable = R.drawable.xj;
                    catchFail = App.mContext.getString(R.string.dj);
                    break;
                case 2:
                    drawable = R.drawable.xm;
                    catchFail = App.mContext.getString(R.string.dk);
                    break;
                case 3:
                    drawable = R.drawable.xl;
                    catchFail = App.mContext.getString(R.string.dl);
                    break;
            }
            tvAnimation.setText(catchFail);
        }
        tvAnimation.setBackgroundResource(drawable);
        tvAnimation.startAnimation(animation);
    }

    /**
     * The clock frame shows only while a game is on and the room allows put-doll. It counts from
     * room.callLeftTime and is cancelled when hidden.
     */
    private void showClock(boolean show) {
        if (room != null) {
            clockFrame.setVisibility(room.is_put_doll > 0 && show ? View.VISIBLE : View.GONE);
            settleClock.setMax(room.callLimitTime);
        }

        if (clockFrame.getVisibility() == View.VISIBLE) {
            if (room != null) {
                settleClock.setLeftSecs(room.callLeftTime);
                settleClock.start();
            }
        } else {
            settleClock.cancel();
        }
    }

    /**
     * tradingCatch 1 turns any result into a win shown with the DIALOG_BAOJIA type. Dialogs are
     * built only when their field is null, so an existing one is shown again, and shown only while
     * the activity is not finishing.
     */
    private void showHandlerResult(boolean result, GameResultIq gameResultIq) {
        boolean guaranteedCatch = gameResultIq.guaranteeCatch.tradingCatch == 1;
        final boolean realResult = guaranteedCatch ? true : result;
        int type = guaranteedCatch ? SuccessFailDialog.DIALOG_BAOJIA : SuccessFailDialog.DIALOG_SUCCESS;

        if (realResult) {
            if (successDialog == null && fragmentActivity != null) {
                successDialog = SuccessFailDialog.newInstance(type, this);
                successDialog.setDollImage(infos.getDollImage());
            }
            if (successDialog != null && !fragmentActivity.isFinishing()) {
                successDialog.showAllowingLoss(getChildFragmentManager(), null);
            }
            playSoundEffect(4);
        } else {
            if (failDialog == null && fragmentActivity != null) {
                failDialog = SuccessFailDialog.newInstance(SuccessFailDialog.DIALOG_FAIL, this);
                failDialog.setDollImage(infos.getDollImage());
            }
            if (failDialog != null && !fragmentActivity.isFinishing()) {
                failDialog.showAllowingLoss(getChildFragmentManager(), null);
            }
            playSoundEffect(3);
        }
    }

    /**
     * Only "text" messages are kept. At 10 messages the oldest is dropped before adding, so the
     * list holds at most 10.
     */
    public void onEventMainThread(Message msg) {//接收聊天信息
        LogService.writeLog(App.mContext, msg);
        if (msg != null && msgList != null) {
            if (TextUtils.equals(msg.newstype, "text")) {
                if (msgList.size() >= 10) {
                    msgList.remove(0);
                }

                // The new message takes the colorAlpha of the oldest, so it matches the mode
                // handleMsgColorAlpha last set.
                if (!msgList.isEmpty() && msgList.get(0).colorAlpha) {
                    msg.colorAlpha = true;
                }

                msgList.add(msg);
                messageAdapter.notifyDataSetChanged();
                rvChat.smoothScrollToPosition(msgList.size() - 1);
            }
        }
    }


    /**
     * Entries shown in turn by the flipper. The first is roomHit, and wins arrive from
     * GameResultIq.
     */
    private class HeadFlipAdapter extends BaseAdapter {
        public List<GameResultIq.Hit> mData = new ArrayList<>();
        private final Context ctx;
        LayoutInflater lif;

        public HeadFlipAdapter(Context ctx) {
            this.ctx = ctx;
            lif = LayoutInflater.from(ctx);
        }

        /**
         * Adds and notifies. clear() does not notify, so callers pair it with setData or a later
         * notify.
         */
        public void setData(GameResultIq.Hit hit) {
            mData.add(hit);
            notifyDataSetChanged();
        }

        public void clear() {
            mData.clear();
            posIndex = 0;
        }

        public List<GameResultIq.Hit> getData() {
            return mData;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Entries with no user id (roomHit) use the doll-only text R.string.l4; wins use
         * R.string.l3 with nick and doll name.
         */
        @Override//抓中跑马灯的内容
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = lif.inflate(R.layout.dw, viewGroup, false);
            }
            GameResultIq.Hit hit = mData.get(position);
            ImageView ivAvatar = view.findViewById(R.id.jc);
            TextView tv = view.findViewById(R.id.wp);
            ImageUtil.loadImg(ivAvatar, hit.avatar);
            if (TextUtils.isEmpty(hit.userid)) {
                tv.setText(Html.fromHtml(App.mContext.getString(R.string.l4, hit.dollname)));
            } else {
                tv.setText(Html.fromHtml(App.mContext.getString(R.string.l3, hit.nick, hit.dollname)));
            }
            return view;
        }

        /**
         * Index of the entry on screen, moved on by the flipper's animation listener and reset by
         * clear.
         */
        public int posIndex;
    }

    /**
     * For a game, switches to the game stream (sid1 when no game sid) unless the top camera is
     * showing; otherwise back to the front stream.
     */
    private void switchPlayStream(boolean isPlaying) {
        try {
            if (isPlaying) {
                if (mCurVideo != videoTop) {
                    String gameSid = infos.getGame_sid();
                    String url = TextUtils.isEmpty(gameSid) ? infos.getSid1() : gameSid;
                    switchStream(videoPlaying, url);
                }
            } else {
                switchStream(videoFront, infos.getSid1());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preparing or prepared means the stream has not started rendering yet.
     */
    private boolean isCurVideoLoading() {
        return mCurVideo != null && (mCurVideo.getCurrentStatue() == IjkVideoView.STATE_PREPARING || mCurVideo.getCurrentStatue() == IjkVideoView.STATE_PREPARED);
    }

    /**
     * Reloads sid1 on the front view. At its first frame it stops and hides the other two views,
     * and the camera button resets to the front view.
     */
    private void showFrontStream() {
        try {
            videoFront.setVideoURI(Uri.parse(infos.getSid1()));
            mCurVideo = videoFront;
            videoFront.setOnInfoListener((iMediaPlayer, i, i1) -> {
                if (i == IjkVideoView.MEDIA_INFO_VIDEO_RENDERING_START) {
                    videoFront.setTranslationX(0);
                    videoFront.setOnInfoListener(null);
                    stopAndHideVideo(videoPlaying);
                    stopAndHideVideo(videoTop);
                }
                return false;
            });
            videoFront.start();
            if (ivCamera.isActivated()) {
                ivCamera.setActivated(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the listener before stopping so a late first-frame event cannot swap the view back
     * in.
     */
    private void stopAndHideVideo(IjkVideoView videoView) {
        if (videoView == null) {
            return;
        }
        videoView.setOnInfoListener(null);
        videoView.stopPlayback();
        videoView.mUri = null;
        videoView.setTranslationX(10000);
    }

    /**
     * 切换到指定播放器播放,旧播放器延迟停止
     */
    private void switchStream(IjkVideoView video, String url) {
        // lastVideo is the view on screen now; it is stopped later through stopVideoDelayed.
        IjkVideoView lastVideo = mCurVideo;
        String name;
        if (video == videoPlaying) {
            name = "游戏播放器";
        } else if (video == videoFront) {
            name = "前置播放器";
        } else {
            name = "顶部播放器";
        }
        // Pending delayed stops are cancelled so one queued earlier cannot stop the view being
        // switched to.
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(3);
        if (lastVideo != video) {
            lastVideo.setOnInfoListener(null);
        }
        // Same stream: the URL contains the view's current URI path (for example ".../live/abc"
        // holds "/live/abc"), so only the views are swapped. A different stream is loaded and
        // swapped at its first frame.
        if (video.mUri != null && url.contains(video.mUri.getPath())) {//已在播放同一个流
            if (mCurVideo != video) {
                video.setTranslationX(0);
                lastVideo.setTranslationX(10000);
                stopVideoDelayed(lastVideo);
                LogService.writeLog(getContext(), name + "切换play: " + url);
            }
        } else {
            video.setVideoURI(Uri.parse(url));
            video.setOnInfoListener((iMediaPlayer, i, i1) -> {
                if (i == IjkVideoView.MEDIA_INFO_VIDEO_RENDERING_START) {
                    preview.setVisibility(View.GONE);
                    video.setTranslationX(0);
                    video.setOnInfoListener(null);
                    lastVideo.setTranslationX(10000);
                    video.invalidate();
                    stopVideoDelayed(lastVideo);
                }
                return false;
            });
            video.start();
            // mCurVideo is still the previous view here. If it never finished preparing it is
            // stopped at once, since no first frame will come to stop it.
            if (mCurVideo != video && isCurVideoLoading()) {
                mCurVideo.stopPlayback();
                mCurVideo.mUri = null;
            }
            LogService.writeLog(getContext(), name + "play: " + url);
        }
        // Updated in both branches, so the new view counts as current before its first frame.
        mCurVideo = video;
    }

    /**
     * Maps a view to the handler code that stops it (0 front, 1 top, 3 game) and schedules it in 2
     * s, replacing an earlier pending stop for the same view.
     */
    private void stopVideoDelayed(IjkVideoView videoView) {
        int what;
        if (videoView == videoFront) {
            what = 0;
        } else if (videoView == videoTop) {
            what = 1;
        } else {
            what = 3;
        }
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, 2000);
    }

    public void onEventMainThread(StartNoticeIq startNoticeIq) {
        if (!TextUtils.equals(startNoticeIq.roomid, infos.getRoomId()))
            return;
        if (startNoticeIq != null) {
            // Someone started a game in this room. The header shows the player, and for another
            // user the screen goes to watch mode, disabling the button only if it was idle.
            isMyGame = false;
            showPlayingUser(true);
            gamingUser = startNoticeIq.query.gamingUser;
            if (gamingUser != null) {
                if (!TextUtils.equals(gamingUser.userid, App.myAccount.data.user_id)) {
                    if (mState.isIdle()) {
                        changeCatchDollButton(false);
                    }
                    mState.setStatus(GameState.GameStatus.WATCH);
                    managerUiVisible(View.VISIBLE, clBottom1, ivRoom);
                    managerUiVisible(View.GONE, clBottom2, ivCamera);
                }
                if (TextUtils.isEmpty(gamingUser.avatar)) {
                    cvAvatar.setImageResource(R.drawable.uo);
                } else {
                    ImageUtil.loadImg(cvAvatar, gamingUser.avatar);
                }
                tvPeopleName.setText(gamingUser.nick);
            }
        }
        LogService.writeLog(App.mContext, startNoticeIq);
    }

    /**
     * 游戏结束
     */
    public void onEventMainThread(GameResultIq gameResultIq) {
        // Any winning hit joins the ticker before the room check, so wins from other rooms are
        // shown too.
        if (gameResultIq == null) return;
        if (gameResultIq.hit != null && gameResultIq.hit.ret) {
            headFlipAdapter.setData(gameResultIq.hit);
        }
        if (gameResultIq.hit == null || !TextUtils.equals(gameResultIq.hit.roomid, infos.getRoomId())) {
            return;
        }

        if (popWindow != null)
            popWindow.dissmiss();
        if (!isAdded()) {
            return;
        }
        // Closes the appeal and put-doll dialogs so the result dialog is not covered.
        dismissOtherDialog();
        String userId = gameResultIq.hit.userid;
        boolean result = gameResultIq.hit.ret;
        String nick = gameResultIq.hit.nick;
        if (App.myAccount.data.user_id.equals(userId)) {
            // Shown once per flow: it must be the flow stored by cachePlayInfo and not the last
            // one shown, since iq and HTTP poll can both deliver it.
            if (TextUtils.equals(mState.gameInfo.flow, gameResultIq.flow) && !TextUtils.equals(resultCache.flow, gameResultIq.flow)) {
                resultReqCount = 0;
                handler.removeMessages(MsgReqResult);
                if (mState.isPlaying()) {
                    mState.setStatus(GameState.GameStatus.IDLE);
                }
                // Recorded before showHandlerResult so a late duplicate is dropped.
                resultCache.flow = gameResultIq.flow;
                resultCache.hit = gameResultIq.hit.ret;
                enableScroll(true);
                tvBjValue.setText("?");
                bjClip.setLevel(5000);
                if (room != null) {
                    tvBjTotal.setText(App.mContext.getString(R.string.c4, room.total_trading_value));
                }
                isMyGame = false;
                if (this.tvBeginText != null) {
                    this.tvBeginText.setText("30S");
                    tvBeginText.setVisibility(View.GONE);
                }
                showHandlerResult(result, gameResultIq);
                deleteGameInfo();
            }
        } else {
            // Other players' results get only the sliding text.
            showAudienceResult(result, nick);
        }
        LogService.writeLog(App.mContext, gameResultIq);
    }

    /**
     * Closes the appeal dialog if it is showing and the put-doll dialog tagged "PUT".
     */
    private void dismissOtherDialog() {
        Fragment dialog = getChildFragmentManager().findFragmentByTag(AppealDialog.class.getSimpleName());
        if (dialog != null && dialog.isVisible()) {
            ((ExposedDialogFragment) dialog).dismissAllowingStateLoss();
        }
        dialog = getChildFragmentManager().findFragmentByTag("PUT");
        if (dialog instanceof MessageDialog) {
            ((MessageDialog) dialog).dismissAllowingStateLoss();
        }
    }

    private void startGame() {
        sendStartIq();
    }

    /**
     * 开始游戏
     */
    public void onEventMainThread(final GameStartSendIq gss) {
        // Replies for other rooms are ignored.
        if (!TextUtils.equals(gss.roomid, infos.getRoomId()))
            return;
        // The dialog, timeouts and lock are cleared before the duplicate checks, so any reply for
        // this room releases them.
        dealGameReadyDialog(false);

        handler.removeMessages(MsgQuery);
        handler.removeMessages(MsgTimeOutStartIq);
        mPlaySwitchLock = false;
        LogUtil.i("retro LOG:收到开始游戏Iq:" + TransitionTime.formartMillSecondTime(System.currentTimeMillis()));
        // A reply with the flow already in mState is a duplicate and is dropped; so is any reply
        // while a game is playing.
        if (!TextUtils.isEmpty(gss.query.flow) && TextUtils.equals(mState.flow, gss.query.flow)) {
            return;
        }

        if (mState.isPlaying()) {
            return;
        }

        if (gss != null) {
            // Type "result" is success; any other type carries an error.
            if (TextUtils.equals(gss.type, "result")) {
                LogService.writeLog(App.mContext, "开始游戏成功");
                if (!TextUtils.isEmpty(gss.query.reverseMsg)) {
                    ToastUtils.showShortToast(getContext(), gss.query.reverseMsg);
                }
                mState.setStatus(GameState.GameStatus.PLAY);
                switchPlayStream(true);

                // cachePlayInfo and the callLeftTime update read this.room, so a reply before the
                // first enter-room response would fail here.
                cachePlayInfo(gss.query.flow);
                room.callLeftTime = gss.query.callMachineLeftTime;
                showClock(true);

                if (gss.query.flow != null) {
                    mState.flow = gss.query.flow;
                }
                if (((WaWaLiveRoomActivity) fragmentActivity).isChatClose) {
                    EventBus.getDefault().post(new SoftBean(((WaWaLiveRoomActivity) getActivity()).isChatClose));
                }
                realPlayStartGame(gss);
                // Saves a restore row for this user with room, flow and machine, not caught yet.
                saveGameInfo(gss.roomid, gss.query.flow, false);

                if (gss.query.guaranteeCatch.totalTradingValue > 0) {
                    int value = gss.query.guaranteeCatch.currentTradingValue;
                    float total = gss.query.guaranteeCatch.totalTradingValue;
                    tvBjValue.setText(value + "");
                    tvBjTotal.setText(App.mContext.getString(R.string.c4, gss.query.guaranteeCatch.totalTradingValue));
                    // The meter fills in proportion. For example value 3 of total 12 gives level
                    // 2500.
                    bjClip.setLevel((int) (value / total * 10000));
                }
            } else {
                //游戏开始失败
                onStartGameError(gss.error);
            }
        }
        LogService.writeLog(App.mContext, gss);
    }

    //游戏开始失败code
    //   536 设置宝机
    //   546 没有宝机，再给一次机会

    private void onStartGameError(GameStartError error) {
        // The idle controls and front stream return first, even when error is null.
        managerUiVisible(View.VISIBLE, clBottom1, ivRoom);
        managerUiVisible(View.GONE, clBottom2, ivCamera);
        enableScroll(true);
        switchPlayStream(false);
        if (error == null) return;
        switch (error.code) {
            case 536:
                // startTime starts the 60 s hold window that handleBajiDialog checks. Button 0
                // opens the box-buy dialog with the loaded items; buttons 1 and 2 give up the
                // hold.
                startTime = System.currentTimeMillis();
                MyContext.bajiRecord.clear();
                DialogUtils.showHoldMachineDialog(getActivity(), new IDialogOnClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog, int which) {
                        if (which == 0) {//设置宝机
                            showBoxBuyDialog = ShowBoxBuyDialog.newInstance(mBajiItem, infos.getMachineId());
                            showBoxBuyDialog.show(getChildFragmentManager(), "showbox");
                            dialog.dismissAllowingStateLoss();
                        } else {
                            if (which == 1 || which == 2) {
                                mPresenter.giveUpKeep(App.myAccount.data.getSid(), infos.getMachineId());
                                try {
                                    ((HoldMachineDialog) dialog).stopCountDown();
                                    dialog.dismissAllowingStateLoss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

                break;
            case 546://没有宝机，给一次机会
                // Without a novice product id and window image this falls back to giving up and
                // showing the low-balance dialog.
                if (noviceHoldMachine == null
                        || TextUtils.isEmpty(noviceHoldMachine.getProductId())
                        || TextUtils.isEmpty(noviceHoldMachine.getWindowImage())) {
                    giveUpForGameResult();
                    return;
                }
                startTime = System.currentTimeMillis();
                MyContext.bajiRecord.clear();
                // The record starts with 1 and is reported by sendBaJiLog.
                MyContext.bajiRecord.add(1);
                mState.bajiType = GameState.BajiType.SMALL;
                noviceHoldMachine.setMachineId(infos.getMachineId());
                SmallBajiDialog.newInstance(noviceHoldMachine).showAllowingLoss(getChildFragmentManager(), "smallBaji");
                break;
            case 506:
                // Gives up the hold and shows the pay dialog: confirm opens coin purchase and
                // cancel opens the invite page.
                mPresenter.giveUpKeep(App.myAccount.data.getSid(), infos.getMachineId());
                MessageDialog.newInstance()
                        .setType(MessageDialog.MessageType.PAY)
                        .setImageSrc(R.drawable.x9)
                        .setImageTitle(R.drawable.qy)
                        .setMsg("马上充值，娃娃领回家")
                        .setButton("邀请好友，赚取乐币", "立即充值")
                        .setOnClickListener(v -> startActivity(new Intent(App.mContext, BuyCoinNewActivity.class)))
                        .setOnCancelListener(v -> startActivity(new Intent(App.mContext, InviteQRCodeActivity.class)))
                        .showAllowingLoss(getChildFragmentManager(), null);
                break;
            default:
                if (isAdded()) {
                    ToastUtil.showToast(getActivity(), error.msg);
                }
                break;
        }
    }

    /**
     * Releases the machine and shows the low-balance dialog.
     */
    private void giveUpForGameResult() {
        mPresenter.giveUpKeep(App.myAccount.data.getSid(), infos.getMachineId());
        new BalanceInsufficientDialog(getActivity()).show();
    }

    /**
     * Switches the screen into play mode: locks scrolling, updates the balance here and globally,
     * swaps the bottom bars, plays the ready animation, then starts the countdown, the start sound
     * and the game track.
     */
    private void realPlayStartGame(GameStartSendIq gss) {

        enableScroll(false);
        tvYue.setText(gss.query.amount);
        tvYue2.setText(tvYue.getText().toString());
        App.myAccount.data.amount = gss.query.amount;
        managerUiVisible(View.GONE, clBottom1, ivRoom);
        managerUiVisible(View.VISIBLE, clBottom2, ivCamera);

        tvBeginText.setVisibility(View.VISIBLE);

        ivReadyGo.setVisibility(View.VISIBLE);
        // Chat colorAlpha mode is switched on for the game if it is off.
        if (!mMsgColor) {
            mMsgColor = !mMsgColor;
            handleMsgColorAlpha(mMsgColor);
        }
        // ReadyGo grows to 3x over 1.5 s, then is hidden and reset to 1x for the next game.
        ViewPropertyAnimator animate = ivReadyGo.animate();
        animate.scaleX(3.0f)
                .scaleY(3.0f)
                .setDuration(1500)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ivReadyGo.setVisibility(View.GONE);
                        animate.scaleX(1.0f).scaleY(1.0f);
                    }
                })
                .start();

        if (tvBeginText != null) {
            tvBeginText.setTextSize(24);
            tvBeginText.setText(leftTime / 1000 + "s");
        }
        // Any old timer is cancelled first so two countdowns never run. leftTime is reset after
        // the new timer takes it.
        cancelTimer();
        timer = new PlayTimer(leftTime);
        timer.start();
        resetLeftTime();
        playSoundEffect(2);
        // Posting the account makes onEventMainThread(Account) here and other subscribers refresh
        // the balance text.
        EventBus.getDefault().post(App.myAccount);
        playSong();
    }

    /**
     * canScroll is static on the activity. Turning scrolling off also scrolls the page back to the
     * top.
     */
    private void enableScroll(boolean scrollEnable) {
        WaWaLiveRoomActivity.canScroll = scrollEnable;
        WaWaLiveRoomActivity activity = (WaWaLiveRoomActivity) getActivity();
        if (activity != null && !scrollEnable) {//禁止滚动时回到顶部
            activity.obScrollView.scrollTo(0, 0);
        }
        if (rvChat != null) {
            rvChat.setNestedScrollingEnabled(scrollEnable);
        }
    }

    /**
     * The machine is free again: state returns to idle and the bottom bar and button reset. The
     * shared live info is cleared only if it belongs to this room.
     */
    public void onEventMainThread(GameStatusIq gameStatusIq) {
        if (!TextUtils.equals(gameStatusIq.roomid, infos.getRoomId())) {
            return;
        }
        mState.setStatus(GameState.GameStatus.IDLE);
        ordered = false;

        isMyGame = false;

        if (MyContext.gameState.liveInfo != null && TextUtils.equals(MyContext.gameState.liveInfo.getRoomId(), gameStatusIq.roomid)) {
            MyContext.gameState.clearLiveInfo();
        }

        managerUiVisible(View.GONE, clBottom2, clHead, ivCamera, tvBeginText);
        managerUiVisible(View.VISIBLE, clBottom1, ivRoom);
        rlCatchDoll.setEnabled(true);
        changeCatchDollButton(true);
        showPlayingUser(false);
        showClock(false);
        LogService.writeLog(App.mContext, gameStatusIq);
    }


    /**
     * Hold purchase items, still null until reqBajiItem answers. The 536 box-buy dialog is built
     * from them.
     */
    private List<PurchaseEntity> mBajiItem;


    /**
     * A failed or empty response leaves mBajiItem as it was; another fetch is queued only by a
     * later enter-room response that finds it still null.
     */
    private void reqBajiItem() {
        if (getContext() == null) return;
        App.economicRetrofit.create(IBuyCoinMVP.Model.class)
                .requestHoldMachineItem(App.myAccount.data.sid,
                        "Android",
                        getString(R.string.hh),
                        App.downLoadUrl,
                        App.curVersion)
                .enqueue(new retrofit2.Callback<HoldMachine>() {
                    @Override
                    public void onResponse(Call<HoldMachine> call, Response<HoldMachine> response) {
                        if (response.body() != null) {
                            if (response.body().data != null) {
                                mBajiItem = response.body().data.occupyItem;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HoldMachine> call, Throwable t) {

                    }
                });
    }

    /**
     * Time the hold dialog opened; handleBajiDialog measures the 60 s window from it.
     */
    long startTime;
    private ShowBoxBuyDialog showBoxBuyDialog;

    //设置宝机
    public void onEventMainThread(HoldMachineContent event) {
        // Every other event is dropped, per hasReciveBajiIq. For example the first event sets the
        // flag and is handled; the second clears it and returns.
        if (hasReciveBajiIq) {
            hasReciveBajiIq = false;
            return;
        }
        hasReciveBajiIq = true;
        // An event not sent over HTTP also cancels the box-buy dialog's pending handler work.
        if (!event.holdMachine.isHttpSend) {
            if (showBoxBuyDialog != null)
                showBoxBuyDialog.mHandler.removeCallbacksAndMessages(null);
        }
        isSucess = true;
        try {
            HoldMachineDialog.mTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            showBoxBuyDialog.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The balance from the event replaces the global one.
        App.myAccount.data.amount = event.holdMachine.amount;
        tvYue.setText(App.myAccount.data.amount);
        tvYue2.setText(tvYue.getText().toString());
        isSucess = false;
        // effect "false" or no time left shows the timeout dialog. Otherwise leftTime seconds
        // become a countdown in ms, and the saved pending order is cleared.
        if (event.holdMachine.effect.equals("false") || Integer.parseInt(event.holdMachine.leftTime) <= 0) {
            DialogUtils.showHoldMachineTimeOutDialog(getActivity());
        } else {
            DialogUtils.showHoldMachineSuccessDialog(getActivity(), new TimerParams(Long.valueOf(event.holdMachine.leftTime) * 1000, 1000, ""), new IDialogOnClickListener() {
                @Override
                public void onClick(DialogFragment dialog, int which) {
                    if (which == 0) {
                        goOnPlay();
                    } else {
                        mPresenter.giveUpKeep(App.myAccount.data.getSid(), infos.getMachineId());
                    }
                    ((HoldMachineDialog) dialog).stopCountDown();
                    dialog.dismissAllowingStateLoss();
                }
            });
            SPUtils.put(App.mContext, "hw_pay_baji", "");
        }
    }

    /**
     * Runs only between onStart and onStop. A reconnect, if asked, runs on its own thread, and
     * only views that still hold a URI are reloaded.
     */
    private void reloadVideo(boolean forceReConnectIm) {
        if (!mStarted)
            return;
        if (forceReConnectIm) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    IMClient.forceRetryConnect();
                }
            }).start();
        }

        try {
            if (videoFront != null && videoFront.mUri != null)
                videoFront.reLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (videoTop != null && videoTop.mUri != null)
                videoTop.reLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (videoPlaying != null && videoPlaying.mUri != null)
                videoPlaying.reLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String payOrder = "";


    /**
     * 防掉单
     */
    private void requestReBuildOrder() {
        // A pending order id stored under "hw_pay_baji". Without one nothing is sent.
        payOrder = (String) SPUtils.get(App.mContext, "hw_pay_baji", "");
        if (TextUtils.isEmpty(payOrder)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                IMClient.forceRetryConnect();
            }
        }).start();
        App.economicRetrofit.create(IBuyCoinMVP.Model.class).queryOrder(App.myAccount.data.sid, payOrder)
                .enqueue(new retrofit2.Callback<QueryOrderBean>() {
                    @Override
                    public void onResponse(Call<QueryOrderBean> call, Response<QueryOrderBean> response) {
                        // On a 200 the button is enabled, the balance updated, the remaining time
                        // taken when effect is true, and the success dialog requested.
                        if (response != null && response.body() != null && response.body().getCode() == 200) {
                            changeCatchDollButton(true);
                            QueryOrderBean.Data data = response.body().getData();
                            App.myAccount.data.amount = data.getAmount();
                            if (data.effect) {
                                bajiLeftTime = data.leftTime;
                            }
                            isSucess = true;
                            handleBajiDialog();
                        }
                        // Any response clears the pending order, while a failed call leaves it
                        // stored.
                        payOrder = null;
                        SPUtils.put(App.mContext, "hw_pay_baji", "");
                    }

                    @Override
                    public void onFailure(Call<QueryOrderBean> call, Throwable t) {

                    }
                });
    }

    private void handleBajiDialog() {
        if (isSucess) {
            isSucess = false;
            // The hold lasts 60 s from startTime; later than that only the timeout dialog shows.
            if (System.currentTimeMillis() - startTime >= 60000) {
                DialogUtils.showHoldMachineTimeOutDialog(getActivity());
            } else {
                // With no time from the server, whole seconds elapsed are taken from 60000. For
                // example 23.4 s elapsed gives 60000 - 23000 = 37000 ms.
                bajiLeftTime = bajiLeftTime == 0 ? 60000 - (int) (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime) * 1000) : bajiLeftTime;
                DialogUtils.showHoldMachineSuccessDialog(getActivity(), new TimerParams(Long.valueOf(bajiLeftTime), 1000, ""), new IDialogOnClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog, int which) {
                        if (which == 0) {
                            goOnPlay();
                        } else {
                            mPresenter.giveUpKeep(App.myAccount.data.getSid(), infos.getMachineId());
                        }
                        ((HoldMachineDialog) dialog).stopCountDown();
                        dialog.dismissAllowingStateLoss();
                    }
                });
            }
            // The stored time and pending order are cleared so the next dialog starts fresh.
            bajiLeftTime = 0;
            SPUtils.put(App.mContext, "hw_pay_baji", "");
        }
    }

    /**
     * 继续游戏
     */
    private void goOnPlay() {
        // Reloads the streams without a reconnect and sends a new start request.
        LogService.writeLog(App.mContext, "继续游戏下一局");
        reloadVideo(false);
        startGame();
    }

    /**
     * 放弃宝机
     */
    public void onEventMainThread(EventTypes.GiveUpKeep giveUpKeep) {
        // Reports the hold record, releases the machine and stops the hold dialog timer. Give-up
        // type 0 also shows the timeout dialog.
        sendBaJiLog();
        mPresenter.giveUpKeep(App.myAccount.data.getSid(), infos.getMachineId());
        try {
            HoldMachineDialog.mTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (giveUpKeep.giveUpType == 0) {
            DialogUtils.showHoldMachineTimeOutDialog(getActivity());
        }
    }

    /**
     * Shows or hides the current player header.
     */
    private void showPlayingUser(boolean play) {
        if (clHead != null) {
            clHead.setVisibility(play ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onClickLeftBtn(int dialogType, Dialog dialog) {
        // Type 1 is the fail dialog; the others (0 win, 11 guaranteed win) are kept in successDialog
        // (showHandlerResult). Either way the front camera returns and the hold is given up.
        if (dialogType == SuccessFailDialog.DIALOG_FAIL) {
            // Clearing the field lets showHandlerResult build a new dialog for the next result.
            failDialog = null;
        } else {
            successDialog = null;
        }
        showFrontStream();
        mPresenter.giveUpKeep(App.myAccount.data.getSid(), infos.getMachineId());
    }

    @Override
    public void onCLickRightBtn(int dialogType, Dialog dialog) {
        // The share action draws the preloaded share layout; every other right button means play
        // again.
        if (dialogType == SuccessFailDialog.ActionShare) {
            showOffRecord();
            return;
        }
        reloadVideo(false);
        startGame();

    }

    /**
     * Refreshes both balance views from the global account.
     */
    public void onEventMainThread(Account account) {
        tvYue.setText(App.myAccount.data.amount);
        tvYue2.setText(tvYue.getText().toString());
    }

    /**
     * Event 1004 re-enters the room without replacing the footer, and is skipped while an entry
     * request is in flight.
     */
    public void onEventMainThread(Integer integer) {
        if (integer == 1004 && infos != null && !mEnteringRoom) {
            isNeedReplaceFooter = false;
            mPresenter.enterRoom(App.myAccount.data.sid, infos.getRoomId());
            MyConstants.MY_ENTER_ROOMID = infos.getRoomId();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On press: a 50 ms debounce, then the pressed look, a sound and the move command for
            // the arrow.
            if (NoFastClickUtils.isFastClick(50)) return false;
            showPressButton(v, 0);

            switch (v.getId()) {
                case R.id.j9://下
                    playSoundEffect(0);
                    control("MoveDown");
                    break;
                case R.id.kg://左
                    playSoundEffect(0);
                    control("MoveLeft");
                    break;
                case R.id.l5://右
                    playSoundEffect(0);
                    control("MoveRight");
                    break;
                case R.id.lj://上
                    playSoundEffect(0);
                    control("MoveUp");
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Release or cancel always sends "ButtonRelease" to stop the move.
            showPressButton(v, 1);
            control("ButtonRelease");
        }
        // Returning true keeps the following move and up events coming to this listener.
        return true;
    }

    private void showPressButton(View v, int type) {
        v.setPressed(type == 0);
    }


    /**
     * Sets colorAlpha on the messages and refreshes the list. Returns without refreshing as soon
     * as a message already has the target value.
     */
    private void handleMsgColorAlpha(boolean colorAlpha) {
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        // Example: three messages all false and a target of true, so each is flipped and the list
        // refreshed once.
        for (Message message : msgList) {
            if (message.colorAlpha == colorAlpha) {
                return;
            }
            message.colorAlpha = colorAlpha;
        }
        messageAdapter.notifyDataSetChanged();
    }

    private View.OnLayoutChangeListener mLayoutListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int
                oldBottom) {
            // The listener removes itself on the first layout, so the share layout is inflated
            // only once, on a background thread (sized to the screen width, see mInflateShareLayout).
            v.removeOnLayoutChangeListener(this);
            new Thread(mInflateShareLayout).start();
        }
    };

    //后台预先加载分享用的布局
    private Runnable mInflateShareLayout = new Runnable() {
        // Runs on a worker thread. It returns if the fragment has no context, and measures the
        // layout at exactly the screen width with free height so showOffRecord can draw it.
        @Override
        public void run() {
            final Context context = getContext();
            if (context == null) {
                return;
            }
            mShareView = LayoutInflater.from(context).inflate(R.layout.ax, (ViewGroup) getView(), false);
            mShareView.measure(View.MeasureSpec.makeMeasureSpec(APPUtils.getWidth(context), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mShareView.layout(0, 0, mShareView.getMeasuredWidth(), mShareView.getMeasuredHeight());
            final String qrContent = (String) SPUtils.get(context, "ivt_qrcd", "");
            final int[] datas = {
                    R.drawable.so, R.drawable.sp, R.drawable.sq, R.drawable.sr, R.drawable.ss, R.drawable.st,
                    R.drawable.su, R.drawable.sv, R.drawable.sw, R.drawable.sx, R.drawable.sy, R.drawable.sz
            };
            // Picks one of the 12 drawables at random.
            final int id = datas[new Random().nextInt(datas.length)];
            final ImageView iv1 = mShareView.findViewById(R.id.jg);
            // A missing "info" entry only leaves the doll image path empty.
            WaWaListInfo info = (WaWaListInfo) getArguments().getSerializable("info");
            final String img = info != null ? info.getDollImage() : "";
            final TextView tvNick = mShareView.findViewById(R.id.zi);
            // Images and text are set on the main thread. The QR code uses the stored "ivt_qrcd"
            // text and ivQr's measured size, and is skipped when that text is empty.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    iv1.setImageResource(id);
                    tvNick.setText(App.myAccount.data.nick);
                    ImageView ivQr = mShareView.findViewById(R.id.kw);
                    ImageView ivDoll = mShareView.findViewById(R.id.ln);
                    CircleImageView ivAvatar = mShareView.findViewById(R.id.ex);
                    if (!TextUtils.isEmpty(qrContent)) {
                        ivQr.setImageBitmap(QrCodeUtils.getInstance().getQrCodeBitmap(qrContent, ivQr.getMeasuredWidth(), ivQr.getMeasuredHeight(), null, App.mContext.getResources(), R.drawable.app_launcher));
                    }
                    ImageUtil.loadImg(ivDoll, img);
                    ImageUtil.loadImg(ivAvatar, App.myAccount.data.avatar);
                }
            });
        }
    };

    /**
     * Null until mInflateShareLayout has run; showOffRecord draws it.
     */
    View mShareView;

    private void showOffRecord() {
        int width = mShareView.getMeasuredWidth();
        int height = mShareView.getMeasuredHeight();
        // Bitmap width is capped at 750 px and height scaled to match. For example 1080x1920
        // becomes 750x1333 with scale about 0.694.
        int bitmapWidth = Math.min(width, 750);
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, (height * bitmapWidth) / width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float scale = bitmapWidth == width ? 1 : (float) bitmapWidth / width;
        canvas.scale(scale, scale);
        mShareView.draw(canvas);
        new ShareDialog(getContext(), bitmap).show();
    }

    public void onEventMainThread(RoomReserveIq event) {
    }

    public void onEventMainThread(NextUserRecvIq iq) {

    }

    @Override
    public void showReserveResult(ReserveBaseInfo baseEntity, int code) {

    }

    /**
     * Config of the last red packet shown; MsgEvent 2005 also reads it.
     */
    private RedPacketConfig.Bean config;

    /**
     * Finds the config whose id matches the packet type, and returns if none matches or the view
     * is gone.
     */
    public void onEventMainThread(RedPacketIq redpack) {
        if (redpack == null || redpack.redpackage == null || getView() == null) return;
        config = null;
        if (!APPUtils.isListEmpty(MyContext.redpackConfig.redPackageList)) {
            for (RedPacketConfig.Bean bean : MyContext.redpackConfig.redPackageList) {
                if (bean.id.equals(redpack.redpackage.redpackage_type)) {
                    config = bean;
                    break;
                }
            }
        }
        if (config == null) return;

        List<Bitmap> urls = new ArrayList<>();
        List<Bitmap> imgUrls = new ArrayList<>();

        // Only images already in the caches are used; none are downloaded here.
        if (!TextUtils.isEmpty(config.red_img_touch)) {
            for (String url : config.red_img_touch.split(",")) {
                if (mRedpackImgs.get(APPUtils.getImgUrl(url)) != null) {
                    urls.add(mRedpackImgs.get(APPUtils.getImgUrl(url)));
                }
            }
        }

        if (!TextUtils.isEmpty(config.red_img_untouch)) {
            for (String url : config.red_img_untouch.split(",")) {
                if (mDecorateImgs.get(APPUtils.getImgUrl(url)) != null) {
                    imgUrls.add(mDecorateImgs.get(APPUtils.getImgUrl(url)));
                }
            }
        }

        // With no cached touch images, three bundled drawables are decoded instead.
        if (urls.isEmpty() && getActivity() != null) {
            urls.add(BitmapFactory.decodeResource(getResources(), R.drawable.oq));
            urls.add(BitmapFactory.decodeResource(getResources(), R.drawable.or));
            urls.add(BitmapFactory.decodeResource(getResources(), R.drawable.os));
        }

        if (urls.isEmpty()) {
            return;
        }

        // Shows the falling packets, and a tap opens RedPacketDialog for this packet.
        RedpackFrag redpackFrag = RedpackFrag.newInstance(urls, imgUrls, config.time);
        redpackFrag.setDim(false);
        redpackFrag.setRedpackListener(() -> RedPacketDialog.newInstance(redpack.redpackage, redpackFrag, this.config)
                .showAllowingLoss(getChildFragmentManager(), ""))
                .showAllowingLoss(getChildFragmentManager(), "");

    }

    /**
     * Bitmaps keyed by the full image URL from APPUtils.getImgUrl, filled by RedpackLoader and
     * recycled in onDestroy.
     */
    private Map<String, Bitmap> mRedpackImgs = new HashMap<>();
    private Map<String, Bitmap> mDecorateImgs = new HashMap<>();

    /**
     * load true drops a list older than 30 minutes (elapsedRealtime) and preloads images. A new
     * request goes out only when no list is cached and none is in flight.
     */
    private void reqRedPacketConfig(boolean load) {
        if (load) {
            if (SystemClock.elapsedRealtime() - MyContext.redpackConfig.lastTimeMillis > 30 * 60 * 1000) {
                MyContext.redpackConfig.redPackageList = null;
            }
            loadRedpacketResource();
        }
        if (MyContext.redpackConfig.redPackageList != null || MyContext.redpackConfig.inRequesting) {
            return;
        }
        MyContext.redpackConfig.inRequesting = true;
        App.gamehallRetrofit.create(DollService.class).reqRedPacketConfig("Android").enqueue(new Tcallback<BaseEntity<RedPacketConfig>>() {
            @Override
            public void onCallback(BaseEntity<RedPacketConfig> baseEntity, int status) {
                MyContext.redpackConfig.inRequesting = false;
                // A failed call (status -1 or below) leaves the list null so the next call tries
                // again. A null list in a good reply becomes empty, so no retry happens until it
                // expires.
                if (status > -1) {
                    MyContext.redpackConfig.redPackageList = baseEntity.data.redPackageList;
                    if (MyContext.redpackConfig.redPackageList == null)
                        MyContext.redpackConfig.redPackageList = new ArrayList<>();
                    MyContext.redpackConfig.lastTimeMillis = SystemClock.elapsedRealtime();
                    loadRedpacketResource();
                }
            }
        });
    }

    /**
     * Warms the image loader cache for each packet's single images. Comma-separated touch and
     * decorate lists are loaded only for URLs not yet in their map.
     */
    private void loadRedpacketResource() {
        if (APPUtils.isListEmpty(MyContext.redpackConfig.redPackageList))
            return;

        for (RedPacketConfig.Bean bean : MyContext.redpackConfig.redPackageList) {
            RedpackLoader redpackLoader = new RedpackLoader(true);
            RedpackLoader decorateLoader = new RedpackLoader(false);

            ImageLoader.getInstance().loadImage(APPUtils.getImgUrl(bean.catch_img), null);
            ImageLoader.getInstance().loadImage(APPUtils.getImgUrl(bean.open_img_coin), null);
            ImageLoader.getInstance().loadImage(APPUtils.getImgUrl(bean.open_img_express), null);
            ImageLoader.getInstance().loadImage(APPUtils.getImgUrl(bean.open_img_charge), null);
            ImageLoader.getInstance().loadImage(APPUtils.getImgUrl(bean.open_img_vip), null);
            ImageLoader.getInstance().loadImage(APPUtils.getImgUrl(bean.open_img_unreward), null);

            if (!TextUtils.isEmpty(bean.red_img_touch)) {
                for (String url : bean.red_img_touch.split(",")) {
                    if (mRedpackImgs.get(APPUtils.getImgUrl(url)) == null) {
                        ImageLoader.getInstance().loadImage(APPUtils.getImgUrl(url), redpackLoader);
                    }
                }
            }
            if (!TextUtils.isEmpty(bean.red_img_untouch)) {
                for (String url : bean.red_img_untouch.split(",")) {
                    if (mDecorateImgs.get(APPUtils.getImgUrl(url)) == null) {
                        ImageLoader.getInstance().loadImage(APPUtils.getImgUrl(url), decorateLoader);
                    }
                }
            }
        }
    }

    /**
     * Stores each loaded bitmap in the touch or decorate map, as set by the constructor flag.
     */
    private class RedpackLoader extends SimpleImageLoadingListener {
        private boolean mRedpack;

        RedpackLoader(boolean isRedpack) {
            mRedpack = isRedpack;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (mRedpack) {
                mRedpackImgs.put(imageUri, loadedImage);
            } else {
                mDecorateImgs.put(imageUri, loadedImage);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            super.onLoadingCancelled(imageUri, view);
        }
    }

    public void onEventMainThread(MsgEvent msgEvent) {
        // 2005 shows the red packet banner if the config has touch images.
        if (msgEvent.what == 2005) {
            if (config == null || TextUtils.isEmpty(config.red_img_touch)) return;
            llR.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.u);
            tvR.setText("红包雨：我还会回来的，一定会回来的，等我......");
            ImageUtil.loadImg(ivR, config.red_img_touch.split(",")[0]);
            llR.startAnimation(animation);
        } else if (msgEvent.what == 2019) {
            // 2019 carries a Boolean. true with a pending reload reloads and reconnects; the flag
            // then becomes the opposite of the value. For example false sets shouldReload, and a
            // later true reloads and clears it.
            Boolean isBack = (Boolean) msgEvent.obj;
            if (shouldReload && isBack) {
                reloadVideo(true);
            }
            shouldReload = !isBack;
        } else if (msgEvent.what == 1023) {
            // 1023 removes the pending command timeout and reloads the streams if flagged.
            handler.removeMessages(MsgQuery);
            if (shouldReload) {
                reloadVideo(false);
            }
        }
    }

    /**
     * Polls the result of the current flow over HTTP and does nothing for an empty flow or "0".
     * data above 0 is a win, 2 a guaranteed win, 0 a loss, and below 0 not ready.
     */
    private void reqGameResult() {
        if (mState == null || TextUtils.isEmpty(mState.flow)) {
            return;
        }
        if (TextUtils.equals(mState.flow, "0")) {
            LogService.writeLog(getContext(), "当前这一局已经结束了,无需查询结果");
            return;
        }
        // The flow is captured now so a later game cannot change what this callback checks.
        final String finalFlow = mState.flow;
        App.retrofit.create(DollService.class).reqGameResult(finalFlow).enqueue(new Tcallback<BaseEntity<Integer>>() {
            @Override
            public void onCallback(BaseEntity<Integer> baseEntity, int status) {
                if (baseEntity == null) return;
                if (status <= 0 || baseEntity == null || baseEntity.data < 0) {
                    // Code 1402 stops polling.
                    if (baseEntity.code == 1402) {
                        handler.removeMessages(MsgReqResult);
                        return;
                    }
                    // Retries every 3 s while the counter is under 20, so at most 20 retries after
                    // the first request.
                    if (resultReqCount++ < 20) {
                        handler.sendEmptyMessageDelayed(MsgReqResult, 1000 * 3);
                        LogService.writeLog(App.mContext, "未请求到游戏结果,将于3s后继续请求");
                    }
                } else {
                    // A result is built only if this flow has not been shown, then goes through
                    // the normal GameResultIq path.
                    if (finalFlow.equals(getExtra()) && !TextUtils.equals(resultCache.flow, finalFlow)) {
                        LogService.writeLog(App.mContext, "已请求到http的游戏结果,局号为" + finalFlow);
                        GameResultIq gameResultIq = new GameResultIq();
                        gameResultIq.flow = finalFlow;
                        gameResultIq.hit = new GameResultIq.Hit();
                        gameResultIq.hit.dollname = infos.getDollName();
                        gameResultIq.hit.nick = App.myAccount.data.nick;
                        gameResultIq.hit.avatar = App.myAccount.data.avatar;
                        gameResultIq.hit.userid = App.myAccount.data.user_id;
                        gameResultIq.hit.ret = baseEntity.data > 0;
                        gameResultIq.hit.roomid = infos.getRoomId();
                        gameResultIq.guaranteeCatch = new GameStartSendIq.GuaranteeCatch();
                        gameResultIq.guaranteeCatch.tradingCatch = baseEntity.data == 2 ? 1 : 0;
                        onEventMainThread(gameResultIq);
                    }
                }
            }
        }.showToast(false).setExtra(mState.flow));
    }

    /**
     * The top camera is ready, so the camera button may switch now.
     */
    public void onEventMainThread(EventTypes.TopCamera topCamera) {
        canSwitch = true;
    }

    /**
     * Marks the request in flight and records this room as the entered one.
     */
    public void requestEnterRoom() {
        if (infos != null) {
            mEnteringRoom = true;
            mPresenter.enterRoom(App.myAccount.data.sid, infos.getRoomId());
            MyConstants.MY_ENTER_ROOMID = infos.getRoomId();
        }
    }

    /**
     * Also clears catchFlag, so finishCatch must send its command before calling this.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        catchFlag = false;
    }

    /**
     * 切换到新房间,同一房间不重复加载视频
     */
    public void tryStartGame(WaWaListInfo info) {
        // A null room is ignored. A different room resets state, chat and the chat height,
        // restarts the front stream and re-enters with the footer refreshed; the same room keeps
        // everything.
        if (info == null) return;
        if (!TextUtils.equals(infos.getRoomId(), info.getRoomId())) {
            //更换房间
            preview.setVisibility(View.VISIBLE);
            mState.setStatus(GameState.GameStatus.IDLE);

            infos = info;
            tvRoomNum.setText(App.mContext.getResources().getString(R.string.fj, infos.getRoomId()));

            msgList.clear();

            ViewGroup.LayoutParams layoutParams = rvChat.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rvChat.setLayoutParams(layoutParams);
            registerRvChatHeight();

            playVideo();

            isNeedReplaceFooter = true;
            requestEnterRoom();
        }
        // Repeats the chat-closed state to listeners in both cases.
        if (((WaWaLiveRoomActivity) getActivity()).isChatClose) {
            EventBus.getDefault().post(new SoftBean(((WaWaLiveRoomActivity) getActivity()).isChatClose));
        }
    }

    /**
     * The server echo of a command cancels the command timeout, and a "Catch" echo marks the
     * restore row as caught.
     */
    public void onEventMainThread(Query query) {
        handler.removeMessages(MsgQuery);
        if ("Catch".equals(query.req)) {
            saveGameInfo("", query.flow, true);
        }
    }

    /**
     * Keeps one row per user on the disk executor. A catch marks and re-times only a row with the
     * same flow; a start writes or overwrites the row with room, flow and machine.
     */
    private void saveGameInfo(final String room, final String flow, final boolean catched) {
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                GameRestoreDao gameRestoreDao = AppDatabase.getInstance(App.mContext).gameRestoreDao();
                GameRestore gameRestore = gameRestoreDao.get(App.myAccount.data.user_id);
                if (catched) {
                    if (gameRestore != null && TextUtils.equals(gameRestore.getFlow(), flow)) {
                        gameRestore.setCatched(true);
                        gameRestore.setTime(System.currentTimeMillis());
                        gameRestoreDao.insert(gameRestore);
                    }

                } else {
                    if (gameRestore == null) {
                        gameRestore = new GameRestore();
                        gameRestore.setUserId(App.myAccount.data.user_id);
                    }
                    gameRestore.setRoom(room);
                    gameRestore.setFlow(flow);
                    gameRestore.setMachineId(infos.machineId);
                    gameRestore.setTime(System.currentTimeMillis());
                    gameRestore.setCatched(false);
                    gameRestoreDao.insert(gameRestore);
                }

            }
        });
    }

    /**
     * 结束游戏,删除记录
     */
    private void deleteGameInfo() {
        // Only mState's game info is cleared; the restore row stays and ages out by its time.
        mState.clearGameInfo();
    }

    /**
     * 上报宝机日志
     */
    private void sendBaJiLog() {
        // Nothing is sent when no record exists.
        if (MyContext.bajiRecord == null || MyContext.bajiRecord.isEmpty()) {
            return;
        }
        // Joins the record with commas, for example [1, 2] becomes "1,2".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < MyContext.bajiRecord.size(); i++) {
            stringBuffer.append(MyContext.bajiRecord.get(i) + "");
            if (i != MyContext.bajiRecord.size() - 1) {
                stringBuffer.append(",");
            }
        }
        // Sent with the machine and last result flow; the reply is ignored.
        App.gamehallRetrofit.create(DollService.class)
                .sendHoldMachineLog(App.myAccount.data.user_id, infos.machineId, resultCache.flow, stringBuffer.toString()).enqueue(new Tcallback<BaseEntity<Data>>() {
            @Override
            public void onCallback(BaseEntity<Data> arg0, int status) {

            }
        }.acceptNullData(true));
    }

    /**
     * Event form of sendBaJiLog.
     */
    public void onEventMainThread(EventTypes.SendBajiLog sendBajiLog) {
        sendBaJiLog();
    }

    /**
     * A refresh for this room re-enters it with the footer refreshed, and marks the entry as a
     * refresh.
     */
    public void onEventMainThread(RefreshRoomInfoIq refreshRoomInfoIq) {
        if (TextUtils.equals(refreshRoomInfoIq.roomid, infos.getRoomId())) {
            isNeedReplaceFooter = true;
            isReciveRefRoom = true;
            mPresenter.enterRoom(App.myAccount.data.sid, refreshRoomInfoIq.roomid);
        }
    }

    /**
     * The restart task is added or removed even when detached. showNow attaches the dialog at
     * once, so the tag lookup finds it on the next call.
     */
    private void dealGameReadyDialog(boolean add) {
        if (!add) {
            clearRestartTask();
        } else {
            addRestartTask();
        }

        // The dialog part is skipped once the fragment is not added.
        if (!isAdded()) {
            return;
        }
        DialogFragment readyFrag = (DialogFragment) getChildFragmentManager().findFragmentByTag("ready");
        if (add && readyFrag == null) {
            MessageDialog.newInstance(R.layout.cx)
                    .showNow(getChildFragmentManager(), "ready");
        }
        if (!add && readyFrag != null) {
            readyFrag.dismissAllowingStateLoss();
        }
    }

    /**
     * gameInfo becomes the same object as infos, so the flow is written into infos too. Needs room
     * set.
     */
    private void cachePlayInfo(String flow) {
        mState.gameInfo = infos;
        mState.gameInfo.flow = flow;
        mState.gameInfo.roomFirstCatchShareAwardNumber = room.roomFirstCatchShareAwardNumber;
        mState.gameInfo.startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Ticks every second until the game ends, then sends the catch.
     */
    private class PlayTimer extends CountDownTimer {

        public PlayTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        /**
         * Shows whole seconds left and a network speed reading each tick.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (tvBeginText != null) {
                tvBeginText.setText(millisUntilFinished / 1000 + "s");
            }
            LogService.writeLog(App.mContext, "游戏中,倒计时:" + millisUntilFinished / 1000);
            if (netWorkSpeedUtils != null) {
                netWorkSpeedUtils.showNetSpeed();
            }
        }

        @Override
        public void onFinish() {
            finishCatch(true);
        }

        /**
         * isAuto true marks the catch as automatic in the log. After Catch is sent the state
         * becomes CATCHING and a result poll is queued in 10 s; cancelTimer comes last.
         */
        public void finishCatch(boolean isAuto) {
            catchFlag = isAuto;
            control("Catch");
            playSoundEffect(1);
            if (tvBeginText != null) {
                tvBeginText.setTextSize(18);
                tvBeginText.setText("等待抓取结果···");
            }
            mState.setStatus(GameState.GameStatus.CATCHING);
            resultReqCount = 0;
            if (!fragmentActivity.isFinishing())
                handler.sendEmptyMessageDelayed(MsgReqResult, 10000);
            cancelTimer();
        }
    }
}
