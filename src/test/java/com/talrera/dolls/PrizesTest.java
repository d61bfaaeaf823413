package com.talrera.dolls;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.ruicong.fkwwc.R;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.credit.ConvertCreaditActivity;
import com.talrera.module.dolls.AwardActivity;
import com.talrera.module.dolls.dollsorder.DollsOrderActivity;
import com.talrera.module.dolls.dollsorder.ExpiredDollsActivity;
import com.talrera.module.dolls.dollsorder.OrderDetailActivity;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.myinfo.userdolls.UserDollsActivity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.module.myinfo.userdolls.WawaDetailsActivity;
import com.talrera.util.APPUtils;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.talrera.dolls.DollSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** My prizes (AwardActivity): the deposit store and the tabs of dolls by state, and a doll's detail page. */
@RunWith(AppTestRunner.class)
public class PrizesTest {

    /** The list of the prize pager's page at that index. */
    static View page(AwardActivity a, int index) {
        ViewPager pager = Host.view(a, "award_pager");
        pager.setCurrentItem(index, false);
        Host.settle(1500);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i);
            if (c.getLeft() == pager.getScrollX()) return c.findViewById(R.id.q4);
        }
        throw new AssertionError("page " + index + " not shown");
    }

    @Test
    public void prizesOpenFromTheMyTabWithDollsByState() throws Exception {
        newUser("奖品");
        server.giveDoll(uid(), "2");
        String order = shipped("1");
        HomeActivity home = myTab();
        AwardActivity prizes = open(home, "rz", AwardActivity.class);
        assertEquals("我的奖品", text(prizes, "title"));

        // The deposit store holds the doll at hand, with the days it is still kept.
        View store = page(prizes, 0);
        assertEquals(asList("小黄鸭"), column(store, "deposited_doll_name"));
        assertEquals(asList("14天后过期"), column(store, "deposited_doll_expire"));

        // "发货中" lists the doll sent off; its detail page leads to its order.
        View rows = page(prizes, 1);
        assertEquals(asList("泰迪熊"), column(rows, "xt"));
        WawaDetailsActivity detail = open(prizes, shown(rows).get(0), WawaDetailsActivity.class);
        assertEquals("泰迪熊", text(detail, "a20"));
        assertEquals("待发货", text(detail, "a22"));
        assertEquals("抓娃娃", text(detail, "ye"));
        OrderDetailActivity od = open(detail, "na", OrderDetailActivity.class);
        assertEquals(order, text(od, "zq"));
        assertEquals("待发货", text(od, "xg"));

        // Days later the doll has arrived: it moves to "已完成".
        daysPass(order, 3);
        prizes = Host.launch(AwardActivity.class, null);
        assertEquals(asList(), column(page(prizes, 1), "xt"));
        assertEquals(asList("泰迪熊"), column(page(prizes, 2), "xt"));
    }

    @Test
    public void depositStoreGroupsBlindBoxSetsAndAppliesForShipping() throws Exception {
        newUser("寄存");
        String c1 = server.giveDoll(uid(), "5"), c2 = server.giveDoll(uid(), "5"), duck = server.giveDoll(uid(), "2");
        AwardActivity prizes = Host.launch(AwardActivity.class, null);
        View list = page(prizes, 0);
        // The duck alone, the two corgis of a blind box (3 a set) under one header.
        assertEquals(2, shown(list).size());
        View duckRow = shown(list).get(0), set = shown(list).get(1);
        assertEquals(View.GONE, duckRow.findViewById(R.id.deposited_group_head).getVisibility());
        assertEquals("盲盒商品3款/套", text(set, "deposited_group_title"));
        assertEquals("柯基", text(set, "deposited_doll_name"));
        assertEquals(2, ((ViewGroup) set.findViewById(R.id.deposited_group_items)).getChildCount());

        // One corgi and the duck: a part of the set asks once whether to pick the rest.
        pick(set, 0);
        pick(duckRow, 0);
        assertEquals("已选1/2", text(shown(list).get(1), "deposited_group_count"));
        tap(prizes, "bk");
        assertEquals("盲盒商品一起提交，更容易组成一套哦，是否继续选择？", asks(prizes));
        tapDialog(prizes, MessageDialog.class, "pb");   // 继续选择
        noNext(prizes);

        // The whole set (its header) and the duck: one line per set with its count.
        shown(list).get(1).findViewById(R.id.deposited_group_head).performClick();
        Host.settle(300);
        assertEquals("已选2/2", text(shown(list).get(1), "deposited_group_count"));
        DollsOrderActivity apply = open(prizes, "bk", DollsOrderActivity.class);
        assertEquals(asList("柯基", "小黄鸭"), column(Host.view(apply, "sd"), "xr"));
        assertEquals(asList("x2", ""), column(Host.view(apply, "sd"), "x6"));
        assertEquals(asList("盲盒商品3款/套"), column(Host.view(apply, "sd"), "xn"));
        UserDollsEntity sent = (UserDollsEntity) apply.getIntent().getSerializableExtra("dolls");
        assertEquals(c2 + "," + c1 + ",", sent.list.get(0).aggregationOrderId);
        assertEquals(duck + ",", sent.list.get(1).aggregationOrderId);
    }

    /** Ticks the doll at that index of a deposit row. */
    static void pick(View row, int index) {
        ViewGroup items = row.findViewById(R.id.deposited_group_items);
        items.getChildAt(index).findViewById(R.id.deposited_check).performClick();
        Host.settle(300);
    }

    @Test
    public void dollsBecomePointsFromThePrizeScreen() throws Exception {
        newUser("积分");
        String bear = server.giveDoll(uid(), "1");
        server.giveDoll(uid(), "2");
        AwardActivity prizes = Host.launch(AwardActivity.class, null);
        ConvertCreaditActivity convert = open(prizes, "account_title_action", ConvertCreaditActivity.class);
        View list = Host.view(convert, "s_");
        assertEquals(asList("小黄鸭", "泰迪熊"), column(list, "xr"));
        assertEquals(asList("20积分", "50积分"), column(list, "xe"));
        // Select all, then untick the duck: the bear's 50 points are offered.
        ((CheckBox) Host.view(convert, "dw")).setChecked(true);
        Host.settle(300);
        assertEquals("70积分", text(Host.view(convert, "a30"), "xe"));
        shown(list).get(0).performClick();
        Host.settle(300);
        assertEquals("50积分", text(Host.view(convert, "a30"), "xe"));
        tap(convert, "br");
        tapDialog(convert, MessageDialog.class, "pb");
        assertEquals("兑换成功", toast());
        assertEquals(50, ((Number) row("users", "user_id", uid()).get("userIntegral")).intValue());
        assertEquals(true, row("userDolls", "orderId", bear).get("exchanged"));
        // Back on the prizes: the bear is under "已兑换", the duck still in the store.
        prizes = (AwardActivity) Host.next(convert);
        assertEquals(asList("泰迪熊"), column(page(prizes, 4), "xt"));
        assertEquals(asList("已兑换"), column(page(prizes, 4), "lt"));
        assertEquals(asList("小黄鸭"), column(page(prizes, 0), "deposited_doll_name"));
    }

    @Test
    public void dollsKeptTooLongExpire() throws Exception {
        newUser("过期");
        String duck = server.giveDoll(uid(), "2");
        synchronized (server.store) {
            Map<String, Object> d = row("userDolls", "orderId", duck);
            d.put("catchTime", ((Number) d.get("catchTime")).longValue() - 16 * 86400L);
        }
        AwardActivity prizes = Host.launch(AwardActivity.class, null);
        assertEquals(asList(), column(page(prizes, 0), "deposited_doll_name"));
        View expired = page(prizes, 3);
        assertEquals(asList("小黄鸭"), column(expired, "xt"));
        assertEquals(asList("已过期"), column(expired, "lu"));
        WawaDetailsActivity detail = open(prizes, shown(expired).get(0), WawaDetailsActivity.class);
        assertEquals("已过期", text(detail, "a22"));
        assertEquals(View.GONE, Host.view(detail, "na").getVisibility());
        // The expired dolls' page (as the detail page's query would open it, and on its own from the server).
        ExpiredDollsActivity page = Host.launch(ExpiredDollsActivity.class, new Intent(detail, ExpiredDollsActivity.class)
                .putExtra("dolls", detail.getIntent().getSerializableExtra("dolls")));
        assertEquals(asList("小黄鸭"), column(Host.view(page, "expired_list"), "expired_item_name"));
        page = Host.launch(ExpiredDollsActivity.class, null);
        assertEquals(asList("已过期"), column(Host.view(page, "expired_list"), "expired_item_state"));
    }

    @Test
    public void anotherUsersDollsPageByPage() throws Exception {
        newUser("别人");
        String other = uid();
        for (int i = 0; i < 12; i++) server.giveDoll(other, i % 2 == 0 ? "1" : "2");
        newUser("我");
        AwardActivity host = Host.launch(AwardActivity.class, null);
        APPUtils.jumpUrl(host, "app://userDollList?username=" + other + "&nick=" + enc("别人") + "&avatar=");
        UserDollsActivity dolls = (UserDollsActivity) Host.next(host);
        assertEquals("别人", text(dolls, "a1o"));
        assertEquals("共抓中12个娃娃", text(dolls, "wo"));
        assertEquals(View.GONE, Host.view(dolls, "wn").getVisibility());
        RecyclerView grid = Host.view(dolls, "sl");
        RecyclerAdapter<?> adapter = (RecyclerAdapter<?>) grid.getAdapter();
        assertEquals(10, adapter.getDataSize());
        grid.scrollToPosition(adapter.getItemCount() - 1);
        await("second page", () -> adapter.getDataSize() == 12);
        // Pulled down: the first page again, then the second once more (not a third, empty one).
        ((SwipeRefreshLayout.OnRefreshListener) dolls.getSupportFragmentManager().findFragmentByTag("dolls")).onRefresh();
        Host.settle(1000);
        grid.scrollToPosition(adapter.getItemCount() - 1);
        await("second page again", () -> adapter.getDataSize() == 12);
    }
}
