/*
 * Shows one page of the user's caught dolls for the tab chosen by the "postion" argument, loaded
 * page by page from the server. request() turns postion into a status filter and fetches the next
 * page. The reply replaces mDollEntity, updates the header counts and goes to the adapter.
 * Pull-to-refresh and load-more both call request() and differ only in the flag given to
 * setRefresh first. Tapping a row builds a related subset of the loaded rows and opens the detail
 * screen. EventBus events reload the avatar or trigger a refresh; the fragment registers in
 * onCreate and unregisters in onDestroy.
 */
package com.talrera.module.dolls;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrera.bean.BaseEntity;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.RefreshFragment;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.OnLoadMoreListener;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.module.myinfo.userdolls.WawaDetailsActivity;
import com.talrera.net.Tcallback;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DollFragment extends RefreshFragment implements OnLoadMoreListener {

    Unbinder unbinder;
    private RecyclerAdapter<UserDollsEntity.Dolls> mAdp;
    private View mTopView;
    private TextView tvCount;


    /**
     * Replaced as a whole by each successful response; gotoDollDetail also overwrites its list
     * before passing the entity on.
     */
    private UserDollsEntity mDollEntity;
    /**
     * Tab index from the arguments; it picks the status filter in request() and which status views
     * commonAdapterOperation shows.
     */
    private int postion;
    private SimpleDateFormat format;
    private final long Day15 = 15 * 24 * 3600 * 1000L;

    /**
     * Keeps the position in the arguments Bundle, which the framework restores when it recreates
     * the fragment, so onCreate can read it back.
     */
    public static DollFragment newInstance(int postion) {
        Bundle args = new Bundle();
        args.putInt("postion", postion);
        DollFragment fragment = new DollFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null if the fragment was not built through newInstance, so this line
        // needs that factory.
        postion = getArguments().getInt("postion", 0);
        mDollEntity = new UserDollsEntity();
        format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        // The adapter is built once per fragment instance, before any view exists, so
        // onViewCreated only has to attach it.
        mAdp = new RecyclerAdapter<UserDollsEntity.Dolls>(getContext(), R.layout.gf) {

            @Override
            protected void convert(BaseViewHolder holder, final UserDollsEntity.Dolls dolls) {
                commonAdapterOperation(holder,dolls);
                // The lambda captures this row's item, so each click opens the detail for the row
                // that was bound.
                holder.setOnItemClickListener(v -> gotoDollDetail(dolls));
            }

            @Override
            protected void convertEmpty(BaseViewHolder holder) {
                // The button on the empty-list layout opens HomeActivity.
                holder.setOnClickListener(R.id.c3, v -> mContext.startActivity(new Intent(mContext, HomeActivity.class)));
            }
        };
        mAdp.setOnLoadMoreListener(this);

        EventBus.getDefault().register(this);
    }


    //adapter 抽出函数
    final void commonAdapterOperation(BaseViewHolder holder, UserDollsEntity.Dolls dolls){
        holder.setText(R.id.xt, dolls.dollName);
        ImageView imageView = holder.getView(R.id.jt);
        // With no image URL the launcher drawable is shown.
        if (!TextUtils.isEmpty(dolls.dollImage)) {
            ImageUtil.loadImg(imageView, dolls.dollImage);
        } else {
            ImageUtil.loadImg(imageView,R.drawable.app_launcher);
        }

        // catchTime is in seconds; the 1000L factor makes the product a long in milliseconds, e.g.
        // 1000000 becomes 1000000000 ms.
        holder.setText(R.id.xi, format.format(new Date(dolls.catchTime * 1000L)));

        // For postion 4, lu is always hidden and lt is always shown; for postion 3, lt shows only
        // while is_expire is 0.
        holder.setVisible(R.id.lu, dolls.is_expire > 0 && postion != 4);
        holder.setVisible(R.id.lt, (dolls.is_expire == 0 && postion == 3) || postion == 4);
        // A positive to_score overrides the status text with a fixed label.
        holder.setText(R.id.lt, dolls.to_score > 0 ? "已兑换" : UserDollsEntity.getStatusString(dolls.status));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The header is inflated with attachToRoot false, so it is not added to the container
        // here.
        mTopView = inflater.inflate(R.layout.ft, container, false);
        View v = inflater.inflate(R.layout.i6, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdp.setEmptyResource(R.layout.dg);
        RecyclerView rv = view.findViewById(R.id.q4);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Needs App.myAccount.data to be non-null when the view is created.
        ImageUtil.loadImg(mTopView.findViewById(R.id.j2), App.myAccount.data.avatar);
        tvCount = mTopView.findViewById(R.id.x6);
        rv.setAdapter(mAdp);
    }


    private void updateDollCount() {
        // The hint view shows only when noSubmitCount > 0; with count 5 and noSubmitCount 2 the
        // text reads "共抓住5次，2个未提交".
        mTopView.findViewById(R.id.bq).setVisibility(mDollEntity.noSubmitCount > 0 ? View.VISIBLE : View.GONE);
        tvCount.setText(String.format("共抓住%d次，%d个未提交", mDollEntity.count, mDollEntity.noSubmitCount));
    }

    @Override
    public void onRefresh() {
        // A refresh and a load-more both go through request() and the same onLoadSuccess call;
        // only this flag differs.
        mAdp.setRefresh(true);
        request();
    }

    @Override
    public void onLoadMoreRequested() {
        mAdp.setRefresh(false);
        request();
    }

    final void gotoDollDetail(UserDollsEntity.Dolls d) {
        Intent intent = new Intent(getActivity(), WawaDetailsActivity.class);
        // The detail screen gets the filtered entity, the tapped item and type 2.
        mDollEntity.list = filterDolls(d);
        intent.putExtra("dolls", mDollEntity);
        intent.putExtra("doll", d);
        intent.putExtra("type", 2);
        startActivity(intent);
    }


    /**
     * An expired item is passed alone. Otherwise every loaded row with the same finished and
     * status is kept, plus a matching submitId when finished > 0 or a matching is_expire when
     * finished is 0. For example, with d at finished 0, status 1 and is_expire 0, all loaded rows
     * with those three values are kept, d included.
     */
    private ArrayList<UserDollsEntity.Dolls> filterDolls(UserDollsEntity.Dolls d) {
        ArrayList<UserDollsEntity.Dolls> dolls = new ArrayList<UserDollsEntity.Dolls>();

        if (d.is_expire > 0) {
            dolls.add(d);
            return dolls;
        }

        for (UserDollsEntity.Dolls dl : mAdp.getData()) {
            if (dl.finished == d.finished && dl.status == d.status
                    && ((d.finished > 0 && d.submitId.equals(dl.submitId)) || (d.finished == 0 && dl.is_expire == d.is_expire))) {
                dolls.add(dl);
            }
        }
        return dolls;
    }

    @Override
    protected void request() {
        // postion 0 and any value other than 1 to 4 send an empty status.
        String status = "";

        if (postion == 1) {
            status = "2";
        } else if (postion == 2) {
            status = "3";
        } else if (postion == 3) {
            status = "-1";
        } else if (postion == 4) {
            status = "-2";
        }

        // Page number and size come from the adapter, so load-more continues from the last page it
        // received.
        getApi().reqUserDolls(App.myAccount.data.user_id, mAdp.getNextPage(),
                mAdp.getPageSize(), status, App.curVersion).enqueue(new Tcallback<BaseEntity<UserDollsEntity>>() {

            @Override
            public void onCallback(BaseEntity<UserDollsEntity> entity, int code) {
                // Runs before the code check, so the refresh indicator stops on both success and
                // failure.
                endRefresh();
                // Any code from 0 up counts as success here.
                if (code > -1) {
                    mDollEntity = entity.data;
                    updateDollCount();
                    // Paging continues only when more is exactly the string "true".
                    mAdp.onLoadSuccess(entity.data.list, mDollEntity.more.equals("true"));
                } else {
                    mAdp.onLoadError();
                }
            }
        });
    }

    /**
     * Keeps rows by position: 0 keeps unexpired rows with status 0, 1 keeps status 1 or 2, and
     * every other position keeps rows with is_expire 1 or status 3. It reads the position again
     * from the arguments.
     */
    private List<UserDollsEntity.Dolls> filterByPositon(ArrayList<UserDollsEntity.Dolls> list) {
        ArrayList<UserDollsEntity.Dolls> dolls = new ArrayList<>();
        int postion = getArguments().getInt("postion", 0);
        for (UserDollsEntity.Dolls dl : list) {
            if (postion == 0) {
                if (dl.is_expire == 0 && dl.status == 0) {
                    dolls.add(dl);
                }
            } else if (postion == 1) {
                if (dl.status == 1 || dl.status == 2) dolls.add(dl);
            } else {
                if (dl.is_expire == 1 || dl.status == 3)
                    dolls.add(dl);
            }
        }

        return dolls;
    }

    /**
     * Reloads the avatar from App.myAccount rather than from the event object.
     */
    public void onEventMainThread(Account account) {
        if (account != null) {
            ImageUtil.loadImg(mTopView.findViewById(R.id.j2), App.myAccount.data.avatar);
        }
    }

    @Override
    public void onEventMainThread(MsgEvent event) {
        // 2023 is the event ExchangeGoodActivity posts after a successful exchange, so the list
        // reloads when that screen closes.
        switch (event.what) {
            case 1011:
            case 2023:
                onRefresh();
                break;
        }
    }

    public void onEventMainThread(Integer msg) {
        if (msg == 1014) {
            onRefresh();
        }
    }
}
