/*
 * Hosts the live room for a claw machine. It stacks a WaWaFragment and, once addFooter runs, a
 * DollsTabFragment inside one scroll view, with a chat input bar that EventBus events show and
 * hide. Typed chat is checked against a cached word list, then sent through IMUtils as a
 * group-chat message and posted on the EventBus. Leaving releases the fragment's media player,
 * tells the server, resets the static scroll flag and entered room id, and posts 1003. The static
 * start and showPlayingGameDialog pair stops entry into another room while an earlier game is
 * still recorded in MyContext.gameState, and offers to go back to it.
 */
package com.talrera.module.wawajiLive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talrera.bean.BaseBean;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.EventTypes;
import com.talrera.bean.PlayingGameInfo;
import com.talrera.bean.SoftBean;
import com.talrera.bean.WaWaListInfo;
import com.talrera.bean.im.Message;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.constant.MyConstants;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.MyContext;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.dolls.DollsTabFragment;
import com.talrera.net.DollService;
import com.talrera.net.NetCallback;
import com.talrera.net.Tcallback;
import com.talrera.net.im.IMUtils;
import com.talrera.util.ACache;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.APPUtils;
import com.talrera.util.LogUtil;
import com.talrera.util.SPUtils;
import com.talrera.util.ToastUtil;
import com.talrera.view.SoftInputHelper;
import com.ruicong.fkwwc.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 娃娃机直播间
 */
public class WaWaLiveRoomActivity extends BaseActivity {

    /**
     * Static, so every instance and other classes share it. While it is false, the scroll view's
     * touch listener swallows all touches. leaveRoom sets it back to true.
     */
    public static boolean canScroll = true;

    @BindView(R.id.fw)
    EditText etChat;

    @BindView(R.id.a0o)
    TextView tvSend;

    @BindView(R.id.mo)
    LinearLayout llChatBottom;

    @BindView(R.id.op)
    NestedScrollView obScrollView;

    /**
     * When there is saved state, onCreate restores this before initData runs. initData then reads
     * the launching intent's "info" extra only if this is still null.
     */
    public WaWaListInfo info;

    //标记聊天列表是否处于打开无法滑动状态
    public boolean isChatClose;
    /**
     * Trimmed text of the input box, kept current by afterTextChanged. handleMessageSend refuses
     * to send when it is null or empty.
     */
    private String chatContent;

    /**
     * At most one helper is live: showInputManager clears the previous one before replacing it,
     * and onDestroy clears the last one.
     */
    private SoftInputHelper softInputHelper;


    private Handler handler = new Handler();
    //标记手柄指令时间初始值
    public long startBajiTime = 0;
    private int mScreenHeight;

    /**
     * Stays null when no words are cached, and handleMessageSend then skips the word check.
     */
    private String[] sensitiveArrs;

    /**
     * Opens the room in a new task unless showPlayingGameDialog returns true. In that case nothing
     * starts here, and the dialog's buttons decide what opens later.
     */
    public static void start(Context context, WaWaListInfo info) {
        if (showPlayingGameDialog(context, info)) {
            return;
        }
        Intent intent = new Intent(context, WaWaLiveRoomActivity.class);
        intent.putExtra("info", info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getStatusColor() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.ay;
    }

    @Override
    protected void initData() {
        if (info == null)
            info = (WaWaListInfo) getIntent().getSerializableExtra("info");
        // The container is sized to APPUtils.getHeight(this), so the room fills one screen height
        // and the footer added by addFooter sits below it in the scroll view.
        findViewById(R.id.a3v).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, APPUtils.getHeight(this)));
        WaWaFragment fragment = WaWaFragment.newInstance(info);

        // The "wawa" tag is how leaveRoom, onSaveInstanceState and onNewIntent find this fragment
        // again. commitAllowingStateLoss lets the commit run even after state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.a3v, fragment, "wawa").commitAllowingStateLoss();

