package com.talrera.pay;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.coin.buycoin.BillsActivity;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Bills: the shop's bill button opens the user's coin records from the stand-in, newest first, signed and coloured. */
@RunWith(AppTestRunner.class)
public class BillsTest {
    @Rule
    public final TestRule fresh = Pay.freshStart();

    @Test
    public void shopOpensTheCoinRecords() throws Exception {
        Host.signIn("T10001a");
        // Only the seeded records: the rounds earlier tests of the JVM played as this user are left out meanwhile.
        List<Map<String, Object>> all = AppTestRunner.server.store.rows("bills"), later = new ArrayList<>();
        synchronized (AppTestRunner.server.store) {
            // The cutoff is the seeded game record's own time, and the comparison is strict so
            // that record stays; a record at 1700007201 would be moved aside.
            for (Map<String, Object> r : all) if (((Number) r.get("time")).longValue() > 1700007200L) later.add(r);
            all.removeAll(later);
        }
        try {
            shop();
        } finally {
            synchronized (AppTestRunner.server.store) {
                all.addAll(later);
            }
        }
    }

    private void shop() throws Exception {
        BuyCoinNewActivity shop = Host.launch(BuyCoinNewActivity.class, null);
        Pay.tap(Host.view(shop, "j8"));
        Activity bills = Host.next(shop);
        assertTrue(bills instanceof BillsActivity);
        assertEquals("乐币明细", Pay.text(Host.view(bills, "title")));

        RecyclerView list = Host.view(bills, "bills_list");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(Pay.texts(list.getChildAt(i)));
        int game = rows.indexOf("抓娃娃:泰迪熊|" + time(1700007200) + "|-20|"), charge = rows.indexOf("充值6元|" + time(1700003600) + "|+60|");
        // indexOf gives -1 for a missing row, so this needs the game row present and the charge
        // row directly after it; the row list is printed on failure.
        assertTrue(rows.toString(), game >= 0 && charge == game + 1);
        assertEquals("新用户注册奖励|" + time(1700000000) + "|+100|", rows.get(charge + 1));
        assertEquals(0xFFFF4F4F, colour(list.getChildAt(game)));
        assertEquals(0xFF2BB24C, colour(list.getChildAt(charge)));
    }

    private static String time(long seconds) {
        // Seconds times 1000 gives epoch milliseconds, formatted in the JVM's default time zone.
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(seconds * 1000));
    }

    private static int colour(View row) {
        return ((TextView) row.findViewById(com.ruicong.fkwwc.R.id.bills_item_amount)).getCurrentTextColor();
    }
}
