package com.talrera.dolls;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.ruicong.fkwwc.R;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.app.App;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.dolls.AwardActivity;
import com.talrera.module.dolls.DetailChangeDollActivity;
import com.talrera.module.dolls.ExchangeGoodActivity;
import com.talrera.module.dolls.dollsorder.LogisticsActivity;
import com.talrera.module.dolls.dollsorder.OrderDetailActivity;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.order.OrderActivity;
import com.talrera.util.APPUtils;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.talrera.dolls.DollSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Orders: the order centre, an order's detail and logistics, and exchanging an item out of stock. */
@RunWith(AppTestRunner.class)
public class OrdersTest {

    /** The order centre's page for that status tab, reloaded (pulled down). */
    static View page(OrderActivity orders, int index) {
        // Switching without animation before settling lets the page's fragment have a view before
        // its list is read.
        ViewPager pager = Host.view(orders, "a42");
        pager.setCurrentItem(index, false);
        Host.settle(300);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
        Host.settle(1000);
        return f.getView().findViewById(R.id.q4);
    }

    /** The order's detail, opened by the link of the notice the server sends on submission. */
    static OrderDetailActivity detail(String submitId) throws Exception {
        // AwardActivity only serves as a launched activity that jumpUrl can start the link's
        // screen from.
        AwardActivity host = Host.launch(AwardActivity.class, null);
        APPUtils.jumpUrl(host, "app://order_detail?order_id=" + submitId + "&goods_type=1");
        // Host.next launches the started intent; the cast fails the test if the link opened
        // another screen.
        return (OrderDetailActivity) Host.next(host);
    }

