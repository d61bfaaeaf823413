/*
 * Drives the delivery flow for won dolls against the test server. Every test starts with newUser,
 * then seeds addresses, dolls or a coupon, and opens the delivery request either from the deposit
 * store or directly through applyFor. It then checks the screen, the server's stored rows and the
 * activity started next. The hasAddress overloads narrow down to one server call with defaults.
 * applyFor sends the same "dolls" extra the deposit store sends, and orderOf reaches a doll's
 * shipment order through its submitId. find and wheel walk a dialog's view tree to reach the
 * region picker's wheels.
 */
package com.talrera.dolls;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ruicong.fkwwc.R;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.bean.EventTypes;
import com.talrera.module.app.App;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.common.ExpressDialog;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.dolls.AwardActivity;
import com.talrera.module.dolls.dollsorder.DollsOrderActivity;
import com.talrera.module.dolls.dollsorder.EditAddrActivity;
import com.talrera.module.dolls.dollsorder.OrderAddrManagementActivity;
import com.talrera.module.dolls.dollsorder.OrderDetailActivity;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.module.order.OrderActivity;
import com.talrera.util.APPUtils;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.talrera.dolls.DollSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipping won dolls: the delivery request (address, express, coupon, postage) and the delivery addresses. */
@RunWith(AppTestRunner.class)
public class ShippingTest {

    /** The user's saved address (as made on the address screen earlier). */
    static void hasAddress() throws Exception {
        // Adds a default address for 王五; the delivery tests later read this name and the street
        // 建国路8号 back from the request screen.
        hasAddress("王五", 1);
    }

    static void hasAddress(String name, int isDefault) throws Exception {
        // Keeps the street fixed, so tests that vary only the name and default flag still see the
        // address 北京市北京市朝阳区建国路8号.
        hasAddress(name, isDefault, "建国路8号");
    }

    static void hasAddress(String name, int isDefault, String addr) throws Exception {
        // Adds the address through the server endpoint instead of the edit screen, and fails at
        // once unless the reply code is 200. Only the name, street and default flag vary; the
        // region parts and phone are fixed, and the Chinese text passes through enc.
        assertEquals(200, get("userController/addUserAddress?userid=" + uid() + "&phone=13700000000&addr=" + enc(addr) + "&toname=" + enc(name)
                + "&province=" + enc("北京市") + "&city=" + enc("北京市") + "&area=" + enc("朝阳区") + "&area_id=110105&town=&is_default=" + isDefault)
                .getIntValue("code"));
    }

