package com.talrera.records;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.customerService.DollsRecordFragment;
import com.talrera.module.customerService.DollsRecordNewActivity;
import com.talrera.module.customerService.LipstickRecordFragment;
import com.talrera.module.gashapon.GashaponRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class GameRecordsTest {

    static RecyclerView list(Activity a, Class<? extends Fragment> tab) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(a.getResources().getIdentifier("s3", "id", a.getPackageName()));
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The text the user sees in a view of the row at that position. */
    static String text(RecyclerView rv, int position, String id) {
        rv.scrollToPosition(position);
        Host.settle(100);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(row.getResources().getIdentifier(id, "id", "com.ruicong.fkwwc"))).getText().toString();
    }

    @Test
    public void recordsOfAllThreeGamesPageInFromTheServer() throws Exception {
        String uid = Seed.newUser("13900001201").data.user_id;
        long t = Seed.now() - 3600;
        for (int i = 0; i < 25; i++) Seed.game("g" + uid + i, "101", "娃娃" + i, t + i * 60, i == 24 ? 1 : 0, i == 23 ? 2 : 0);
        Seed.add("lipstickRecords", "user_id", uid, "id", "L1", "name", "豆沙色口红", "icon", "", "game_start", String.valueOf(t),
                "status", 1, "level", 2);
        Seed.add("eggRecords", "user_id", uid, "playTime", String.valueOf(t), "title", "萌宠扭蛋", "awardDesc", "获得乐币10",
                "awardIcon", "", "awardType", "1");

        Activity a = Seed.fromMyTab("游戏记录");
        assertTrue(a instanceof DollsRecordNewActivity);
        RecyclerView claws = list(a, DollsRecordFragment.class);
        assertEquals(20 + 1, claws.getAdapter().getItemCount());   // the first page and the load-more footer
        assertEquals("娃娃24", text(claws, 0, "zf"));
        assertEquals("成功抓中", text(claws, 0, "a0z"));
        assertEquals("已驳回", text(claws, 1, "a0z"));
        assertEquals("未抓中", text(claws, 2, "a0z"));

        text(claws, 19, "zf");                                     // the user scrolls to the end: the next page comes
        Host.settle(1000);
        assertEquals("娃娃0", text(claws, 24, "zf"));
        assertTrue(AppTestRunner.server.calls.stream().anyMatch(c -> c.startsWith("userController/getGameRecord") && c.contains("page=2")));

        ViewPager pager = Host.view(a, "a42");
        pager.setCurrentItem(1);
        Host.settle(500);
        RecyclerView lipsticks = list(a, LipstickRecordFragment.class);
        assertEquals("豆沙色口红", text(lipsticks, 0, "zf"));
        assertEquals("闯关成功", text(lipsticks, 0, "a0z"));

        pager.setCurrentItem(2);
        Host.settle(1000);
        RecyclerView eggs = list(a, GashaponRecordFragment.class);
        assertEquals("萌宠扭蛋", text(eggs, 0, "zf"));
        assertEquals("获得乐币10", text(eggs, 0, "a0z"));
    }
}
