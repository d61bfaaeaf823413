/*
 * Hosts a DollsRecordFragment built from the "from" code and the item name carried in the intent.
 * The title is changed only when the code equals DollsRecordFragment.FROM_APPEAL.
 * startDollsSelectorActivity packs both extras under the keys that initData reads back.
 */
package com.talrera.module.customerService;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.talrera.module.base.BaseActivity;
import com.ruicong.fkwwc.R;

public class SelectDollsActivity extends BaseActivity {

    @BindView(R.id.zf)
    TextView tvName;

    public static final String FROM = "from";
    public static final String ITEMFROM = "itemFrom";
    public static final String USER_ID = "userid";

    @Override
    protected void initData() {

        // A missing extra reads as 0; only FROM_APPEAL changes the title.
        int from = getIntent().getIntExtra(FROM, 0);
        String itemFrom = getIntent().getStringExtra(ITEMFROM);

        if(from == DollsRecordFragment.FROM_APPEAL) {
            // A null or empty item name gives the generic title; otherwise the name prefixes it.
            tvName.setText(TextUtils.isEmpty(itemFrom) ? "抓取记录" : itemFrom + "房间抓取记录");
        }

        DollsRecordFragment fragment = DollsRecordFragment.newInstance(from, itemFrom);

        // The commit runs at once, so the fragment is attached before initData returns; the
        // state-loss variant avoids an exception if state was already saved.
        getSupportFragmentManager().beginTransaction().add(R.id.h3, fragment).commitNowAllowingStateLoss();
    }

    @Override
    protected int getContentView() {
        return R.layout.ap;
    }

    /**
     * itemFrom may be null; getStringExtra then reads it back as null and the generic title
     * applies.
     */
    public static void startDollsSelectorActivity(Context context, int from, String itemFrom) {
        Intent intent = new Intent(context, SelectDollsActivity.class);
        intent.putExtra(FROM, from);
        intent.putExtra(ITEMFROM, itemFrom);
        context.startActivity(intent);
    }
}
