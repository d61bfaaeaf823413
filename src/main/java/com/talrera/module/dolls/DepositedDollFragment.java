/*
 * Shows the user's deposited items as a paged, multi-select list of groups and sends the selected
 * items on to an order screen. onRefresh and onLoadMoreRequested set the adapter's refresh flag
 * and call request(). request() fetches one page. Its callback either clears the adapter or checks
 * whether the new page continues the last loaded group, then passes the rows through groupDoll and
 * hands the groups to the adapter. mDollEntity holds the latest page response and is reused as the
 * carrier object for both outgoing screens, so onViewClicked and gotoDetail overwrite its list.
 * EventBus is registered in onCreateView and unregistered in onDestroyView.
 */
package com.talrera.module.dolls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.DollKind;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.RefreshFragment;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.common.adapter.Group;
import com.talrera.module.common.adapter.OnLoadMoreListener;
import com.talrera.module.dolls.dollsorder.DollsOrderActivity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.module.myinfo.userdolls.WawaDetailsActivity;
import com.talrera.net.Tcallback;
import com.talrera.util.ToastUtil;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 寄存仓列表
 */

public class DepositedDollFragment extends RefreshFragment implements OnLoadMoreListener {

    @BindView(R.id.q4)
    RecyclerView recycle;
    @BindView(R.id.bk)
    TextView bnApply;
    Unbinder unbinder;

    /**
     * Created once in onCreate, so its data outlives view recreation and can be checked in
     * onCreateView before any new load.
     */
    private DepositedDollAdapter mAdp;

    /**
     * Replaced on every successful load and stays null until the first one, which the click and
     * detail paths depend on.
     */
    private UserDollsEntity mDollEntity;
    /**
     * Turns false after the first load that leaves the adapter holding at least one group.
     */
    private boolean theFirst = true;
    /**
     * Keeps the incomplete-suit prompt to at most one showing per fragment instance.
     */
    private boolean mHasShowBlindBoxTips;

