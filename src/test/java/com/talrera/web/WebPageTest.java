package com.talrera.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.ruicong.fkwwc.R;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.lib.utils.Md5;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.dolls.dollsorder.EditAddrActivity;
import com.talrera.module.inviteqrcode.ShareDialog;
import com.talrera.module.main.WebViewActivity;
import com.talrera.util.ALMd5;
import com.talrera.util.APPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import static com.talrera.web.Web.calls;
import static com.talrera.web.Web.field;
import static com.talrera.web.Web.follow;
import static com.talrera.web.Web.started;
import static com.talrera.web.Web.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web page: X5 on the system WebView, signed headers, the page's `client` object, its app:// and outside links. */
@RunWith(AppTestRunner.class)
public class WebPageTest {

    /** The app's tap window (its clock restarts with each test) starts open. */
    @Before
    public void freshClicks() throws Exception {
        // lastClickTime is static, so it is read by reflection and set with a null target; zero
        // makes the first tap of each test count.
        Field f = APPUtils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0);
        // Every data source reports a 60000 ms duration with no preparation delay.
        // ShadowMediaPlayer refuses data sources it has no info for, so the page's players could
        // not prepare or play without this.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    static String seckill() {
        // The seckill page sits beside the question page, e.g. .../question.html becomes
        // .../seckill.html.
        return AppConfig.QUESTION_URL.replace("question.html", "seckill.html");
    }

    static WebViewActivity open(String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        return Host.launch(WebViewActivity.class, i);
    }

    static String lastLoaded(Activity page) {
        // Holds javascript: calls as well as pages, which is how the tests see what the app told
        // the page.
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    static WebViewActivity.AndroidJavaScript client(Activity page) {
        // The object the page registered under the name "client", cast to the activity's bridge
        // class so its methods can be called directly.
        return (WebViewActivity.AndroidJavaScript) shadowOf(web(page)).getJavascriptInterface("client");
    }

    @Test
    public void aPageOpensSignedAndItsClientObjectAnswers() throws Exception {
        Account me = Host.signIn("T10001a");
        WebViewActivity page = open(seckill());

        // No X5 core was downloaded: the X5 WebView runs the page on the system WebView.
        com.tencent.smtt.sdk.WebView x5 = Host.view(page, "a49");
        assertFalse(x5.getIsX5Core());
        assertTrue(x5.getView() instanceof android.webkit.WebView);
        assertEquals(seckill(), lastLoaded(page));
        Map<String, String> h = shadowOf(web(page)).getLastAdditionalHttpHeaders();
        // The four headers are joined so that one assert checks them all; 10001 is the signed-in
        // user's id.
        assertEquals("android|" + App.curVersion + "|10001|" + me.data.sid, h.get("os") + "|" + h.get("version") + "|" + h.get("username") + "|" + h.get("sessionId"));
        // sign is md5(md5(timestamp + user id + key text) + the "key" header), using ALMd5 twice.
        assertEquals(ALMd5.encode(ALMd5.encode(h.get("timestamp") + "10001YOUR_SIGN_KEY") + h.get("key")), h.get("sign"));

        // The loading view (no GIF decoded) covers the page until it is there, then the page's title shows.
        GifImageView loading = Host.view(page, "ki");
        // Before the engine reports the page, both views a2x and ki show.
        assertTrue(Host.view(page, "a2x").isShown() && loading.isShown());
        assertFalse(loading.getDrawable() instanceof GifDrawable);
        Web.loaded(page);
        assertFalse(Host.view(page, "a2x").isShown());
        // The title comes from the page's own <title>, passed on by Web.loaded through
        // onReceivedTitle.
        assertEquals("限时秒杀", ((TextView) Host.view(page, "title")).getText().toString());
        assertFalse(Host.view(page, "la").isShown());

        WebViewActivity.AndroidJavaScript js = client(page);
        // getSign appends "&key=" and the sign key to the query and takes its Md5.
        assertEquals(Md5.encode("goods_id=s1&time=1&key=YOUR_SIGN_KEY"), js.getSign("goods_id=s1&time=1"));
        // An outside page the user goes on to gets no signature.
        follow(page, "https://www.example.com/huodong.html");
        assertEquals("https://www.example.com/huodong.html", lastLoaded(page));
        // Once the WebView shows a page from another host, getSign answers "".
        assertEquals("", js.getSign("goods_id=s1&time=1"));
        // "0" disables the bl button and "1" enables it again; each call is settled because the
        // change is posted to the UI.
        js.changeButState("0");
        Host.settle(100);
        assertFalse(Host.view(page, "bl").isEnabled());
        js.changeButState("1");
        Host.settle(100);
        assertTrue(Host.view(page, "bl").isEnabled());
        // A JSON string with title, content and linkurl opens a ShareDialog.
        js.share("{\"title\":\"限时秒杀\",\"content\":\"1元抢50乐币\",\"linkurl\":\"" + seckill() + "\"}");
        Host.settle(300);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        share.dismiss();
        js.closePage("1");
        Host.settle(100);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theLipstickPagePlaysItsSoundsAndAsksBeforeClosing() throws Exception {
        Host.signIn("T10001a");
        WebViewActivity game = open(AppConfig.LipStickUrl + "L1");
        Web.loaded(game);
        // The background player starts once the page has loaded.
        assertTrue(((MediaPlayer) field(game, "mediaPlayer")).isPlaying());
        client(game).effectsPlay("2");
        Host.settle(100);
        // effectsPlay("2") plays the second entry of playerList.
        assertTrue("the insert sound", ((List<MediaPlayer>) field(game, "playerList")).get(1).isPlaying());

        // Back asks the game; it may keep the page, and a game that does not answer is closed after 2 s.
        game.onBackPressed();
        // Back is not handled at once: the page is asked through a javascript: url.
        assertEquals("javascript:app.isClosePage()", lastLoaded(game));
        // An answer of "0" keeps the page open, even after 3000 ms.
        client(game).closePage("0");
        Host.settle(3000);
        assertFalse(game.isFinishing());
        game.onBackPressed();
        // With no answer, the page is still open at 1500 ms and finished by 2200 ms, so the time
        // limit falls between those two.
        Host.settle(1500);
        assertFalse(game.isFinishing());
        Host.settle(700);
        assertTrue(game.isFinishing());

        // The demo is the game page without sharing.
        WebViewActivity demo = open(AppConfig.LipStickDemoUrl);
        // The demo page is fetched directly to confirm that the server serves the game page.
        assertTrue(Web.get(AppConfig.LipStickDemoUrl).contains("口红机玩法"));
        Web.loaded(demo);
        assertTrue(Host.view(demo, "lg").isShown());
        assertFalse(Host.view(demo, "la").isShown() || Host.view(demo, "title").isShown());
    }

    @Test
    public void seckillLinkOrdersThroughBilling() throws Exception {
        Host.signIn("T10001a");
        WebViewActivity page = open(seckill());
        Web.loaded(page);
        String link = Web.get(seckill()).replaceAll("(?s).*href='(app://pay[^']*)'.*", "$1");
        int mark = Web.mark();
        assertTrue(follow(page, link));
        Dialog choice = ShadowDialog.getLatestDialog();
        // The nl button is the WeChat choice; on a host without WeChat it only shows a toast and
        // asks the server nothing.
        choice.findViewById(R.id.nl).performClick();
        Host.settle(300);
        assertEquals("no WeChat on the phone", "请先安装微信", ShadowToast.getTextOfLatestToast());
        // The 1000 ms settle keeps the second tap apart from the first.
        Host.settle(1000);
        choice.findViewById(R.id.mj).performClick();
        Host.settle(1500);
        List<String> asked = calls(mark, "alipay/secKillCreateOrder");
        assertEquals(1, asked.size());
        // The order call must carry banner_id=1, seckill_id=s1 and site=1, which were taken from
        // the link.
        assertTrue(asked.get(0), asked.get(0).contains("banner_id=1") && asked.get(0).contains("seckill_id=s1") && asked.get(0).contains("site=1"));
        assertEquals(0, calls(mark, "wx/secKillUnifiedorder").size());
        // The server recorded an unpaid seckill order for product s1.
        Map<String, Object> order = last("payOrders");
        assertEquals("seckill|s1|false", order.get("productType") + "|" + order.get("productId") + "|" + order.get("paid"));
        // The payment is not completed: the page is not told of a success.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // A cancelled payment must not call pay_result('1') on the page.
        assertNotEquals("javascript:app.pay_result('1')", lastLoaded(page));
    }

    @Test
    public void addressAndPurchaseLinks() throws Exception {
        Host.signIn("T10001a");
        WebViewActivity page = open(seckill());
        Web.loaded(page);

        assertTrue(follow(page, "app://addAddress"));
        ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(EditAddrActivity.class.getName() + " 520", edit.intent.getComponent().getClassName() + " " + edit.requestCode);
        assertTrue(Host.launch(EditAddrActivity.class, edit.intent).findViewById(R.id.wz).isShown());
        // A cancelled edit leaves the page as it was; only RESULT_OK calls app.addr_callback().
        shadowOf(page).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        assertEquals(seckill(), lastLoaded(page));
        shadowOf(page).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertEquals("javascript:app.addr_callback()", lastLoaded(page));

        int mark = Web.mark();
        // A coin purchase link goes through the same payment choice; mj orders through
        // alipay/createOrder with productId=c30.
        assertTrue(follow(page, "app://purchaseItem?goods_id=c30&product_type=coin"));
        ShadowDialog.getLatestDialog().findViewById(R.id.mj).performClick();
        Host.settle(1500);
        List<String> asked = calls(mark, "alipay/createOrder");
        assertEquals(1, asked.size());
        assertTrue(asked.get(0), asked.get(0).contains("productId=c30"));
        assertEquals("coin|c30", last("payOrders").get("productType") + "|" + last("payOrders").get("productId"));
    }

    @Test
    public void outsideSchemesAreHandedToTheSystem() throws Exception {
        Host.signIn("T10001a");
        WebViewActivity page = open(seckill());
        Web.loaded(page);
        for (String link : new String[]{"weixin://wap/pay?prepayid=1", "alipays://platformapi/startapp?appId=1", "tel:4001234567", "mailto:kefu@example.com"}) {
            assertTrue(link, follow(page, link));
            Intent i = started(page);
            // Each outside scheme becomes an ACTION_VIEW intent whose data is the link itself,
            // while the WebView stays on the seckill page.
            assertEquals(Intent.ACTION_VIEW + " " + link, i.getAction() + " " + i.getDataString());
            assertEquals("the page stays", seckill(), lastLoaded(page));
        }
    }

    /** The signed-in user's last row of that server list. */
    static Map<String, Object> last(String list) {
        synchronized (AppTestRunner.server.store) {
            List<Map<String, Object>> rows = AppTestRunner.server.store.rows(list);
            // Scans from the end so the newest row wins; String.valueOf lets a number or a text
            // user_id match the account's id.
            for (int i = rows.size() - 1; i >= 0; i--) if (App.myAccount.data.user_id.equals(String.valueOf(rows.get(i).get("user_id")))) return rows.get(i);
        }
        // Fails the test when the user has no row in that list.
        throw new AssertionError("no " + list);
    }
}