    @Test
    public void orderCentreFollowsAnOrderToItsDelivery() throws Exception {
        newUser("订单");
        String order = shipped("1", "2");
        HomeActivity home = myTab();
        OrderActivity orders = open(home, menu(home, "订单中心"), OrderActivity.class);
        View all = page(orders, 0);
        // Two dolls in one submission form a single row whose count reads 2, and free shipping is
        // shown as text.
        assertEquals(asList("订单号：" + order), column(all, "zq"));
        assertEquals(asList("待发货"), column(all, "a0z"));
        assertEquals(asList("共2个娃娃"), column(all, "a1y"));
        assertEquals(asList("运费：免运费"), column(all, "a1z"));
        // column only collects visible views, so an empty list means the logistics button (za,
        // used below once shipped) is hidden while pending.
        assertEquals(asList(), column(all, "za"));
        View doll = shown(shown(all).get(0).findViewById(R.id.sd)).get(0);
        OrderDetailActivity detail = open(orders, doll, OrderDetailActivity.class);
        assertEquals("待发货", text(detail, "xg"));
        assertEquals("正在备货中，请留意系统消息", text(detail, "a0x"));
        assertEquals("李四", text(detail, "a0_"));
        // c6 is hidden while pending; after shipping it opens the logistics screen.
        assertEquals(View.GONE, Host.view(detail, "c6").getVisibility());

        // A day later the warehouse has shipped it: on the way, with its logistics.
        daysPass(order, 1);
        // After one day the order has left tab 1 and appears on tab 2.
        assertEquals(asList(), column(page(orders, 1), "zq"));
        View onTheWay = page(orders, 2);
        assertEquals(asList("已发货"), column(onTheWay, "a0z"));
        LogisticsActivity logistics = open(orders, shown(onTheWay).get(0).findViewById(R.id.za), LogisticsActivity.class);
        assertEquals("快递公司：圆通速递", text(logistics, "logistics_company"));
        assertEquals("快递单号：YTO" + order, text(logistics, "logistics_number"));
        // The latest step is listed first, then the submission.
        assertEquals(asList("仓库已发货,快递已揽收", "订单已提交,等待仓库发货"), column(Host.view(logistics, "logistics_list"), "logistics_item_station"));

        detail = detail(order);
        assertEquals("已发货", text(detail, "xg"));
        assertEquals("仓库已发货,快递已揽收", text(detail, "z9"));
        assertEquals("快递公司：圆通速递\n快递单号：YTO" + order, text(detail, "xz"));
        // Tapping bs copies the tracking number, "YTO" plus the order id, to the clipboard.
        tap(detail, "bs");
        assertEquals("YTO" + order, ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(LogisticsActivity.class, open(detail, "c6", LogisticsActivity.class).getClass());

        // Two more days: received, under "已结束".
        daysPass(order, 2);
        assertEquals(asList("已完成"), column(page(orders, 3), "a0z"));
    }

    @Test
    public void orderStatesBeyondTheUsualOnesAndTheLogisticsLink() throws Exception {
        newUser("状态");
        String order = shipped("2");
        synchronized (server.store) {
            row("orders", "submitId", order).put("status", 9);
        }
        OrderDetailActivity detail = detail(order);
        assertEquals("已发货", text(detail, "xg"));
        // An unlisted status shows the shipped label but no hint line.
        assertEquals("", text(detail, "a0x"));
        // The shipping notice's link opens the parcel's logistics.
        AwardActivity host = Host.launch(AwardActivity.class, null);
        String second = shipped("1");
        daysPass(second, 1);
        String sendId = get("order/orderInfo?sessionId=" + App.myAccount.data.sid + "&submitId=" + second)
                .getJSONObject("data").getJSONObject("order").getString("send_id");
        assertEquals("YTO" + second, sendId);
        APPUtils.jumpUrl(host, "app://doll_order?sendid=" + sendId + "&sendcode=YTO&sendname=" + enc("圆通速递"));
        LogisticsActivity logistics = (LogisticsActivity) Host.next(host);
        assertEquals("快递单号：" + sendId, text(logistics, "logistics_number"));
        // One day after submission the parcel has two logistics steps, as in the first test.
        assertEquals(2, shown(Host.view(logistics, "logistics_list")).size());
    }

    @Test
    public void itemOutOfStockIsExchangedBeforeShipping() throws Exception {
        newUser("换货");
        String order = shipped("4");
        daysPass(order, 1);
        OrderDetailActivity detail = detail(order);
        // A day has passed yet the order is still pending, because doll "4" is marked out of
        // stock.
        assertEquals("待发货", text(detail, "xg"));
        View item = shown(Host.view(detail, "sd")).get(0);
        assertEquals("已断货", text(item, "yx"));
        ExchangeGoodActivity exchange = open(detail, item.findViewById(R.id.bm), ExchangeGoodActivity.class);
        View plans = Host.view(exchange, "si");
        // wr shows only on the same-points plan; zf and xm only on the cheaper ones, so the
        // columns line up row by row.
        assertEquals(asList("泰迪熊"), column(plans, "wr"));       // the same points: the doll alone
        assertEquals(asList("小黄鸭", "柯基"), column(plans, "zf"));          // cheaper: the doll and points back
        assertEquals(asList("+30积分", "+20积分"), column(plans, "xm"));
        // The first plan starts selected.
        assertTrue(shown(plans).get(0).findViewById(R.id.a2v).isActivated());

        // Back asks first; staying, the duck (30 points back) is chosen and confirmed.
        exchange.onBackPressed();
        Host.settle(300);
        assertEquals("再考虑考虑吧，是否继续换货？", asks(exchange));
        tapDialog(exchange, MessageDialog.class, "pb");
        // Row 1 is the duck, whose plan gives 30 points back.
        shown(plans).get(1).performClick();
        Host.settle(300);
        tap(exchange, "bq");
        tapDialog(exchange, MessageDialog.class, "pb");
        assertEquals("换货成功", toast());
        assertTrue(exchange.isFinishing());
        assertEquals(30, ((Number) row("users", "user_id", uid()).get("userIntegral")).intValue());
        assertEquals(asList("小黄鸭"), column(Host.view(detail, "sd"), "xt"));
        // The exchanged item no longer offers an exchange.
        assertEquals(View.GONE, shown(Host.view(detail, "sd")).get(0).findViewById(R.id.bm).getVisibility());
        // Now the warehouse ships it.
        daysPass(order, 1);
        // With no item out of stock, a further day moves the order to status 1.
        assertEquals(1, row("orders", "submitId", order).get("status"));
    }

    @Test
    public void oneOfSeveralLikeItemsIsExchanged() throws Exception {
        newUser("多件");
        String order = shipped("4", "4");
        OrderDetailActivity detail = detail(order);
        // Two like dolls are merged into one line marked x2.
        assertEquals(asList("x2"), column(Host.view(detail, "sd"), "x6"));
        // For merged items the exchange button opens a per-copy list rather than the plan screen
        // directly.
        DetailChangeDollActivity each = open(detail, shown(Host.view(detail, "sd")).get(0).findViewById(R.id.bm),
                DetailChangeDollActivity.class);
        View rows = Host.view(each, "q4");
        assertEquals(asList("商品已断货，请选择更换方案", "商品已断货，请选择更换方案"), column(rows, "wb"));
        ExchangeGoodActivity exchange = open(each, shown(rows).get(0).findViewById(R.id.bm), ExchangeGoodActivity.class);
        // Confirming without picking a plan takes the one selected at the start.
        tap(exchange, "bq");
        tapDialog(exchange, MessageDialog.class, "pb");
        // The copy list drops the exchanged copy and keeps the other.
        assertEquals(asList("商品已断货，请选择更换方案"), column(rows, "wb"));
        List<Map<String, Object>> lines = rows("orders", "submitId", order);
        // The stored order now lists two dolls, named in this order.
        assertEquals("[龙猫, 泰迪熊]", String.valueOf(((List<?>) lines.get(0).get("orderDolls")).stream().map(o -> ((Map<?, ?>) o).get("dollname")).collect(Collectors.toList())));
        daysPass(order, 1);
        // The remaining out-of-stock copy keeps the order at status 0 after a further day.
        assertEquals(0, row("orders", "submitId", order).get("status"));
    }
}
