package com.talrera.records;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.bean.WaWaListInfo;
import com.talrera.module.app.App;
import com.talrera.module.dolls.dollsrankinglist.DollsRankingListFragment;
import com.talrera.module.dolls.dollsrankinglist.IDollsRankingListMVP;
import com.talrera.module.myinfo.userdolls.UserDollsActivity;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.view.ImageTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.stream.Collectors;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class RankingTest {

    @Test
    public void theRoomsRankingTabListsTheBestCatchersAndOpensTheirDolls() throws Exception {
        String[] others = new String[3];
        for (int u = 0; u < 3; u++) {
            others[u] = Seed.newUser("1390000130" + u).data.user_id;
            for (int i = 0; i <= u; i++) Seed.add("userDolls", "catchId", "k" + others[u] + i, "user_id", others[u], "dollId", "2");
        }
        for (int u = 0; u < 20; u++) {   // twenty more, one doll each: the ranking has a second page
            String id = Seed.newUser(String.format("139000014%02d", u)).data.user_id;
            Seed.add("userDolls", "catchId", "k" + id, "user_id", id, "dollId", "2");
        }
        String uid = Seed.newUser("13900001207").data.user_id;
        for (int i = 0; i < 60; i++) Seed.add("userDolls", "catchId", "k" + uid + i, "user_id", uid, "dollId", "2");
        AppealTest.wifi();
        WaWaListInfo info = new WaWaListInfo();
        info.setRoomId("201");
        info.setMachineId("M201");
        info.setDollId("2");
        info.setPrice("10");
        info.setDollName("小黄鸭");
        FragmentActivity room = Host.launch(WaWaLiveRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WaWaLiveRoomActivity.class).putExtra("info", info));

        ViewPager tabs = Host.view(room, "a47");
        assertEquals(3, tabs.getAdapter().getCount());
        ImageTitleView title = KefuTest.find(Host.view(room, "i7"), ImageTitleView.class, null);
        ((ViewGroup) title.getParent()).getChildAt(2).performClick();   // the third tab: 排行榜
        Host.settle(1000);
        assertTrue(tabs.getAdapter().instantiateItem(tabs, 2) instanceof DollsRankingListFragment);
        RecyclerView list = ((DollsRankingListFragment) tabs.getAdapter().instantiateItem(tabs, 2)).getView()
                .findViewById(com.ruicong.fkwwc.R.id.sj);
        View first = row(list, 0);
        assertEquals("用户1207", text(first, com.ruicong.fkwwc.R.id.zj));
        assertEquals("抓中60次", text(first, com.ruicong.fkwwc.R.id.wo));
        assertTrue(first.findViewById(com.ruicong.fkwwc.R.id.l0).isShown());     // a medal for the first three
        assertFalse(first.findViewById(com.ruicong.fkwwc.R.id.a09).isShown());
        View fourth = row(list, 3);
        assertEquals("4", text(fourth, com.ruicong.fkwwc.R.id.a09));
        assertFalse(fourth.findViewById(com.ruicong.fkwwc.R.id.l0).isShown());

        // The network drops as the next page loads: the footer says so. Tapped with the network back, it asks for the
        // same page again (start=2) and the list grows.
        Object presenter = ReflectionHelpers.getField(tabs.getAdapter().instantiateItem(tabs, 2), "mPresenter");
        Object model = ReflectionHelpers.getField(presenter, "mModule");
        ReflectionHelpers.setField(presenter, "mModule", App.retrofit.newBuilder().baseUrl("http://127.0.0.1:" + Host.closedPort() + "/").build()
                .create(IDollsRankingListMVP.Model.class));
        int heard = AppTestRunner.server.calls.size();
        row(list, 20);
        Host.settle(500);
        assertEquals("加载失败，请点我重试", ((TextView) row(list, 20)).getText().toString());
        ReflectionHelpers.setField(presenter, "mModule", model);
        row(list, 20).performClick();
        Host.settle(1000);
        assertEquals(asList("roomController/rank {start=2, pageSize=20}"), AppTestRunner.server.calls.subList(heard, AppTestRunner.server.calls.size())
                .stream().filter(c -> c.startsWith("roomController/rank ")).collect(Collectors.toList()));
        assertTrue(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 20);

        row(list, 0).performClick();
        Host.settle(300);
        UserDollsActivity dolls = (UserDollsActivity) Host.next(room);
        assertEquals(uid, dolls.getIntent().getStringExtra(UserDollsActivity.USER_ID));
        Host.settle(1000);
        assertEquals("用户1207", AppealTest.text(dolls, "a1o"));
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Host.settle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
