/*
 * Tests Home's My tab and the screens it opens against the test server. Each test signs in (mostly
 * a fresh user from newUser), opens Home on its fourth tab and drives taps, checking both the
 * screens and the server's stored rows and logged calls. @Before routes MediaStore inserts to a
 * recording gallery and gives every media player a 60-second track, so image saves and background
 * music run under Robolectric. tap() and back() move between screens and hand results back;
 * click() and await() settle the looper between steps.
 */
package com.talrera.mytab;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.module.inviteqrcode.InvitedGuysActivity;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.LoginActivity;
import com.talrera.module.main.PhoneLoginActivity;
import com.talrera.module.main.WebViewActivity;
import com.talrera.module.myinfo.ConfirmBindPhoneActivity;
import com.talrera.module.myinfo.FansCodeDialog;
import com.talrera.module.myinfo.MyFragment;
import com.talrera.module.myinfo.about.AboutActivity;
import com.talrera.module.myinfo.about.WXPublicNumActivity;
import com.talrera.module.myinfo.act.ActCenterActivity;
import com.talrera.module.myinfo.feedback.FeedbackActivity;
import com.talrera.module.myinfo.personalinfo.MyNickActivity;
import com.talrera.module.myinfo.personalinfo.PersonalInfoActivity;
import com.talrera.module.myinfo.settings.SettingsActivity;
import com.talrera.module.task.TaskHomeActivity;
import com.talrera.service.MusicBgService;
import com.talrera.standin.StandInServer;
import com.talrera.util.ACache;
import com.talrera.util.SPUtils;
import com.talrera.util.image.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab (Home's fourth tab, MyFragment) and every screen it opens, against the stand-in server. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyTabTest {
    private final StandInServer server = AppTestRunner.server;
    private final Gallery gallery = new Gallery();

    /** The device's picture gallery as the app (target API 28) finds it: it takes a saved file's path. */
    public static class Gallery extends ContentProvider {
        /**
         * The values of every insert, in call order. Tests read the saved file's path from the
         * DATA column of the first one.
         */
        final List<ContentValues> added = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            added.add(values);
            // Returns the uri with the row's 1-based position appended, so the first insert gets
            // id 1.
            return ContentUris.withAppendedId(uri, added.size());
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Holds no rows to read: queries get null, and delete and update report zero rows.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void device() {
        // Inserts the app sends to the MediaStore authority reach this test's gallery.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);
        // Every data source gets a 60000 ms duration and no preparation delay, so MusicBgService's
        // player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    // ---- the user, the server, the screens

    /** A new user (a first WeChat sign-in on the stand-in), signed in and saved as the app's login leaves it. */
    static Account newUser(String nick) throws Exception {
        // nanoTime makes the third-party token unique, so each call registers a new user. The nick
        // is URL-encoded as UTF-8 because it may be Chinese.
        String q = "login/login?third_type=weixin&third_token=mytab" + System.nanoTime() + "&third_nick=" + URLEncoder.encode(nick, "UTF-8");
        // The login answer is parsed into Account, and its token goes to Host.signIn, whose
        // Account is returned.
        return Host.signIn(JSON.parseObject(get(App.retrofit.baseUrl() + q), Account.class).data.token);
    }

    static String get(String url) throws Exception {
        // Reads the whole response body as UTF-8; try-with-resources closes the stream on success
        // or failure.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The signed-in user's row on the stand-in. */
    Map<String, Object> me() {
        synchronized (server.store) {
            // Matched with equals on the signed-in user's user_id, under the store's lock.
            for (Map<String, Object> u : server.store.rows("users")) if (App.myAccount.data.user_id.equals(u.get("user_id"))) return u;
        }
        throw new AssertionError("no user " + App.myAccount.data.user_id);
    }

    int calls(String path) {
        synchronized (server.calls) {
            // Appending a space makes the match exact: calls("userController/shareSuccess") counts
            // only that path, not a longer path that starts the same way.
            return (int) server.calls.stream().filter(c -> c.startsWith(path + " ")).count();
        }
    }

    /** Home as the app opens it for the signed-in user, switched to its fourth tab. */
    static HomeActivity myTab() {
        HomeActivity home = Host.launch(HomeActivity.class, null);
        click(Host.view(home, "un"));
        // 1500 ms lets the tab's requests answer before the test reads its views.
        Host.settle(1500);
        return home;
    }

    static MyFragment my(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof MyFragment) return (MyFragment) f;
        throw new AssertionError("no MyFragment");
    }

    /** The My tab's menu entry with that name. */
    static View menu(HomeActivity home, String name) {
        RecyclerView rv = Host.view(home, "sg");
        // Each position is scrolled into view and settled so findViewByPosition finds it laid out;
        // an entry's name is its "zf" text.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            Host.settle(0);
            View item = rv.getLayoutManager().findViewByPosition(i);
            if (name.equals(text(item, "zf"))) return item;
        }
        throw new AssertionError("no menu entry " + name);
    }

    /** The page a web screen shows (its X5 WebView wraps the system one). */
    static android.webkit.WebView web(Activity a) {
        // Host.view finds the "a49" container, and find() searches it depth-first for an
        // android.webkit.WebView.
        return find(Host.view(a, "a49"), android.webkit.WebView.class);
    }

    static <V extends View> V find(View v, Class<V> cls) {
        // Depth-first, the view itself before its children in order; null when nothing in the tree
        // matches.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    static String text(View root, String id) {
        // Resolves the id by name in the app's package. An unknown name gives 0, findViewById
        // returns null, and the cast value throws NullPointerException.
        return ((TextView) root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()))).getText().toString();
    }

    static String text(Activity a, String id) {
        // Searches the window's decor view, so views in both the content and the decor are found.
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps the view and launches the screen the app started. */
    static <T extends Activity> T tap(Activity from, View v, Class<T> expected) throws Exception {
        return Host.open(from, v, expected);
    }

    static <T extends Activity> T tap(Activity from, String id, Class<T> expected) throws Exception {
        return tap(from, Host.view(from, id), expected);
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    static void back(Activity parent, Activity child) {
        // The child must have called finish(). Its starting intent, result code and result data
        // are then delivered to the parent's onActivityResult.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Host.settle(500);
    }

    /** A tap, and the app's answer to it (ButterKnife's click debounce is lifted by the looper too). */
    static void click(View v) {
        v.performClick();
        Host.settle(300);
    }

    static void await(String what, BooleanSupplier cond) {
        // Up to 60 rounds of Host.settle(100). A failure message carries the latest toast, which
        // often holds the server's error text.
        for (int i = 0; i < 60 && !cond.getAsBoolean(); i++) Host.settle(100);
        assertTrue(what + " (last toast: " + toast() + ")", cond.getAsBoolean());
    }

    static <T extends DialogFragment> T dialog(FragmentActivity a, Class<T> cls) {
        // Searches only the activity's own fragment manager; childDialog searches a fragment's
        // children instead.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- account summary

    @Test
    public void summaryShowsTheAccountAndTheMenuDots() throws Exception {
        Account a = newUser("阿狸");
        HomeActivity home = myTab();
        assertEquals("阿狸", text(home, "zf"));
        assertEquals("ID：" + a.data.user_id, text(home, "ym"));
        // A new user starts with 100 coins; the 105 in later tests is this plus one 5-coin reward.
        assertEquals("100", text(home, "yy"));                 // coins (amountController/myAmount)
        assertEquals("0", text(home, "a1x"));                  // dolls, coupons, points (myPersonalCenter)
        assertEquals("0", text(home, "x_"));
        assertEquals(View.GONE, Host.view(home, "ll").getVisibility());  // no VIP badge
        // A new user can claim the login task: the server's window list (posted as MsgEvent 1010) lights tasks and activities.
        assertTrue(menu(home, "任务奖励").findViewById(com.ruicong.fkwwc.R.id.a2w).isShown());
        assertTrue(menu(home, "活动中心").findViewById(com.ruicong.fkwwc.R.id.a2w).isShown());
        assertFalse(menu(home, "会员中心").findViewById(com.ruicong.fkwwc.R.id.a2w).isShown());
    }

    // ---- fan QR code

    @Test
    public void fanCodeIsShownAndSavedAsPng() throws Exception {
        newUser("fan");
        HomeActivity home = myTab();
        click(Host.view(home, "mv"));
        // The dialog is a child fragment of MyFragment, so its child fragment manager is searched.
        Dialog d = childDialog(my(home), FansCodeDialog.class);
        await("QR shown", () -> ((android.widget.ImageView) d.findViewById(com.ruicong.fkwwc.R.id.ji)).getDrawable() != null);
        assertEquals("抓娃娃客服", text(d.getWindow().getDecorView(), "zj"));
        assertEquals("微信号：claw_service", text(d.getWindow().getDecorView(), "a25"));
        click(d.findViewById(com.ruicong.fkwwc.R.id.a0l));
        await("saved", () -> "图片已保存到相册".equals(toast()));
        // A PNG in Pictures/images, added to the gallery.
        File saved = new File(gallery.added.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "images"), saved.getParentFile());
        // A PNG file begins with the byte 0x89.
        assertEquals((byte) 0x89, Files.readAllBytes(saved.toPath())[0]);

        // Recreated while it is up (a rotation): the code is not kept, so it closes instead of crashing.
        Host.recreate(home);
    }

    static Dialog childDialog(Fragment parent, Class<? extends DialogFragment> cls) {
        // Returns the Dialog the DialogFragment shows, not the fragment itself.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (cls.isInstance(f)) return ((DialogFragment) f).getDialog();
        throw new AssertionError("no " + cls.getSimpleName());
    }

    // ---- profile: avatar, nick, phone

    @Test
    public void avatarIsPickedCroppedUploadedAndSaved() throws Exception {
        newUser("头像");
        HomeActivity home = myTab();
        PersonalInfoActivity info = tap(home, "a3m", PersonalInfoActivity.class);
        click(Host.view(info, "qw"));
        Host.settle(300);
        // The tap on "qw" starts a pick request; its intent is kept so the answer can be delivered
        // against it.
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The gallery answers with a picture on the device.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 300x200 solid picture is written as PNG to the cache directory, to be the picker's
        // answer.
        Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivered as if the picker returned the file's uri with RESULT_OK.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        CropImage crop = (CropImage) Host.next(info);
        // The crop screen receives the picked file's path as "image-path", not the uri.
        assertEquals(photo.getPath(), crop.getIntent().getStringExtra("image-path"));
        click(button(crop.getWindow().getDecorView(), "保存"));
        await("cropped", crop::isFinishing);
        // Hands the crop result back to the info screen, which then uploads the cropped image.
        back(info, crop);

        // The server stores the upload's key, which starts with "upload/", as the user's avatar.
        await("avatar saved", () -> String.valueOf(me().get("avatar")).startsWith("upload/"));
        assertEquals("更换成功", toast());
        assertEquals(me().get("avatar"), App.myAccount.data.avatar);
        // The server keeps the cropped JPEG under that key.
        byte[] stored = new URL(App.LOADIMAGE_URL + App.myAccount.data.avatar).openStream().readAllBytes();
        // A JPEG file begins with the bytes 0xFF 0xD8.
        assertEquals((byte) 0xFF, stored[0]);
        assertEquals((byte) 0xD8, stored[1]);
    }

    static View button(View root, String label) {
        // Depth-first search for a Button whose text equals the label; other TextViews are not
        // matched.
        if (root instanceof Button && label.contentEquals(((Button) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = button(((ViewGroup) root).getChildAt(i), label);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void nickIsSavedUnlessItHoldsASensitiveWord() throws Exception {
        newUser("旧名");
        HomeActivity home = myTab();   // Home caches the server's sensitive words
        PersonalInfoActivity info = tap(home, "a3m", PersonalInfoActivity.class);
        MyNickActivity nick = tap(info, "rh", MyNickActivity.class);
        assertEquals("旧名", ((EditText) Host.view(nick, "g4")).getText().toString());

        ((EditText) Host.view(nick, "g4")).setText("外挂大王");
        // This nick holds a word from the cached sensitive list. The screen refuses it, stays
        // open, and the server's nick is unchanged.
        click(Host.view(nick, "ch"));
        Host.settle(500);
        assertEquals("昵称包含垃圾信息", toast());
        assertEquals("旧名", me().get("nick"));
        assertFalse(nick.isFinishing());

        ((EditText) Host.view(nick, "g4")).setText("熊大");
        click(Host.view(nick, "ch"));
        // The screen finishes once the nick is accepted, and the test then checks the stored nick.
        await("nick saved", nick::isFinishing);
        assertEquals("熊大", me().get("nick"));
        // Back on the info screen, its nick text ("zj") shows the new name.
        back(info, nick);
        assertEquals("熊大", text(info, "zj"));
        Host.settle(300);
        assertEquals("熊大", text(home, "zf"));   // the My tab follows the posted Account
    }

    @Test
    public void phoneIsBoundThenChanged() throws Exception {
        newUser("手机");
        HomeActivity home = myTab();
        PersonalInfoActivity info = tap(home, "a3m", PersonalInfoActivity.class);
        assertEquals("未绑定", text(info, "zv"));

        // An 11-digit number: "139" followed by the last 8 digits of nanoTime, zero-padded. A
        // nanoTime ending in 12345678 gives 13912345678.
        String first = "139" + String.format("%08d", System.nanoTime() % 100000000);
        PhoneLoginActivity bind = tap(info, "qx", PhoneLoginActivity.class);
        assertEquals("绑定手机号", text(bind, "a1h"));
        verify(bind, first);
        assertEquals(first, me().get("phone"));
        assertTrue(bind.isFinishing());
        // Masked as the first 3 and last 4 digits: 13912345678 shows as 139****5678.
        assertEquals(first.substring(0, 3) + "****" + first.substring(7), text(info, "zv"));

        // Same last 8 digits under another prefix, so the second number always differs from the
        // first.
        String second = "137" + first.substring(3);
        // With a phone bound, the same "qx" entry opens the confirm screen instead of the bind
        // screen.
        ConfirmBindPhoneActivity confirm = tap(info, "qx", ConfirmBindPhoneActivity.class);
        assertEquals("已绑定手机：" + text(info, "zv"), text(confirm, "zv"));
        PhoneLoginActivity change = tap(confirm, "ws", PhoneLoginActivity.class);
        assertEquals("更换绑定手机", text(change, "a1h"));
        verify(change, second);
        assertEquals(second, me().get("phone"));
        assertTrue(confirm.isFinishing());
        assertEquals(second.substring(0, 3) + "****" + second.substring(7), text(info, "zv"));
    }

    /** Asks the SMS code for the phone, types the code the stand-in sent and confirms. */
    void verify(PhoneLoginActivity screen, String phone) {
        ((EditText) Host.view(screen, "g5")).setText(phone);
        click(Host.view(screen, "ww"));
        // The server's sms map holds the code it sent for each phone, and the test types that
        // code.
        await("code sent", () -> server.store.sms.containsKey(phone));
        ((EditText) Host.view(screen, "fx")).setText(server.store.sms.get(phone));
        click(Host.view(screen, "z8"));
        await("bound", screen::isFinishing);
        assertEquals("绑定成功", toast());
    }

    // ---- settings (the update check: SettingsUpdateTest)

    @Test
    public void settingsSwitchMusicAndSoundAndLogOut() throws Exception {
        Account a = newUser("设置");
        HomeActivity home = myTab();
        // Home starts the background music once signed in.
        Intent started;
        // Drains started services until the MusicBgService one. A null ends the loop and fails the
        // assert below.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !MusicBgService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        // Robolectric does not run started services by itself, so the test builds the service from
        // the same intent: create, then startCommand with flags 0 and startId 1.
        ServiceController<MusicBgService> music = Robolectric.buildService(MusicBgService.class, started).create().startCommand(0, 1);
        try {
            Host.settle(300);
            // player() reads the service's private MediaPlayer by reflection.
            assertTrue(player(music.get()).isPlaying());

            SettingsActivity settings = tap(home, "l_", SettingsActivity.class);
            Switch bg = Host.view(settings, "ue"), sound = Host.view(settings, "uf");
            assertTrue(bg.isChecked() && sound.isChecked());
            click(bg);
            Host.settle(300);
            assertFalse(player(music.get()).isPlaying());
            assertFalse(App.isSound);
            // Settings are stored per user, under the user id followed by "wwj_music" or
            // "sound_control". The default true comes back only when no value was saved.
            assertEquals(false, SPUtils.get(settings, a.data.user_id + "wwj_music", true));
            click(bg);
            Host.settle(300);
            assertTrue(player(music.get()).isPlaying());
            click(sound);
            assertEquals(false, SPUtils.get(settings, a.data.user_id + "sound_control", true));
            assertEquals(View.GONE, Host.view(settings, "a2f").getVisibility());  // no newer version

            click(Host.view(settings, "z7"));
            Host.settle(300);
            Dialog ask = dialog(settings, com.talrera.module.common.MessageDialog.class).getDialog();
            assertEquals("是否退出登录?", text(ask.getWindow().getDecorView(), "message"));
            // Confirming the dialog logs out: Login opens, Settings and Home finish, the saved
            // account is cleared and the session id is null.
            click(ask.findViewById(com.ruicong.fkwwc.R.id.pb));
            Host.settle(300);
            Intent login = shadowOf(settings).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertTrue(settings.isFinishing() && home.isFinishing());
            assertEquals(null, ACache.get(settings).getAsString("save_my_account_data"));
            assertEquals(null, App.myAccount.data.sid);
        } finally {
            // Destroyed in finally, so the service is torn down even when an assert fails.
            music.destroy();
        }
    }

    static android.media.MediaPlayer player(MusicBgService s) throws Exception {
        // getDeclaredField reaches the private field; if mediaPlayer is renamed in MusicBgService,
        // this lookup throws NoSuchFieldException.
        Field f = MusicBgService.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (android.media.MediaPlayer) f.get(s);
    }

    // ---- about, agreement, public account, help

    @Test
    public void aboutShowsTheVersionAndOpensItsPages() throws Exception {
        newUser("关于");
        HomeActivity home = myTab();
        SettingsActivity settings = tap(home, "l_", SettingsActivity.class);
        AboutActivity about = tap(settings, "qs", AboutActivity.class);
        assertEquals("当前版本：V1.0.0", text(about, "xh"));
        // Three labels joined with spaces so one assert checks them all.
        assertEquals("隐私政策 官方微博 给我们评分", text(about, "rl") + " " + text(about, "rt") + " " + text(about, "rd"));
        WebViewActivity privacy = tap(about, "rl", WebViewActivity.class);
        // The WebView's shadow records the url the screen loaded.
        assertEquals(AppConfig.USERPRIVACY_URL, shadowOf(web(privacy)).getLastLoadedUrl());
        WebViewActivity agreement = tap(about, "qv", WebViewActivity.class);
        assertEquals(AppConfig.USERAGREEMENT_URL, shadowOf(web(agreement)).getLastLoadedUrl());
        assertTrue(get(AppConfig.USERAGREEMENT_URL).contains("用户协议"));
        WXPublicNumActivity wx = tap(about, "s0", WXPublicNumActivity.class);
        // shows() needs the text visible, not just present in the tree.
        assertTrue(shows(wx.getWindow().getDecorView(), "微信公众号"));
    }

    static boolean shows(View v, String text) {
        // isShown is true only when the view and every ancestor are visible and it is attached to
        // a window.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    // ---- help page and feedback

    @Test
    public void helpPageLeadsToFeedbackWhichReachesTheServer() throws Exception {
        Account a = newUser("反馈");
        HomeActivity home = myTab();
        WebViewActivity help = tap(home, menu(home, "帮助反馈"), WebViewActivity.class);
        android.webkit.WebView web = web(help);
        assertEquals(AppConfig.QUESTION_URL, shadowOf(web).getLastLoadedUrl());
        // The user taps the page's feedback link.
        String link = get(AppConfig.QUESTION_URL).replaceAll("(?s).*href='(app://feedBackPage)'.*", "$1");
        // Handing the link to the page's WebViewClient acts as a tap; true means the app handled
        // the link instead of loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Host.settle(300);
        FeedbackActivity feedback = (FeedbackActivity) Host.next(help);
        EditText input = Host.view(feedback, "g2");

        int before = server.store.rows("feedback").size();
        input.setText("   ");                        // blank: the server refuses it, the screen stays
        // The counter shows 300 minus the typed length, spaces included: three blanks give 297,
        // five characters give 295.
        assertEquals("297", text(feedback, "a18"));
        click(Host.view(feedback, "wz"));
        Host.settle(800);
        assertFalse(feedback.isFinishing());
        // The row count is unchanged: nothing was stored for the blank text.
        assertEquals(before, server.store.rows("feedback").size());

        input.setText("娃娃很可爱");
        assertEquals("295", text(feedback, "a18"));
        click(Host.view(feedback, "wz"));
        await("sent", feedback::isFinishing);
        assertEquals("反馈成功，我们会尽快处理", toast());
        // The new row sits at index before, the old row count.
        Map<String, Object> row = server.store.rows("feedback").get(before);
        assertEquals(a.data.user_id, row.get("user_id"));
        assertEquals("娃娃很可爱", row.get("content"));
    }

    // ---- activity centre, tasks, points mall

    @Test
    public void activityCentreListsActivitiesAndPointsMallOpens() throws Exception {
        newUser("活动");
        HomeActivity home = myTab();
        View entry = menu(home, "活动中心");
        ActCenterActivity act = tap(home, entry, ActCenterActivity.class);
        // Opening the centre hides the entry's dot as soon as the screen is shown.
        assertFalse(entry.findViewById(com.ruicong.fkwwc.R.id.a2w).isShown());   // seen: the dot goes
        RecyclerView list = Host.view(act, "s4");
        // One list item per stored activity row.
        await("listed", () -> list.getAdapter().getItemCount() == server.store.rows("activities").size());
        // An ended activity is marked and opens nothing; the first one links to the wallet (app://myWallet).
        View ended = list.getChildAt(2);
        assertTrue(ended.findViewById(com.ruicong.fkwwc.R.id.w1).isShown());
        assertFalse(list.getChildAt(0).findViewById(com.ruicong.fkwwc.R.id.w1).isShown());
        click(ended);
        Host.settle(300);
        // Nothing is queued: the tap on the ended activity started no screen.
        assertEquals(null, shadowOf(act).getNextStartedActivity());
        tap(act, list.getChildAt(0), BuyCoinNewActivity.class);

        // "rk" on Home opens the points mall page.
        WebViewActivity mall = tap(home, "rk", WebViewActivity.class);
        assertEquals(AppConfig.H5_POINT_MALL, shadowOf(web(mall)).getLastLoadedUrl());
    }

    @Test
    public void taskRewardIsClaimed() throws Exception {
        newUser("任务");
        HomeActivity home = myTab();
        TaskHomeActivity tasks = tap(home, menu(home, "任务奖励"), TaskHomeActivity.class);
        RecyclerView list = Host.view(tasks, "q5");
        await("tasks", () -> list.getChildCount() > 0);
        View login = row(list, "每日登录");
        assertEquals("赠5乐币", text(login, "qc"));
        assertEquals("领取", text(login, "a0w"));
        // A quick second tap, before the first answer: the server refuses it, and it is paid once.
        login.findViewById(com.ruicong.fkwwc.R.id.a0w).performClick();
        click(login.findViewById(com.ruicong.fkwwc.R.id.a0w));
        await("claimed", () -> "已领取".equals(text(row(list, "每日登录"), "a0w")));
        // showedToast checks every toast shown, not just the latest, so both the success and the
        // refusal are seen.
        assertTrue(ShadowToast.showedToast("领取成功"));
        assertTrue(ShadowToast.showedToast("奖励已领取"));
        assertFalse(tasks.isFinishing());
        // 100 starting coins plus the single 5-coin reward gives 105, both on the server and in
        // the app's account.
        assertEquals(105, ((Number) me().get("amount")).intValue());
        assertEquals("105", App.myAccount.data.amount);
        // A task not done yet leads to where it is done.
        tap(tasks, row(list, "邀请一位好友").findViewById(com.ruicong.fkwwc.R.id.a0w), InviteQRCodeActivity.class);
    }

    static View row(RecyclerView list, String title) {
        // Scans only the rows laid out; a row's name is its "title" text.
        for (int i = 0; i < list.getChildCount(); i++) if (title.equals(text(list.getChildAt(i), "title"))) return list.getChildAt(i);
        throw new AssertionError("no row " + title);
    }

    // ---- invitations

    @Test
    public void inviteCardSharedToQzoneIsRewarded() throws Exception {
        newUser("分享");
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package under that name makes the app see the share target as installed, so
        // the share option shows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        HomeActivity home = myTab();
        InviteQRCodeActivity invite = tap(home, menu(home, "邀请好友"), InviteQRCodeActivity.class);
        String code = String.valueOf(me().get("invite_code"));
        // Each character is followed by a space: a code AB12 reads "A B 1 2 ".
        assertEquals(code.replaceAll("(.)", "$1 "), text(invite, "ww"));
        assertEquals("已邀请的好友(0人)", text(invite, "yq"));

        click(Host.view(invite, "c1"));
        Host.settle(300);
        // The share dialog is the latest dialog shown.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.findViewById(com.ruicong.fkwwc.R.id.n_).isShown());
        click(share.findViewById(com.ruicong.fkwwc.R.id.n_));
        // The card is saved, uploaded to the server, and the QQ share screen opens with its address.
        Intent[] toQq = new Intent[1];
        // A lambda can't assign a local, so the intent is stored in a one-element array. peek
        // keeps it queued for the result delivered below.
        await("QQ opened", () -> (toQq[0] = shadowOf(invite).peekNextStartedActivity()) != null);
        assertEquals("com.tencent.mobileqq", toQq[0].getPackage());
        String image = toQq[0].getStringExtra("imageUrl");
        // The card was uploaded: its image url lies under the server's upload path.
        assertTrue(image, image.startsWith(App.LOADIMAGE_URL + "upload/"));
        assertEquals((byte) 0x89, new URL(image).openStream().readAllBytes()[0]);   // the PNG card

        // QQ reports success: the server hears which platform it was and pays the share reward once.
        shadowOf(invite).receiveResult(shadowOf(invite).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // Waits on the app's balance; the server's row is checked after.
        await("rewarded", () -> "105".equals(App.myAccount.data.amount));
        assertEquals(true, me().get("shared_Qzone"));
        assertEquals("分享成功", toast());
        assertEquals(105, ((Number) me().get("amount")).intValue());
        assertEquals("105", App.myAccount.data.amount);
        // Exactly one shareSuccess request reached the server, so the reward is paid once.
        assertEquals(1, calls("userController/shareSuccess"));
    }

    @Test
    public void invitedFriendsAreListed() throws Exception {
        // This test uses a seeded user rather than a fresh one.
        Host.signIn("T10001a");   // seed: 10003 registered with 10001's code (other tests may add more)
        List<String> nicks = new ArrayList<>();
        synchronized (server.store) {
            // Counts every user whose invited_by is 10001, seeded or added by earlier tests, under
            // the store's lock.
            server.store.rows("users").stream().filter(u -> "10001".equals(u.get("invited_by"))).forEach(u -> nicks.add(String.valueOf(u.get("nick"))));
        }
        assertTrue(nicks.size() >= 1);
        HomeActivity home = myTab();
        InviteQRCodeActivity invite = tap(home, menu(home, "邀请好友"), InviteQRCodeActivity.class);
        assertEquals("已邀请的好友(" + nicks.size() + "人)", text(invite, "yq"));
        InvitedGuysActivity guys = tap(invite, "c2", InvitedGuysActivity.class);
        RecyclerView list = Host.view(guys, "s3");
        // One list row per invited user.
        await("listed", () -> list.getChildCount() == nicks.size());
        assertTrue(nicks.contains(text(list.getChildAt(0), "od")));
    }

    // ---- flash-sale banner

    @Test
    public void flashSaleBannerOpensItsPage() throws Exception {
        newUser("秒杀");
        HomeActivity home = myTab();
        ViewGroup strip = Host.view(home, "my_seckill");
        assertTrue(strip.isShown());
        List<View> images = new ArrayList<>();
        // The first clickable ImageView in the strip is the first banner image.
        collect(strip, images);
        click(images.get(0));
        Host.settle(300);
        WebViewActivity page = (WebViewActivity) Host.next(home);
        String url = shadowOf(web(page)).getLastLoadedUrl();
        // The url is checked by its ending, and the page the server returns must hold the sale
        // title.
        assertTrue(url, url.endsWith("/h5/seckill.html"));
        assertTrue(get(url).contains("限时秒杀"));
    }

    static void collect(View v, List<View> out) {
        // Only ImageViews with a click listener are collected, in tree order, a parent before its
        // children.
        if (v instanceof android.widget.ImageView && v.hasOnClickListeners()) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
