/*
 * Shows the appeal screen for one game record and lets the user pick a reason, write an
 * explanation and submit an appeal. initData reads the record and room ids from the intent and
 * asks the presenter for any existing appeal. showMyAppeal fills the header and the reason list,
 * or shows the empty view when any level of the reply is null. Tapping a reason stores its name,
 * id and index and enables submit; submitting checks that reason's minimum text length and sends
 * the appeal at most once. A successful reply uploads a log, posts an EventBus event and finishes
 * the screen, while a global layout listener lifts the scroll view when the soft keyboard covers
 * the screen.
 */
package com.talrera.module.appeal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.bean.AppealEntity;
import com.talrera.bean.AppealGameRecord;
import com.talrera.bean.AppealListInfo;
import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.customerService.DollsRecordFragment;
import com.talrera.module.customerService.SelectDollsActivity;
import com.talrera.module.main.WebViewActivity;
import com.talrera.service.LogService;
import com.talrera.util.ACache;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.APPUtils;
import com.talrera.util.ToastUtil;
import com.talrera.util.TransitionTime;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 提交申诉
 */
public class AppealActivity extends BaseActivity<IAppealMVP.Model, AppealPresenter> implements IAppealMVP.View,
        BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.x2)
    TextView tvContent;
    @BindView(R.id.c3)
    TextView bnJump;
    @BindView(R.id.a2x)
    RelativeLayout vEmpty;
    @BindView(R.id.ln)
    ImageView ivWawa;
    @BindView(R.id.zf)
    TextView tvName;
    @BindView(R.id.a1a)
    TextView tvTime;
    @BindView(R.id.zo)
    TextView tvOrder;
    @BindView(R.id.a0z)
    TextView tvStatus;
    @BindView(R.id.zr)
    TextView tvOtherRecord;
    @BindView(R.id.s3)
    RecyclerView rv;
    @BindView(R.id.a14)
    TextView tvSubmit;
    @BindView(R.id.mr)
    LinearLayout llData;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.title)
    TextView title;

    /**
     * The adapter and this activity share one list instance, so showMyAppeal refills
     * appealListInfoList in place and the adapter sees the change.
     */
    private AppealListAdapter appealListAdapter;
    private List<AppealListInfo> appealListInfoList;

    private String gameRecordId;
    private String roomId;
    /**
     * 0 means no appeal; 1 to 4 are turned into status labels by changeStatusToString.
     */
    private int appealState;// 0：未申诉
    /**
     * Reason id of an existing appeal; when non-empty, row clicks are ignored and the submit
     * button shows the status text instead.
     */
    private String selectedId;// 根据该字段是否有值来判断是否有申诉，有就代表当前已有申诉记录
    private AppealGameRecord gameRecord;
    /**
     * Set just before sendAppeal and cleared only on a failed reply, so repeated taps send nothing
     * while a request is pending or after a success.
     */
    private boolean isClickSendAppeal;
    /**
     * Index of the tapped reason; starts at 0 and is read on submit to fetch that row's caption
     * and minimum word count.
     */
    private int selectedPos;
    private String problemName;
    /**
     * problemName and reasonId are taken from the tapped row and sent with the appeal.
     */
    private String reasonId;
    private String other_content;
    /**
     * Created on the UI thread, so the delayed finish runs on the main looper.
     */
    private Handler handler = new Handler();

    /**
     * The extra keys must match the ones read back in initData.
     */
    public static void start(Context mContext, String gameRecordId, String roomId) {
        Intent i = new Intent(mContext, AppealActivity.class);
        i.putExtra("gameRecordId", gameRecordId);
        i.putExtra("roomId", roomId);
        mContext.startActivity(i);
    }

    @Override
    protected int getContentView() {
        return R.layout.a6;
    }

    @Override
    protected void initData() {
        gameRecordId = getIntent().getStringExtra("gameRecordId");
        roomId = getIntent().getStringExtra("roomId");
        appealListInfoList = new ArrayList<>();
        appealListAdapter = new AppealListAdapter(R.layout.a7, appealListInfoList);
        // Vertical scrolling is turned off so the list lays out every row and scrolls together
        // with the enclosing ScrollView.
        rv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv.setAdapter(appealListAdapter);
        appealListAdapter.setOnItemClickListener(this);
        // Submit stays disabled until a reason row is clicked.
        tvSubmit.setEnabled(false);
        // App.myAccount.data must already be set; the reply arrives in showMyAppeal.
        mPresenter.getMyAppeal(App.myAccount.data.sid, gameRecordId, roomId);
    }

    @OnClick({R.id.pp, R.id.c3, R.id.zr, R.id.a14})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pp://问题说明
                WebViewActivity.toWebView(this, AppConfig.QUESTION_URL);
                break;
            case R.id.c3:
                finish();
                break;
            case R.id.zr://其他游戏记录
                SelectDollsActivity.startDollsSelectorActivity(this, DollsRecordFragment.FROM_APPEAL, roomId);
                break;
            case R.id.a14://提交申诉
                // Ignores further taps once a request has been sent.
                if (isClickSendAppeal) {
                    return;
                }

                // The caption was written into the row item by the adapter's text watcher.
                // Example: wordMinNumber 10 and caption "abc" (3 characters) shows the too-short
                // toast with 10 and sends nothing; a wordMinNumber of 0 or less skips both checks.
                other_content = appealListInfoList.get(selectedPos).caption;
                int wordsNumber = appealListInfoList.get(selectedPos).wordMinNumber;
                if (wordsNumber >0) {
                    if (TextUtils.isEmpty(other_content)) {
                        ToastUtil.showToast(this, getString(R.string.bq));
                        return;
                    }
                    if (other_content.length() < wordsNumber ){
                        ToastUtil.showToast(this, getString(R.string.bo, wordsNumber));
                        return;
                    }
                }
                isClickSendAppeal = true;
                mPresenter.sendAppeal(App.myAccount.data.sid, gameRecordId, problemName, reasonId, other_content);
                break;
        }
    }

    @Override
    public void showSendAppealResult(String data) {
        // Success is recognised only by the server message containing one string resource; an
        // empty or different message re-enables submission.
        if (TextUtils.isEmpty(data) || !data.contains(getString(R.string.e6))) {
            isClickSendAppeal = false;
            return;
        }
        // The log upload is started before the screen closes.
        uploadLog();
        ToastUtil.showToast(this, data);
        // The activity closes 1000 ms later on the main looper, while the integer event 2009 is
        // posted right away.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
        EventBus.getDefault().post(2009);
    }

    private void uploadLog() {
        // Skips the upload when there is no record or when the record's start_time is earlier than
        // the cached now_time, which the task below sets in epoch seconds.
        if ((gameRecord == null) || (gameRecord.start_time < App.myAccount.data.now_time)) {
            return;
        }
        // A single-thread executor runs the cache write and the upload off the UI thread; shutdown
        // right after submit still lets that one task finish.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // now_time is refreshed to the current epoch seconds before the account is cached
                // as JSON, so later calls compare against this moment.
                App.myAccount.data.now_time = System.currentTimeMillis() / 1000;
                ACache.get(App.mContext).put("save_my_account_data", JSON.toJSONString(App.myAccount));
                LogService.uploadLog(App.mContext);
            }
        });
        executor.shutdown();
    }

    @Override
    public void showMyAppeal(BaseEntity<AppealEntity> data, int code) {
        // A null reply, null data or null gameRecord each fall back to the empty view.
        if (data == null) {
            showEmptyView();
            return;
        }
        AppealEntity entity = data.data;
        if (entity == null) {
            showEmptyView();
            return;
        }
        gameRecord = entity.gameRecord;
        if (gameRecord == null) {
            showEmptyView();
            return;
        }

        vEmpty.setVisibility(View.GONE);
        llData.setVisibility(View.VISIBLE);

        // selectedId and the saved caption go to the adapter before notifyDataSetChanged, so the
        // rebound rows reflect the existing appeal.
        selectedId = gameRecord.selectedId;
        appealListAdapter.setSelectedId(selectedId);

        appealListAdapter.setOtherContent(gameRecord.caption);
        // Replaces the id from the intent or event with the server's record id, which later
        // sendAppeal calls use.
        gameRecordId = gameRecord.id;
        ImageUtil.loadImg(ivWawa, gameRecord.icon);
        tvName.setText(gameRecord.dollname);

        tvTime.setText(Html.fromHtml(getString(R.string.hk, TransitionTime.formartAppealTime(gameRecord.start_time))));
        tvOrder.setText(Html.fromHtml(getString(R.string.hi, gameRecord.roomid)));
        appealState = gameRecord.appeal_state;
        String statusName = changeStatusToString(appealState);
        // Any non-zero state counts as an existing appeal for the adapter's rule about showing the
        // input box.
        appealListAdapter.setHasAppeal(appealState != 0);
        tvStatus.setText(Html.fromHtml(getString(R.string.hj, statusName)));
        // Example: selectedId "5" with appeal_state 2 sets the button text to the state-2 label;
        // an empty selectedId shows the submit label.
        if (!TextUtils.isEmpty(selectedId)) {
            tvSubmit.setText(statusName);
        } else {
            tvSubmit.setText("提交申诉");
        }

        List<AppealListInfo> appealCatalog = entity.appeal_catalog;
        // Clearing in place keeps the adapter's list reference valid; a null or empty catalog
        // leaves the list empty.
        appealListInfoList.clear();
        if (appealCatalog != null && !appealCatalog.isEmpty()) {
            appealListInfoList.addAll(appealCatalog);
        }
        appealListAdapter.notifyDataSetChanged();
    }

    /**
     * States 1 to 4 map to string resources; 0 and any other value give an empty string.
     */
    private String changeStatusToString(int appealState) {
        String status = "";
        switch (appealState) {
            case 1:
                status = getString(R.string.bi);
                break;
            case 2:
                status = getString(R.string.bj);
                break;
            case 3:
                status = getString(R.string.bk);
                break;
            case 4:
                status = getString(R.string.bl);
                break;
        }
        return status;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // An existing appeal locks the reason choice.
        if (!TextUtils.isEmpty(selectedId)) return;
        this.selectedPos = position;
        // Only the tapped row stays selected, so at most one input box is shown because of a
        // selection.
        for (int i = 0; i < appealListInfoList.size(); i++) {
            if (i == position) {
                appealListInfoList.get(i).isSelceted = true;
                problemName = appealListInfoList.get(i).problem_name;
            } else {
                appealListInfoList.get(i).isSelceted = false;
            }
        }
        reasonId = appealListInfoList.get(selectedPos).id;
        appealListAdapter.notifyDataSetChanged();
        tvSubmit.setEnabled(true);
        // Starts tracking window layout so the scroll view can move when the keyboard opens for
        // the caption input.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
    }

    private void showEmptyView() {
        vEmpty.setVisibility(View.VISIBLE);
        llData.setVisibility(View.GONE);
        // roomId must be a decimal integer string; parsing drops leading zeros, so "007" titles
        // the screen with 7.
        title.setText(Integer.parseInt(roomId) + "房间游戏申诉");
    }

    /**
     * Compares the visible window frame with the screen height to detect a covering soft keyboard.
     */
    ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            AppealActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            //屏幕底部被遮挡的高度（如软键盘）
            int coveredHeight = ALDisplayMetricsManager.getScreenHeight(App.mContext) - r.bottom;

            //判断窗口是否被遮挡了
            boolean hide = (coveredHeight > ALDisplayMetricsManager.getScreenHeight(App.mContext) / 3);
            if (!hide) {
                // When a third of the screen or less is covered, the scroll view animates back to
                // its rest position.
                scrollView.animate().translationY(0).start();
            } else {
                // tvSubmit's getBottom is in its parent's coordinates. Example: screen 1920,
                // r.bottom 1100 and r.top 60 give coveredHeight 820, above 640; with tvSubmit
                // bottom 1700 and height 120, distance = 820 - 220 + 120 + 60 = 780, so the scroll
                // view jumps up 780 px.
                int distance = coveredHeight - (ALDisplayMetricsManager.getScreenHeight(App.mContext) - tvSubmit.getBottom())  + tvSubmit.getHeight() + r.top;
                scrollView.animate().translationY(-distance).setDuration(0).start();
            }
        }
    };

    @Override
    public void onEventMainThread(String gameId) {
        gameRecordId = gameId;
        tvSubmit.setEnabled(false);
        mPresenter.getMyAppeal(App.myAccount.data.sid, gameId, roomId);
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before the default back handling.
        APPUtils.hideInputMethod(this);
        super.onBackPressed();
    }
}