    public static DepositedDollFragment newInstance() {
        return new DepositedDollFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdp = new DepositedDollAdapter(this);
        // Pages hold 20 rows. Multi-choice mode records the chosen groups in getSelectItems, which
        // onViewClicked reads.
        mAdp.setPageSize(20);
        mAdp.setMultiChoiceMode(true);
        mAdp.setOnLoadMoreListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dk, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The apply button stays hidden while no groups are loaded.
        bnApply.setVisibility(mAdp.getData().isEmpty() ? View.GONE : View.VISIBLE);

        // Registering here pairs each registration with the unregister in onDestroyView, across
        // repeated view creations.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdp.setEmptyResource(R.layout.dg);
        ((SimpleItemAnimator) recycle.getItemAnimator()).setSupportsChangeAnimations(false);
        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        recycle.setAdapter(mAdp);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onEventMainThread(MsgEvent event) {
        // Both event codes show the spinner and reload from the first page.
        switch (event.what) {
            case 1011:
            case 2023:
                mRefresh.setRefreshing(true);
                onRefresh();
                break;
        }
    }

    @Override
    protected void request() {
        // The refresh flag is captured when the request is sent and carried with setExtra. The
        // callback reads getExtra rather than the adapter, because another refresh or load-more
        // may change the adapter's flag before this response arrives.
        boolean isRefresh = mAdp.isRefreshing();
        getApi().reqUserDolls(App.myAccount.data.user_id, mAdp.getNextPage(), mAdp.getPageSize(), "1", App.curVersion).enqueue(new Tcallback<BaseEntity<UserDollsEntity>>() {
            @Override
            public void onCallback(BaseEntity<UserDollsEntity> entity, int code) {
                // The spinner stops on both success and failure.
                endRefresh();
                if (code > 0) {
                    boolean isRefresh = (boolean) getExtra();
                    final ArrayList<UserDollsEntity.Dolls> newList = entity.data.list;
                    Group<DollKind, UserDollsEntity.Dolls> lastGroup = null;
                    boolean isCrossGroup;
                    if (isRefresh) {
                        // A refresh drops both the previous selections and the previous groups, so
                        // there is nothing to merge into.
                        mAdp.getSelectItems().clear();
                        mAdp.clear();
                        isCrossGroup = false;
                    } else {
                        // Load-more reads the last loaded group, so it expects the adapter to hold
                        // at least one group.
                        lastGroup = mAdp.getData().get(mAdp.getDataSize() - 1);
                        final UserDollsEntity.Dolls lastDoll = lastGroup.getList().get(0);
                        final UserDollsEntity.Dolls firstDoll = newList.isEmpty() ? null : newList.get(0);
                        // Only a group with a kind can be continued. For example, if page one ends
                        // with three rows of item A in category 1 and page two starts with A in
                        // category 1, the new rows join that existing group.
                        isCrossGroup = lastGroup.getKind() != null
                                && firstDoll != null
                                && lastDoll.special_category == firstDoll.special_category
                                && lastDoll.dollId.equals(firstDoll.dollId);
                    }

                    mDollEntity = entity.data;
                    List<Group<DollKind, UserDollsEntity.Dolls>> groups = groupDoll(newList, isCrossGroup ? lastGroup : null);
                    // More pages are expected only when a full page of rows came back. With a page
                    // size of 20, 20 rows allow another load, while 13 rows end the list.
                    mAdp.onLoadSuccess(groups, newList.size() < mAdp.getPageSize() ? false : true);
                    // A full rebind also redraws a merged last group, whose item list grew in
                    // place.
                    mAdp.notifyDataSetChanged();
                    bnApply.setVisibility(mAdp.getData().isEmpty() ? View.GONE : View.VISIBLE);
                    if (mAdp.getDataSize() > 0) {
                        theFirst = false;
                    }
                } else {
                    // A code of zero or below marks the page as failed.
                    mAdp.onLoadError();
                }
            }
        }.setExtra(isRefresh));
    }

    /**
     * 把普通的列表数据分成套组数据。
     *
     * @param list             普通的列表数据。
     * @param lastGroupToMerge 需要合并的最后一组，合并并不创建新的Group，所以由传进来的参来
     */
    private List<Group<DollKind, UserDollsEntity.Dolls>> groupDoll(List<UserDollsEntity.Dolls> list,
                                                                   Group<DollKind, UserDollsEntity.Dolls> lastGroupToMerge) {
        // Removing rows from a copy leaves entity.data.list, which becomes mDollEntity.list,
        // unchanged.
        List<UserDollsEntity.Dolls> tmpList = new ArrayList<>(list);
        List<Group<DollKind, UserDollsEntity.Dolls>> groups = new ArrayList<>();
        // Each pass takes the first remaining row and pulls out the rows that match it. For [A(cat
        // 1), B(cat 0), A(cat 1), C(cat 0)] the result is {A,A}, {B}, {C}. Matching rows of a
        // category above zero are gathered even when they are not adjacent.
        while (!tmpList.isEmpty()) {

            Group<DollKind, UserDollsEntity.Dolls> group = lastGroupToMerge != null ? lastGroupToMerge : new Group<>();
            // 商品名相同，且是盲盒的才分组
            final UserDollsEntity.Dolls firstDoll = tmpList.get(0);
            final ListIterator<UserDollsEntity.Dolls> iterator = tmpList.listIterator();
            while (iterator.hasNext()) {
                UserDollsEntity.Dolls doll = iterator.next();
                // The first row always matches itself, so every pass removes at least one row and
                // the loop ends.
                if (firstDoll.dollId.equals(doll.dollId) && firstDoll.special_category == doll.special_category) {
                    group.addItem(doll);
                    iterator.remove();
                    if (firstDoll.special_category == 0) {
                        // 普通商品只找相同的一组就可以了。
                        break;
                    }
                }
            }

            // Only groups with a category above zero get a DollKind. Ordinary groups keep a null
            // kind, which is what the cross-page check and onViewClicked test for.
            if (firstDoll.special_category > 0) {
                if (group.getKind() == null) {
                    group.setKind(new DollKind());
                }
                DollKind kind = group.getKind();
                // The count is taken from the whole group, so a merged group counts rows from
                // earlier pages too: 3 earlier plus 2 new gives 5.
                kind.setCount(group.getList().size());// 所有的
                kind.setDollType(firstDoll.special_category);
                kind.setSuitCount(firstDoll.group_count);// 套组数量
            }
            // 合并进来的最后一组已在列表中，不再重复添加
            if (lastGroupToMerge == null) {
                groups.add(group);
            }
            lastGroupToMerge = null;
        }
        return groups;
    }

    @OnClick(R.id.bk)
    public void onViewClicked() {
        if (!mAdp.getSelectItems().isEmpty()) {

            // 提交时，提示该业务是讲究套组的
            if (!mHasShowBlindBoxTips) {
                // For category-1 groups, the prompt appears when the selection falls short of a
                // full suit. If the user owns at least a suit's worth, fewer than suitCount must
                // be selected to trigger it; otherwise, fewer than all owned. With a suit of 6:
                // owning 8 and selecting 4 prompts, while owning 4 and selecting 4 does not.
                for (Group<DollKind, UserDollsEntity.Dolls> group : mAdp.getSelectItems()) {
                    if (group.hasGroupItem() && group.getKind().getDollType() == 1) {
                        DollKind kind = group.getKind();
                        if ((kind.getCount() >= kind.getSuitCount() && kind.getSelectCount() < kind.getSuitCount())
                                || (kind.getCount() < kind.getSuitCount() && kind.getSelectCount() < kind.getCount())) {
                            mHasShowBlindBoxTips = true;//只提示一次
                            MessageDialog.newCleanIns().setMsg("盲盒商品一起提交，更容易组成一套哦，是否继续选择？")
                                    .setButton("不选择了，立即申请发货", "继续选择")
                                    .setOnCancelListener(view -> {
                                        // The cancel callback clicks the button again. The flag is
                                        // already set, so the check is skipped and the order is
                                        // built.
                                        bnApply.performClick();
                                    })
                                    .show(getChildFragmentManager(), null);
                            // Nothing is submitted until the user answers the prompt.
                            return;
                        }
                    }
                }
            }

            Intent intent = new Intent(getActivity(), DollsOrderActivity.class);
            // The adapter's groups keep their own item lists, so clearing this list leaves the
            // displayed rows intact.
            mDollEntity.list.clear();// 把所有的清空，只把需要的添加进地。

            for (Group<DollKind, UserDollsEntity.Dolls> group : mAdp.getSelectItems()) {
                // Each group adds only its first selected row to the order, and every selected
                // row's orderId is folded into that row.
                UserDollsEntity.Dolls lastAddedItem = null;
                for (UserDollsEntity.Dolls doll : group.getList()) {
                    if (!doll.isSelected()) {
                        continue;
                    }

                    if (lastAddedItem == null) {
                        doll.aggregationCount = 0;

                        // 商品名相同，且是盲盒的才聚合
                        if (group.getKind() != null) {
                            // 是盲盒， 要加上盲盒的标识
                            doll.dollSuitDescript = String.format("盲盒商品%d款/套", group.getKind().getSuitCount());
                        } else {
                            // 否则是普通的
                            doll.dollSuitDescript = "";
                        }

                        mDollEntity.list.add(doll);
                        doll.aggregationOrderId = "";
                        lastAddedItem = doll;
                    }

                    // The first row also adds itself here. Selected orders 11, 12 and 13 give
                    // aggregationOrderId "11,12,13," and aggregationCount 3.
                    lastAddedItem.aggregationOrderId += (doll.orderId + ",");
                    lastAddedItem.aggregationCount++;
                }
            }

            // The entity also carries the other fields of the latest page response.
            intent.putExtra("dolls", mDollEntity);
            intent.putExtra("type", DollsOrderActivity.FromDolls);
            startActivity(intent);
        } else {
            ToastUtil.showToast(getActivity(), getString(R.string.ji));
        }
    }

    /**
     * The shared entity's list is replaced by a new list holding only the tapped item. This needs
     * at least one successful load, since mDollEntity is null before that.
     */
    public void gotoDetail(UserDollsEntity.Dolls dolls) {
        Intent intent = new Intent(getActivity(), WawaDetailsActivity.class);
        mDollEntity.list = new ArrayList<>();
        mDollEntity.list.add(dolls);
        intent.putExtra("dolls", mDollEntity);
        intent.putExtra("doll", dolls);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The flag is set before request() so that request() captures it.
        mAdp.setRefresh(true);
        request();
    }

    @Override
    public void onLoadMoreRequested() {
        mAdp.setRefresh(false);
        request();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return for request code 1001 reloads from the first page.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            onRefresh();
        }
    }
}