    /** The delivery request for those dolls, opened as the deposit store opens it. */
    static DollsOrderActivity applyFor(String... orderIds) throws Exception {
        // Fetches page 1 of the user's dolls with type=1 and up to 20 rows, and maps the reply's
        // data into the entity the deposit store passes as "dolls".
        UserDollsEntity all = get("roomController/userdolls?userid=" + uid() + "&start=1&pageSize=20&type=1").getJSONObject("data").toJavaObject(UserDollsEntity.class);
        // Keeps only the requested dolls. An id the server did not return is simply absent, so the
        // request then opens with fewer rows instead of failing here.
        all.list.removeIf(d -> !asList(orderIds).contains(d.orderId));
        // The application context is the intent's source, so no activity has to be running first;
        // type is sent as 2.
        return Host.launch(DollsOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), DollsOrderActivity.class)
                .putExtra("dolls", all).putExtra("type", 2));
    }

    /** The postage to pay, in the bar at the bottom. */
    static String total(DollsOrderActivity apply) {
        // Tests compare the whole label, such as 运费：0.0乐币, so the unit and the decimal both
        // matter.
        return text(Host.view(apply, "dolls_order_bar"), "x6");
    }

    static Map<String, Object> orderOf(String dollOrderId) {
        // Two lookups: the doll's userDolls row gives its submitId, which selects the orders row,
        // so dolls shipped together yield the same order map.
        return row("orders", "submitId", row("userDolls", "orderId", dollOrderId).get("submitId"));
    }

    /**
     * Two dolls picked in the deposit store ship free: the hint names two or more items, the
     * postage is 0.0, and one order holds both dolls.
     */
    @Test
    public void twoDollsShipFreeFromTheDepositStore() throws Exception {
        newUser("发货");
        hasAddress();
        String bear = server.giveDoll(uid(), "1"), duck = server.giveDoll(uid(), "2");
        AwardActivity prizes = Host.launch(AwardActivity.class, null);
        // The first two shown rows are picked, whichever doll each holds; the asserts below show
        // the duck listed ahead of the bear.
        View list = PrizesTest.page(prizes, 0);
        PrizesTest.pick(shown(list).get(0), 0);
        PrizesTest.pick(shown(list).get(1), 0);
        DollsOrderActivity apply = open(prizes, "bk", DollsOrderActivity.class);
        assertEquals("王五", text(apply, "a0_"));
        assertEquals("北京市北京市朝阳区建国路8号", text(apply, "a0b"));
        assertEquals(asList("小黄鸭", "泰迪熊"), column(Host.view(apply, "sd"), "xr"));
        assertEquals("(2件及以上包邮,普通快递)", text(apply, "yd"));
        assertEquals(View.VISIBLE, Host.view(apply, "gc").getVisibility());
        assertEquals("运费：0.0乐币", total(apply));
        // The greedy pattern drops everything up to the last full-width colon, so only the
        // promised time is compared.
        assertEquals("娃娃将在48小时内发出", text(apply, "wa").replaceFirst(".*：", ""));

        tap(apply, "zp");
        assertEquals("是否确认提交发货申请？", asks(apply));
        tapDialog(apply, MessageDialog.class, "pb");
        assertEquals("操作成功", toast());
        Map<String, Object> order = orderOf(bear);
        // Both dolls lead to one order row because they were submitted in one request.
        assertEquals(order, orderOf(duck));
        assertEquals(0, order.get("post_pay_type"));
        assertEquals("王五", order.get("toname"));
        // Free shipping leaves the balance at 100, the amount this new user starts with, as the
        // 15-coin test below also shows.
        assertEquals("100", String.valueOf(row("users", "user_id", uid()).get("amount")));
        OrderDetailActivity detail = (OrderDetailActivity) Host.next(apply);
        assertEquals(order.get("submitId"), text(detail, "zq"));
        assertEquals("免邮费", text(detail, "y5"));
        assertEquals("待发货", text(detail, "xg"));
    }

    @Test
    public void oneDollShipsWithTheCouponOrForCoins() throws Exception {
        newUser("邮费");
        hasAddress();
        // A clock-derived id keeps this coupon row apart from rows other tests add to the same
        // store; the modulo keeps it within int range.
        int coupon = (int) (System.nanoTime() % 1000000000);   // a free-shipping coupon (as a VIP gift leaves it)
        // One remaining use (noused_times 1), so the first request uses it up and the second must
        // pay.
        server.store.add("userCoupons", Map.of("id", coupon, "user_id", uid(), "type", "express", "name", "包邮券", "noused_times", 1, "end", 1900000000L));
        String a = server.giveDoll(uid(), "1"), b = server.giveDoll(uid(), "2"), c = server.giveDoll(uid(), "3");

        // One doll, one free-shipping coupon: it is used by default.
        DollsOrderActivity apply = applyFor(a);
        assertEquals("（有1张可用，普通快递）", text(apply, "z2"));
        // With one usable coupon it is applied without a tap: d8 is activated and the postage
        // falls to 0.0.
        assertTrue(Host.view(apply, "d8").isActivated());
        assertEquals("运费：0.0乐币", total(apply));
        tap(apply, "zp");
        tapDialog(apply, MessageDialog.class, "pb");
        // A coupon-paid order stores sendMoney as -1, and the coupon's remaining uses drop from 1
        // to 0.
        assertEquals(-1f, ((Number) orderOf(a).get("sendMoney")).floatValue(), 0);
        assertEquals(0, ((Number) row("userCoupons", "id", coupon).get("noused_times")).intValue());
        assertEquals("包邮券抵扣", text(Host.next(apply), "y5"));

        // No coupon left: the postage is paid in coins, after a question.
        apply = applyFor(b);
        assertEquals(View.VISIBLE, Host.view(apply, "h8").getVisibility());
        // 15 coins are due for a single doll once no coupon is left.
        assertEquals("运费：15.0乐币", total(apply));
        tap(apply, "zp");
        assertEquals("是否确认扣除15乐币提交发货申请？", asks(apply));
        tapDialog(apply, MessageDialog.class, "pb");
        // The 15 coins leave both balances: the server's row and App.myAccount go from 100 to 85,
        // and post_pay_type 1 marks the coin payment.
        assertEquals("85", String.valueOf(row("users", "user_id", uid()).get("amount")));
        assertEquals(1, orderOf(b).get("post_pay_type"));
        assertEquals("85", App.myAccount.data.amount);

        // Too few coins: the user is sent to buy some.
        App.myAccount.data.amount = "10";
        // Only the local balance drops to 10, below the 15 due, while the server still holds 85;
        // the question asked next and the start of BuyCoinNewActivity follow from the local
        // amount.
        apply = applyFor(c);
        tap(apply, "zp");
        assertEquals("二只包邮哦，要不要再去尝试抓一只？", asks(apply));
        tapDialog(apply, MessageDialog.class, "pb");
        assertEquals(BuyCoinNewActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fastExpressIsPaidThroughWeChat() throws Exception {
        newUser("顺丰");
        hasAddress();
        com.talrera.pay.Pay.installWeChat();
        String duck = server.giveDoll(uid(), "2");
        DollsOrderActivity apply = applyFor(duck);
        tap(apply, "bo");
        // The express dialog is read through its window's decor view: normal post shows 15 coins,
        // fast express ￥20.0.
        View express = dialog(apply, ExpressDialog.class).getDialog().getWindow().getDecorView();
        assertEquals("15乐币", text(express, "zk"));
        assertEquals("￥20.0", text(express, "y7"));
        // Recreated while it is up (a rotation): the choices are not kept, so it closes instead of crashing.
        apply = Host.recreate(apply);
        assertNull(dialog(apply, ExpressDialog.class));
        // The dialog did not survive recreation, so it is opened again on the new activity.
        tap(apply, "bo");
        // Choosing by and then confirming with bp switch the request to fast express: the hint,
        // the 20.0 yuan postage and n9 change with it.
        tapDialog(apply, ExpressDialog.class, "by");
        tapDialog(apply, ExpressDialog.class, "bp");
        assertEquals("(特快快递)", text(apply, "yd"));
        assertEquals("运费：20.0元", total(apply));
        assertEquals(View.VISIBLE, Host.view(apply, "n9").getVisibility());

        tap(apply, "zp");
        tapDialog(apply, MessageDialog.class, "pb");   // the postage comes back as coins: pay
        // Exactly one pay order is made, its dolls field holding the doll id followed by a comma.
        List<Map<String, Object>> bills = rows("payOrders", "user_id", uid());
        assertEquals(1, bills.size());
        assertEquals(duck + ",", bills.get(0).get("dolls"));
        // The bill is marked paid while holding the store's monitor, as the other edits of
        // server.store in these tests do.
        synchronized (server.store) {
            bills.get(0).put("paid", true);
        }
        // After the WeChat result 0 is delivered, shipping ends only once the doll's submitId is
        // set, so the test waits for that rather than a fixed time.
        com.talrera.pay.Pay.weChatReturns(0);
        await("shipped", () -> row("userDolls", "orderId", duck).get("submitId") != null);
        // post_pay_type 3 and the carrier 顺丰速运 mark the WeChat-paid fast shipment; OrderActivity
        // opens afterwards.
        assertEquals(3, orderOf(duck).get("post_pay_type"));
        assertEquals("顺丰速运", orderOf(duck).get("send_name"));
        assertEquals(OrderActivity.class, Host.next(apply).getClass());
    }

    @Test
    public void editAddressLinkOpensTheRequestWithTheDollsAtHand() throws Exception {
        newUser("链接");
        hasAddress();
        server.giveDoll(uid(), "1");
        AwardActivity host = Host.launch(AwardActivity.class, null);
        APPUtils.jumpUrl(host, "app://editAddr");
        DollsOrderActivity apply = (DollsOrderActivity) Host.next(host);
        assertEquals(asList("泰迪熊"), column(Host.view(apply, "sd"), "xr"));
        assertEquals("王五", text(apply, "a0_"));
    }

    /**
     * Sets the text directly on the EditText, without key events.
     */
    static void type(android.app.Activity a, String id, String text) {
        ((EditText) Host.view(a, id)).setText(text);
    }

    /** The first view under v that matches. */
    static View find(View v, java.util.function.Predicate<View> p) {
        // Preorder, depth first: v is tested before its children, children left to right; null
        // when nothing matches. The instanceof check in the loop condition ends the walk at leaf
        // views.
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    static NumberPicker wheel(Dialog d, int index) {
        // Takes the first NumberPicker's parent and returns its child at index, so the wheels must
        // be siblings in order; with no NumberPicker in the dialog this throws
        // NullPointerException.
        return (NumberPicker) ((ViewGroup) find(d.getWindow().getDecorView(), v -> v instanceof NumberPicker).getParent()).getChildAt(index);
    }

    /**
     * Adds an address from the My tab: the phone is checked before the region, then region and
     * street come from two pickers, and the saved row reaches the list.
     */
    @Test
    public void addressIsAddedWithRegionAndStreetFromTheMyTab() throws Exception {
        newUser("地址");
        HomeActivity home = myTab();
        OrderAddrManagementActivity addrs = open(home, menu(home, "收货地址"), OrderAddrManagementActivity.class);
        assertEquals(asList(), column(Host.view(addrs, "addr_list"), "addr_item_name"));
        EditAddrActivity edit = open(addrs, "addr_add", EditAddrActivity.class);
        type(edit, "fy", "赵六");
        type(edit, "g5", "1381111");
        type(edit, "fv", "光华路5号");
        tap(edit, "wz");
        // A seven-digit phone is refused first; the region check only runs once the phone passes.
        assertEquals("请输入正确的手机号", toast());
        type(edit, "g5", "13811112222");
        tap(edit, "wz");
        assertEquals("请选择所在地区", toast());

        // The region from the city picker (the regions Home loaded), then the district's streets.
        tap(edit, "rs");
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first wheel already stands on 北京市; moving the third wheel to index 1 gives 朝阳区, as
        // the text after confirming shows.
        assertEquals("北京市", wheel(picker, 0).getDisplayedValues()[wheel(picker, 0).getValue()]);
        wheel(picker, 2).setValue(1);
        // The confirm button is found by its text 确定, since no id is used for it.
        find(picker.getWindow().getDecorView(), v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())).performClick();
        Host.settle(1000);
        assertEquals("北京市北京市朝阳区", text(edit, "a0n"));
        // Confirming the region opens a second dialog for the district's streets, now the latest
        // dialog.
        Dialog streets = ShadowDialog.getLatestDialog();
        View wheel = streets.findViewById(R.id.p7);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, act as a tap at (100, 100) on the
        // street wheel; p8 then confirms, giving 朝外街道.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        streets.findViewById(R.id.p8).performClick();
        Host.settle(300);
        assertEquals("朝外街道", text(edit, "a11"));

        tap(edit, "wz");
        assertEquals("保存成功", toast());
        Map<String, Object> saved = row("addresses", "user_id", uid());
        // All saved fields are joined into one string, so a mismatch shows every field at once.
        assertEquals("赵六|13811112222|北京市|朝阳区|110105|朝外街道|光华路5号|1", saved.get("toname") + "|" + saved.get("phone") + "|" + saved.get("province")
                + "|" + saved.get("area") + "|" + saved.get("area_id") + "|" + saved.get("town") + "|" + saved.get("addr") + "|" + saved.get("is_default"));
        // The shadow does not deliver results between activities by itself, so the edit screen's
        // result code is handed to the list, which then reloads.
        shadowOf(addrs).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
        Host.settle(1000);
        assertEquals(asList("赵六"), column(Host.view(addrs, "addr_list"), "addr_item_name"));
        assertEquals(asList("北京市北京市朝阳区光华路5号 朝外街道"), column(Host.view(addrs, "addr_list"), "addr_item_address"));
    }

    /**
     * Two addresses: the default one fills the request; the list then changes the default,
     * deletes, edits a phone and picks an address back into the request.
     */
    @Test
    public void deliveryRequestPicksManagesAndEditsAddresses() throws Exception {
        newUser("选地址");
        hasAddress("王五", 1);
        hasAddress("钱七", 0, "望京小区3号楼");
        DollsOrderActivity apply = applyFor(server.giveDoll(uid(), "2"));
        assertEquals("王五", text(apply, "a0_"));
        OrderAddrManagementActivity addrs = open(apply, "ro", OrderAddrManagementActivity.class);
        View list = Host.view(addrs, "addr_list");
        assertEquals(asList("王五", "钱七"), column(list, "addr_item_name"));
        assertEquals(asList("默认"), column(list, "addr_item_default"));

        // 钱七 becomes the default; 王五 is deleted, and the request no longer holds it.
        shown(list).get(1).findViewById(R.id.addr_item_set_default).performClick();
        Host.settle(1000);
        // The server row becomes the default, and the 默认 mark moves to the second row.
        assertEquals(1, row("addresses", "toname", "钱七").get("is_default"));
        assertEquals(View.VISIBLE, shown(list).get(1).findViewById(R.id.addr_item_default).getVisibility());
        shown(list).get(0).findViewById(R.id.addr_item_delete).performClick();
        Host.settle(300);
        tapDialog(addrs, MessageDialog.class, "pb");
        assertEquals(asList("钱七"), column(list, "addr_item_name"));
        assertEquals(1, rows("addresses", "user_id", uid()).size());
        assertEquals(View.VISIBLE, Host.view(apply, "yn").getVisibility());

        // 钱七's phone is changed, then 钱七 is picked for the request.
        EditAddrActivity edit = open(addrs, shown(list).get(0).findViewById(R.id.addr_item_edit), EditAddrActivity.class);
        assertEquals("钱七", ((EditText) Host.view(edit, "fy")).getText().toString());
        assertEquals("北京市北京市朝阳区", text(edit, "a0n"));
        assertEquals("望京小区3号楼", ((EditText) Host.view(edit, "fv")).getText().toString());
        type(edit, "g5", "13622223333");
        tap(edit, "wz");
        assertEquals("13622223333", row("addresses", "toname", "钱七").get("phone"));
        // Editing only the phone must keep the street text whole.
        assertEquals("saved whole", "望京小区3号楼", row("addresses", "toname", "钱七").get("addr"));
        shadowOf(addrs).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
        Host.settle(1000);
        // Tapping a row here finishes the list with a result intent, which is passed back to the
        // request by hand; the request then shows 钱七 and the new phone and hides yn.
        shown(list).get(0).performClick();
        Host.settle(300);
        assertTrue(addrs.isFinishing());
        shadowOf(apply).receiveResult(addrs.getIntent(), shadowOf(addrs).getResultCode(),
                shadowOf(addrs).getResultIntent());
        Host.settle(300);
        assertEquals("钱七", text(apply, "a0_"));
        assertEquals("13622223333", text(apply, "zx"));
        assertEquals(View.GONE, Host.view(apply, "yn").getVisibility());
    }
}