        // Returning false lets the scroll view handle the touch, and returning true consumes it. A
        // touch while scrolling is allowed also closes the chat bar and the keyboard.
        obScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (canScroll) {
                    isChatClose = false;
                    if (llChatBottom.getVisibility() == View.VISIBLE) {
                        APPUtils.hideInputMethod(WaWaLiveRoomActivity.this);
                        llChatBottom.setVisibility(View.GONE);
                    }
                    return false;
                } else {
                    return true;
                }
            }
        });

        //根据sp取值判断是否需要出引导页
        showGuideIfNeeded();

        getSensitiveWorld();

    }

    //获取敏感词列表
    private void getSensitiveWorld() {
        // An empty or missing "save_sensitive_world" entry leaves sensitiveArrs untouched.
        ACache ac = ACache.get(App.mContext);
        String words = ac.getAsString("save_sensitive_world");
        if (!TextUtils.isEmpty(words)) {
            sensitiveArrs = words.split(",");
        }
    }

    /**
     * 是否显示房间引导页
     */
    private void showGuideIfNeeded() {
        // The key is per user (user id followed by "is_show_guide") and defaults to true, so a
        // user with nothing stored sees the guide.
        boolean isShowGuide = (boolean) SPUtils.get(App.mContext, App.myAccount.data.user_id + "is_show_guide", true);

        if (isShowGuide)
            startActivity(new Intent(this, WawaRoomGuideActivity.class));
    }

    /**
     * Puts the doll tab fragment one screen tall under the room view. The negative top margin of
     * 30dp pulls it up so it overlaps the room's bottom edge.
     */
    public void addFooter(WaWaListInfo info) {
        DollsTabFragment dolls = DollsTabFragment.newInstance(info.getDollId() + "",info.getRoomId()+"");

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, APPUtils.getHeight(this));
        layoutParams.topMargin = -(int)ALDisplayMetricsManager.dip2px(this,30);
        findViewById(R.id.f7).setLayoutParams(layoutParams);
        getSupportFragmentManager().beginTransaction().replace(R.id.f7, dolls, "tab").commitAllowingStateLoss();
    }



    @OnClick({R.id.a0o})
    public void onViewClicked(View view) {
        // The analytics event "room_news" fires after every tap on send when
        // AppConfig.ENABLE_DATA_DOT is on, even if handleMessageSend rejected the text.
        if(view.getId() == R.id.a0o)
        {
            handleMessageSend();
            if (AppConfig.ENABLE_DATA_DOT) {
                MobclickAgent.onEvent(this, "room_news");
            }
        }
    }

    /**
     * 处理消息发送输入框
     */
    private void handleMessageSend() {
        // chatContent is trimmed, so input that is only whitespace is rejected here too.
        if (TextUtils.isEmpty(chatContent)) {
            ToastUtil.showToast(this, R.string.df);
            return;
        }
        String nick = App.myAccount.data.getNick();

        // A null nickname is treated as empty so the contains checks below can run.
        if (nick == null)
            nick = "";

        // Each word is tested against both the sender's nickname and the message, and the first
        // match shows a toast and stops. A nickname that matches therefore blocks all chat from
        // that user.
        if (sensitiveArrs != null && sensitiveArrs.length > 0) {
            for (int i = 0; i < sensitiveArrs.length; i++) {
                if (nick.contains(sensitiveArrs[i])) {
                    ToastUtil.showToast(this, getString(R.string.hu));
                    return;
                }
                if (chatContent.contains(sensitiveArrs[i])) {
                    ToastUtil.showToast(this, "聊天内容包含垃圾信息");
                    return;
                }
            }
        }

        // Builds a group-chat message for the current room with an 8-character random id. The
        // "@mk" suffix on the sender is what reportOther in the adapter cuts off at '@' to recover
        // the user id.
        Message message = new Message();
        message.from = App.myAccount.data.user_id + "@mk";
        message.to = "live_route.mk";
        message.message_id = APPUtils.getRandomCharAndNumr(8);
        message.body = chatContent;
        message.nick = App.myAccount.data.nick;
        message.newstype = "text";
        message.type = "groupchat";
        message.roomid = info.getRoomId() + "";
        // The adapter compares exceptUser with the current user id to refuse reporting one's own
        // messages.
        message.exceptUser = App.myAccount.data.user_id;

        IMUtils.sendMessage(message);

        // The same Message object is also posted on the EventBus for local subscribers.
        EventBus.getDefault().post(message);

        //清空发送框
        chatContent = "";
        // Clearing the box fires afterTextChanged, which sets chatContent to "" again.
        etChat.setText("");
        isChatClose = false;
        APPUtils.hideInputMethod(this);
        llChatBottom.setVisibility(View.GONE);
    }

    /**
     * 处理输入框输入的文字
     */
    @OnTextChanged(value = R.id.fw, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // Despite its name, the binding calls this from onTextChanged on every change.
        chatContent = s.toString().trim();
    }

    /**
     * Focuses the box and attaches a fresh SoftInputHelper. The helper moves the chat bar up by
     * the reported keyboard gap at once when the keyboard opens and animates it back to 0 when it
     * closes. Then the soft keyboard is requested.
     */
    private void showInputManager(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        //请求获得焦点
        editText.requestFocus();
        if (softInputHelper != null) {
            softInputHelper.clear();
        }
        softInputHelper = new SoftInputHelper(this);
        softInputHelper.setKeyboardListener(new SoftInputHelper.OnKeyboardListener() {
            @Override
            public void onKeyboard(boolean keyboard, int gap) {
                if (keyboard) {
                    llChatBottom.animate().translationY(-gap).setDuration(0).start();
                } else
                    llChatBottom.animate().translationY(0).start();
            }
        });
        //获取输入法管理器
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //弹出软键盘
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * A false flag means speak was tapped while the chat list was closed, so the bar and keyboard
     * appear. A true flag hides both. In either case isChatClose becomes the negation of the flag.
     */
    public void onEventMainThread(SoftBean isShow) {
        if (isShow != null) {
            boolean open = isShow.isShow();
            if (!open) {
                //聊天列表处于关闭状态点击了发言
                llChatBottom.setVisibility(View.VISIBLE);
                showInputManager(etChat);
                isChatClose = !open;
            } else {
                isChatClose = !open;
                APPUtils.hideInputMethod(this);
                llChatBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only 1005 is handled. Posting the scroll to the handler runs it after the work already
     * queued on the main thread.
     */
    public void onEventMainThread(Integer msg) {
        if (msg == 1005) {
            //滚动到底部
            handler.post(new Runnable() {
                @Override
                public void run() {
                    obScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (softInputHelper != null) {
            softInputHelper.clear();
        }
        if (expireCoupon != null) {
            EventBus.getDefault().post(new EventTypes.ShowInviteDialog());
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Outside a game the room closes at once. During a game a dialog warns that leaving drops
        // the claw, and leaveRoom runs from its cancel listener.
        if (!MyContext.gameState.isPlaying()) {
            leaveRoom();
            return;
        }

        MessageDialog.newInstance()
                .setType(MessageDialog.MessageType.PLAYING_OUT)
                .setImageSrc(R.drawable.xt)
                .setMsg("游戏中退出会直接下抓哦")
                .setButton("下抓并退出", "继续游戏")
                .setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        leaveRoom();
                    }
                })
                .showAllowingLoss(getSupportFragmentManager(), null);
    }

    private void leaveRoom() {
        WaWaFragment fragment = (WaWaFragment) getSupportFragmentManager().findFragmentByTag("wawa");
        if (fragment != null) {
            fragment.handleMediaPlayerRelease();
        }

        // Fire-and-forget: the outRoom result is ignored, and finish() does not wait for it.
        App.retrofit.create(IWawaMVP.Model.class).outRoom(App.myAccount.data.sid, info.getRoomId() + "").enqueue(new NetCallback<>(new BaseCallBack<BaseBean>() {
            @Override
            public void onResult(BaseBean response, int state) {
                //离开房间结果不做处理
            }
        }));

        // Resets the shared static state so the next room starts scrollable with no room marked as
        // entered.
        canScroll = true;
        MyConstants.MY_ENTER_ROOMID = "";
        EventBus.getDefault().post(1003);

        finish();
    }

    /**
     * Does nothing until addFooter has put a DollsTabFragment into the footer container.
     */
    void showDetailIndicator(boolean showIndicator) {
        DollsTabFragment tabFragment = (DollsTabFragment) getSupportFragmentManager().findFragmentById(R.id.f7);
        if (tabFragment != null) {
            tabFragment.showTopView(showIndicator);
        }
    }

    public void onEventMainThread(ShareRespond respond) {
        if (respond == null) return;
        // Code 1 means success, 2 cancelled, 3 failed, and 4 or 5 an error. Any other code is
        // ignored silently.
        switch (respond.code) {
            case 1:
                ToastUtil.showToast(this, "分享成功");
                break;
            case 2:
                ToastUtil.showToast(this, "分享取消");
                break;
            case 3:
                ToastUtil.showToast(this, "分享失败");
                break;
            case 4:
            case 5:
                ToastUtil.showToast(this, "分享出现错误");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Any exception, including a missing "wawa" fragment, is swallowed here. info is stored
        // before that point, so it survives either way.
        try {
            outState.putSerializable("info", info);
            super.onSaveInstanceState(outState);
            WaWaFragment fragment = (WaWaFragment) getSupportFragmentManager().findFragmentByTag("wawa");
            outState.putLong("startBajiTime", fragment.startTime);
        } catch (Exception e) {
            //fragment可能为空
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fields are restored before super.onCreate runs, and only when the bundle holds a
        // non-null "info".
        if (savedInstanceState != null && savedInstanceState.getSerializable("info") != null) {
            info = (WaWaListInfo) savedInstanceState.getSerializable("info");
            App.myAccount = (Account) savedInstanceState.getSerializable("Account");
            startBajiTime = savedInstanceState.getLong("startBajiTime");
            LogUtil.i("retro onCreate>>>>" + info);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch of the running activity reuses the existing "wawa" fragment and passes the
        // new intent's info to tryStartGame instead of rebuilding the room.
        WaWaFragment fragment = (WaWaFragment) getSupportFragmentManager().findFragmentByTag("wawa");
        fragment.tryStartGame((WaWaListInfo) intent.getSerializableExtra("info"));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // With app sound on, background music is switched off while this room is started and
        // switched back on in onStop.
        if (App.isSound) {
            EventTypes.MusicBackground back = new EventTypes.MusicBackground();
            back.open = false;
            EventBus.getDefault().post(back);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (App.isSound) {
            EventTypes.MusicBackground back = new EventTypes.MusicBackground();
            back.open = true;
            EventBus.getDefault().post(back);
        }
    }

    /**
     * Returns true when it takes over the launch. That happens when a game is recorded, the
     * context is a FragmentActivity, and the target room differs from the recorded one. It then
     * asks the server about the recorded flow. A record older than 60 seconds is cleared with no
     * dialog and nothing opens. For example, time 1000 checked at second 1075 gives 75, which is
     * over 60. Otherwise a dialog appears.
     */
    public static boolean showPlayingGameDialog(Context context, WaWaListInfo info) {
        if (!MyContext.gameState.gameInfo.isAvailable()) {
            return false;
        }
        if (!(context instanceof FragmentActivity)) {
            return false;
        }
        FragmentActivity activity = (FragmentActivity) context;

        if (TextUtils.equals(info.getRoomId(), MyContext.gameState.gameInfo.getRoomId())) {
            return false;
        }

        App.retrofit.create(DollService.class).checkGameFlow(App.myAccount.data.sid, MyContext.gameState.gameInfo.flow).enqueue(new Tcallback<BaseEntity<PlayingGameInfo>>() {
            @Override
            public void onCallback(BaseEntity<PlayingGameInfo> entity, int state) {
                if (state > 0) {
                    if (System.currentTimeMillis() / 1000 - entity.data.time > 60) {
                        MyContext.gameState.clearGameInfo();
                        return;
                    }
                    MessageDialog dialog = MessageDialog.newInstance()
                            .setImageSrc(R.drawable.xt)
                            .setMsg("进入新房间后将自动放弃进行中的游戏");

                    // When keep is false, the dialog only offers going back to the old room. When
                    // keep is true, it can also clear the recorded game and enter the new room.
                    if (!entity.data.keep) {
                        dialog.setButton("取消", "返回游戏房间");
                        dialog.setOnClickListener((v) -> enterLastLiveRoom(context));
                    } else {
                        dialog.setButton("返回游戏房间", "进入新房间");
                        dialog.setOnClickListener((v) -> {
                            MyContext.gameState.clearGameInfo();
                            start(context, info);
                        });
                        dialog.setOnCancelListener((v) -> {
                            enterLastLiveRoom(context);
                        });
                    }
                    dialog.showAllowingLoss(activity.getSupportFragmentManager(), "MD_1");
                }
            }
        });
        return true;
    }

    /**
     * Builds an info holding only the recorded room id and opens it. The game is still recorded,
     * but the room ids now match, so showPlayingGameDialog returns false and start goes ahead. The
     * record is cleared afterwards.
     */
    private static void enterLastLiveRoom(Context context) {
        WaWaListInfo info = new WaWaListInfo();
        info.setRoomId(MyContext.gameState.gameInfo.getRoomId());
        WaWaLiveRoomActivity.start(context, info);
        MyContext.gameState.clearGameInfo();
    }
}
