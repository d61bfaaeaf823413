/*
 * Hosts UserDollsFragment for a given user. startUserDollsActivity writes the user id, avatar and
 * nickname as extras, and initData reads them back under the same keys. It then adds a fragment
 * built from them into container mp.
 */
package com.talrera.module.myinfo.userdolls;

import android.content.Context;
import android.content.Intent;

import com.talrera.module.base.BaseActivity;
import com.ruicong.fkwwc.R;

public class UserDollsActivity extends BaseActivity {

    /**
     * These keys have the same values as UserDollsFragment's keys. The fragment still reads only
     * its own arguments Bundle, which newInstance fills.
     */
    public static final String USER_ID = "userid";
    public static final String USER_AVATAR = "user_avatar";
    public static final String USER_NICK = "user_nick";

    private String avatar, nick, userId;

    @Override
    protected int getContentView() {
        return R.layout.as;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        userId = intent.getStringExtra(USER_ID);
        avatar = intent.getStringExtra(USER_AVATAR);
        nick = intent.getStringExtra(USER_NICK);
        UserDollsFragment dollsFragmentNew = UserDollsFragment.newInstance(userId, avatar, nick);
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // add can then be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.mp, dollsFragmentNew, "dolls").commitAllowingStateLoss();
    }


    public static void startUserDollsActivity(Context context, String userId, String avatar, String nick) {
        Intent intent = new Intent(context, UserDollsActivity.class);
        intent.putExtra(UserDollsActivity.USER_ID, userId);
        intent.putExtra(UserDollsActivity.USER_AVATAR, avatar);
        intent.putExtra(UserDollsActivity.USER_NICK, nick);
        context.startActivity(intent);
    }
}
