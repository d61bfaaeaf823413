/*
 * Shows the signed-in user's task list and lets the user act on each task. Each time the screen
 * resumes, getData asks the game-hall service for the tasks, marks where the novice and growth
 * sections start, and refills the list data. On the first load it creates the row adapter over
 * that list; on later loads it only refreshes the adapter. Tapping a row's a0w view either claims
 * the task's reward from the economic service, which updates the stored balance and reloads the
 * list, or opens the task's link.
 */
package com.talrera.module.task;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.bean.TaskBean;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.adapter.LinearDivider;
import com.talrera.net.Reward;
import com.talrera.net.ServerApi;
import com.talrera.util.APPUtils;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskHomeActivity extends BaseActivity {

    @BindView(R.id.q5)
    RecyclerView recycleView;

    /**
     * Opens the screen from any Context with an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TaskHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.bj;
    }

    @Override
    protected void initData() {
        setTitle("任务中心");
        // Rows are separated by LinearDivider, whose sizes come from two dimension resources
        // converted to pixels for the current screen density.
        recycleView.addItemDecoration(new LinearDivider(
                0, getResources().getDimensionPixelSize(R.dimen.hg),
                getResources().getDimensionPixelSize(R.dimen.hz)));
        recycleView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * The list loads here rather than in initData, so it refreshes on first show and again each
     * time the user returns, for example after a status-2 task opened its link.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * The adapter is built over this list; it is cleared and refilled in place and never replaced,
     * so notifyDataSetChanged is enough to show a new load.
     */
    List<TaskBean.Data> data = new ArrayList<>();

    /**
     * Sends the global account sid and App.curVersion with the request. A failed request is
     * ignored, so the list keeps whatever it showed before.
     */
    final void getData(){
        App.gamehallRetrofit.create(ServerApi.class).userTasks(App.myAccount.data.sid, App.curVersion).enqueue(new Callback<TaskBean>() {
            @Override
            public void onResponse(Call<TaskBean> call, Response<TaskBean> response) {
                try {
                    // A null body or an empty data list makes the next line throw; the catch below
                    // then leaves the shown list unchanged.
                    TaskBean bean = response.body();
                    // The first task and the first growth task (type 1) start a section
                    bean.data.get(0).isShowHead = true;
                    // Only the first type-1 task gets a header, and the loop then stops. Example:
                    // types 0,0,1,1 give headers on items 0 and 2; if item 0 is type 1, it is the
                    // only header.
                    for (int i = 0; i < bean.data.size(); i++) {
                        TaskBean.Data task = bean.data.get(i);
                        if (task.task_type == 1) {
                            task.isShowHead = true;
                            break;
                        }
                    }
                    data.clear();
                    data.addAll(bean.data);
                    // Once the first successful load has created the adapter, later loads only
                    // notify it and return.
                    if (recycleView.getAdapter() != null) {
                        recycleView.getAdapter().notifyDataSetChanged();
                        return;
                    }
                    recycleView.setAdapter(new BaseQuickAdapter<TaskBean.Data, BaseViewHolder>(R.layout.i_, data) {
                        @Override
                        protected void convert(BaseViewHolder helper, TaskBean.Data item) {
                            // Rows are recycled, so hq is hidden first and shown only for a header
                            // row; a header whose task_type is neither 0 nor 1 stays hidden.
                            helper.setGone(R.id.hq, false);
                            if (item.isShowHead) {
                                if (item.task_type == 0) {
                                    helper.setGone(R.id.hq, true).setText(R.id.hq, "- 新手任务 -");
                                } else if (item.task_type == 1) {
                                    helper.setGone(R.id.hq, true).setText(R.id.hq, "- 成长任务 -");
                                }
                            }
                            ImageUtil.loadRoundImg(helper.getView(R.id.icon), item.icon);

                            // uz shows progress only for growth tasks, e.g. current 3 and target
                            // 10 shows "3/10"; for other types it is made invisible but still
                            // takes its space.
                            helper.setText(R.id.title, item.task_name)
                                    .setText(R.id.qc, item.getAwardDescribe())
                                    .setText(R.id.a0w, item.getStateDescribe())
                                    .setVisible(R.id.uz, item.task_type == 1)
                                    .setText(R.id.uz, item.current + "/" + item.target)
                                    .setOnClickListener(R.id.a0w, v -> {
                                        // Status 1 claims the reward, status 2 opens link_url, and
                                        // any other status does nothing on tap.
                                        if (item.status == 1) {
                                            showLoadingProgress();
                                            // The loading indicator shown above is dismissed in
                                            // both callbacks, so it does not stay up after either
                                            // a reply or a network failure.
                                            App.economicRetrofit.create(ServerApi.class).reward(App.myAccount.data.sid, item.id).enqueue(new Callback<Reward>() {
                                                @Override
                                                public void onResponse(Call<Reward> call, Response<Reward> response) {
                                                    if (response.body() != null) {
                                                        Toast.makeText(mContext, response.body().msg, Toast.LENGTH_SHORT).show();
                                                    }
                                                    // The balance is updated only on HTTP 200 with a balance in the
                                                    // body, but the list reloads in either case.
                                                    if (response.code() == 200 && response.body() != null && response.body().data != null) {
                                                        App.myAccount.data.amount = "" + response.body().data.amount;
                                                    }
                                                    // The adapter already exists at this point, so this
                                                    // reload only refreshes the rows with the new
                                                    // statuses.
                                                    TaskHomeActivity.this.getData();
                                                    dismissLoadingProgress();
                                                }

                                                @Override
                                                public void onFailure(Call<Reward> call, Throwable t) {
                                                    // Nothing reloads on failure, so the row keeps its
                                                    // status and can be tapped again.
                                                    Toast.makeText(mContext, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT).show();
                                                    dismissLoadingProgress();
                                                }
                                            });
                                        } else if (item.status == 2) {
                                            APPUtils.jumpUrl(TaskHomeActivity.this, item.link_url);
                                        }
                                    });

                            TextView complete = helper.getView(R.id.a0w);
                            // The enabled and activated states come from the task's own checks and
                            // set the button's look; a disabled view does not receive the click
                            // set above.
                            complete.setEnabled(item.taskEnabled());
                            complete.setActivated(item.taskFinished());
                        }
                    });
                }catch (Exception e){
                    // Any exception while building the list is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TaskBean> call, Throwable t) {

            }
        });
    }
}
