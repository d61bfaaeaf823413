/*
 * Renders each Group as one list row: a header for a blind-box set, then one inflated child row
 * per doll. Every tick goes through setDollSelected, which keeps three things in step: the doll's
 * flag, the set's select count in DollKind, and the group's entry in the adapter's selected items.
 * After each change, notifyItemChanged rebinds the whole group through convert, which redraws the
 * checkboxes from the dolls' flags.
 */
package com.talrera.module.dolls;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrera.bean.DollKind;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.Group;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Rows of the deposit store. A row is one group: a plain doll alone, or the dolls of one blind-box
 * set under a header. Ticking dolls selects them for shipping; a group with at least one ticked
 * doll is in getSelectItems(), and a set's DollKind counts its ticked dolls.
 */
public class DepositedDollAdapter extends RecyclerAdapter<Group<DollKind, UserDollsEntity.Dolls>> {

    /**
     * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * A doll is kept for 15 days from its catch time; bindDoll counts the days left from this.
     */
    private static final long KEEP_TIME = 15 * DAY;

    private final DepositedDollFragment mFragment;
    /**
     * One formatter per adapter, reused for every row's catch time; it uses the default locale and
     * time zone.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    public DepositedDollAdapter(DepositedDollFragment fragment) {
        super(fragment.getContext(), R.layout.dolls_deposited_item);
        mFragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder holder, Group<DollKind, UserDollsEntity.Dolls> group) {
        DollKind kind = group.getKind();
        View head = holder.itemView.findViewById(R.id.deposited_group_head);
        // A group without a kind is a single plain doll, so the set header is hidden.
        head.setVisibility(kind != null ? View.VISIBLE : View.GONE);
        if (kind != null) {
            ((TextView) holder.itemView.findViewById(R.id.deposited_group_title))
                    .setText(mContext.getString(R.string.deposited_suit, kind.getSuitCount()));
            ((TextView) holder.itemView.findViewById(R.id.deposited_group_count))
                    .setText(mContext.getString(R.string.deposited_selected, kind.getSelectCount(), kind.getCount()));
            head.setOnClickListener(v -> {
                // Toggles the whole set. If fewer dolls are ticked than can be ticked, every
                // selectable doll is ticked; otherwise all are unticked. With 2 of 3 selectable
                // ticked, the third gets ticked. With 3 of 3, all are cleared.
                selectAll(group, kind.getSelectCount() < countSelectable(group));
                // The position is read when the click happens, so it follows the row even if items
                // moved after binding.
                notifyItemChanged(holder.getAdapterPosition());
            });
        }

        // One child row per doll; rows of a recycled holder are reused.
        LinearLayout items = holder.itemView.findViewById(R.id.deposited_group_items);
        int size = group.getList().size();
        // Makes the child count match the group size. A recycled holder with 4 rows bound to a
        // 2-doll group drops its last 2 rows; bound to 5 dolls, it inflates 1 more.
        while (items.getChildCount() > size) {
            items.removeViewAt(items.getChildCount() - 1);
        }
        while (items.getChildCount() < size) {
            items.addView(mLayoutInflater.inflate(R.layout.dolls_deposited_doll, items, false));
        }
        for (int i = 0; i < size; i++) {
            final UserDollsEntity.Dolls doll = group.getList().get(i);
            View row = items.getChildAt(i);
            bindDoll(row, doll);
            // Listeners are set again on every bind, so a reused child row never acts on the doll
            // it showed before.
            row.setOnClickListener(v -> mFragment.gotoDetail(doll));
            row.findViewById(R.id.deposited_check).setOnClickListener(v -> {
                // The new state comes from the doll's own flag, not the CheckBox. The rebind then
                // sets the box from doll.isSelected() again.
                setDollSelected(group, doll, !doll.isSelected());
                notifyItemChanged(holder.getAdapterPosition());
            });
        }
    }

    private void bindDoll(View row, UserDollsEntity.Dolls doll) {
        CheckBox check = row.findViewById(R.id.deposited_check);
        // A doll that cannot be ticked shows a disabled checkbox; setDollSelected also refuses to
        // tick it.
        check.setEnabled(isSelectable(doll));
        check.setChecked(doll.isSelected());
        ImageView image = row.findViewById(R.id.deposited_doll_image);
        // A null or empty image URL shows the launcher icon instead.
        if (!TextUtils.isEmpty(doll.dollImage)) {
            ImageUtil.loadImg(image, doll.dollImage);
        } else {
            ImageUtil.loadImg(image, R.drawable.app_launcher);
        }
        ((TextView) row.findViewById(R.id.deposited_doll_name)).setText(doll.dollName);
        ((TextView) row.findViewById(R.id.deposited_doll_time)).setText(mFormat.format(new Date(doll.catchTime * 1000L)));
        // Time left, in milliseconds, floored at 0. catchTime is read as seconds. Caught 3 days
        // and 1 hour ago, 11 days 23 hours remain, so days is 11. With under one day left, or
        // already expired, days is 0 and the "expire tomorrow" text is shown.
        long rest = Math.max(0, doll.catchTime * 1000L + KEEP_TIME - System.currentTimeMillis());
        int days = (int) (rest / DAY);
        ((TextView) row.findViewById(R.id.deposited_doll_expire)).setText(days == 0
                ? mContext.getString(R.string.deposited_expire_tomorrow)
                : mContext.getString(R.string.deposited_expire_days, days));
    }

    private boolean isSelectable(UserDollsEntity.Dolls doll) {
        // Only dolls with boxEnable set and a goods_type other than -1 can be ticked.
        return doll.boxEnable && doll.goods_type != -1;
    }

    private int countSelectable(Group<DollKind, UserDollsEntity.Dolls> group) {
        int n = 0;
        for (UserDollsEntity.Dolls d : group.getList()) {
            if (isSelectable(d)) n++;
        }
        return n;
    }

    private void selectAll(Group<DollKind, UserDollsEntity.Dolls> group, boolean select) {
        for (UserDollsEntity.Dolls d : group.getList()) {
            setDollSelected(group, d, select);
        }
    }

    /**
     * Ticks or unticks one doll, keeps the set's select count and the adapter's selected groups in
     * step.
     */
    private void setDollSelected(Group<DollKind, UserDollsEntity.Dolls> group, UserDollsEntity.Dolls doll, boolean select) {
        // Does nothing when the doll is already in the requested state, or when asked to tick an
        // unselectable doll. This keeps the set's count equal to its ticked dolls, even when
        // selectAll passes every doll.
        if (doll.isSelected() == select || (select && !isSelectable(doll))) return;
        doll.setSelected(select);
        DollKind kind = group.getKind();
        if (kind != null) {
            kind.setSelectCount(kind.getSelectCount() + (select ? 1 : -1));
        }
        // The group's flag is recomputed from all its dolls: true if at least one is ticked.
        boolean any = false;
        for (UserDollsEntity.Dolls d : group.getList()) {
            any |= d.isSelected();
        }
        group.setSelected(any);
        // The contains check stops a group from being added to the selected items twice when a
        // second doll in it gets ticked.
        if (any && !getSelectItems().contains(group)) {
            setSelectItem(group);
        } else if (!any) {
            unSelectItem(group);
        }
    }
}
