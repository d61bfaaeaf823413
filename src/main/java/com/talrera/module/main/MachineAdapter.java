/*
 * Binds MainDolls items into cards, choosing alternating styling from each item's index parity and
 * a border position from where the item falls in the list. Items whose doll id equals TOKEN are
 * placeholders: their content is hidden but the border stays, and clicking them does nothing.
 * Clicking a real item fetches rooms for that doll id. One room opens the live room directly,
 * unless its status is 2. Otherwise the room list screen opens.
 */
package com.talrera.module.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.WaWaListBaseData;
import com.talrera.bean.WaWaListInfo;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.wawaList.WaWaListActivity;
import com.talrera.module.wawaList.WaWaListMVP;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.net.Tcallback;
import com.talrera.util.ToastUtil;
import com.talrera.view.HomeBorderView;
import com.ruicong.fkwwc.R;

public class MachineAdapter extends RecyclerAdapter<MainDolls> {

    public MachineAdapter(Context context) {
        super(context, R.layout.h3);
    }

    @Override
    protected void convert(BaseViewHolder holder, MainDolls item) {
        // indexOf uses equals and returns the first match, so a duplicate item is styled as if it
        // sat at its first occurrence; the lookup also scans the list on every bind.
        int pos = getData().indexOf(item);
        int type;
        // Even indices (0, 2, 4…) get type 1, which shows mb and qp and leaves the border
        // unmirrored; odd indices get type 0, hide both and mirror the border.
        if (pos % 2 == 0) {
            type = 1;
        } else {
            type = 0;
        }
        holder.setVisible(R.id.mb, type == 1);
        holder.setVisible(R.id.qp, type == 1);
        HomeBorderView view = holder.getView(R.id.cn);
        view.setMirror(type != 1);
        // Lists under 3 items use 3 throughout; otherwise the first two get 0, the last two 2 and
        // the rest 1. Example with 6 items: indices 0,1 → 0; 2,3 → 1; 4,5 → 2. With 3 items, index
        // 1 is caught by pos < 2 before the last-two check, so only index 2 gets 2.
        if (getData().size() < 3) {
            view.setPos(3);
        } else if (pos < 2) {
            view.setPos(0);
        } else if (pos >= (getData().size() - 2)) {
            view.setPos(2);
        } else {
            view.setPos(1);
        }
        boolean isGone = TOKEN.equals(item.getDollId());
        ViewGroup viewGroup = (ViewGroup) holder.itemView;
        // Each bind sets every other direct child back to VISIBLE or INVISIBLE, so a recycled view
        // never keeps a previous placeholder's state; INVISIBLE keeps the card's size.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            int id = viewGroup.getChildAt(i).getId();
            if (id == R.id.cn || id == R.id.mb || id == R.id.qp) {
                continue;
            }
            viewGroup.getChildAt(i).setVisibility(isGone ? View.INVISIBLE : View.VISIBLE);
        }
        // Placeholders skip data binding, so their hidden children may still hold a previous
        // item's text and images.
        if (!isGone) {
            boolean showMark = !TextUtils.isEmpty(item.getMarkeIcon());
            holder.setVisible(R.id.km, showMark);
            if (showMark) {
                holder.setImageUrl(R.id.km, item.getMarkeIcon());
            }
            holder.setText(R.id.wg, item.getTotal_trading_value() + "保夹");
            // Shown only when the value is positive.
            holder.setVisible(R.id.wg, item.getTotal_trading_value() > 0);
            holder.setImageUrl(R.id.ks, item.getIcon());
            holder.setText(R.id.xt, item.getDollName());
            holder.setText(R.id.a04, "X" + item.getPrice());
            // getIsFree must parse as an integer, or parseInt throws NumberFormatException during
            // bind.
            holder.setActivated(R.id.lc, Integer.parseInt(item.getIsFree()) > 0);
        }
        holder.setOnItemClickListener(new Clicker(item, mContext));
    }

    static class Clicker implements View.OnClickListener {
        private MainDolls item;
        private final BaseActivity ctx;

        public Clicker(MainDolls item, Context ctx) {
            this.item = item;
            // The cast runs when the listener is built, so an adapter created with a
            // non-BaseActivity context fails on its first bind.
            this.ctx = (BaseActivity) ctx;
        }

        @Override
        public void onClick(View v) {
            if (TOKEN.equals(item.getDollId())) {
                return;
            }
            // The progress is dismissed in the callback whatever code arrives, before any
            // branching.
            ctx.showLoadingProgress();
            // Asks for page 1 with up to 10 rooms for this doll, using the session id of the
            // logged-in account.
            App.retrofit.create(WaWaListMVP.Model.class).getWaWaData(App.myAccount.data.sid, 1, 10, item.getDollId())
                    .enqueue(new Tcallback<BaseEntity<WaWaListBaseData>>() {
                        @Override
                        public void onCallback(BaseEntity<WaWaListBaseData> t, int code) {
                            ctx.dismissLoadingProgress();
                            // A code of 0 or less does nothing beyond dismissing the progress.
                            if (code > 0) {
                                // Exactly one room goes straight to the live room; zero or several
                                // rooms fall through to the list screen.
                                if (t.data.getRooms().size() == 1) {
                                    if (t.data.getRooms().get(0).getStatus() == 2) {
                                        ToastUtil.showToast(ctx, ctx.getString(R.string.lb));
                                        return;
                                    }
                                    WaWaListInfo info = t.data.getRooms().get(0);
                                    // The room's icon is copied into its doll image field before
                                    // the live room receives it.
                                    info.setDollImage(info.getIcon());
                                    WaWaLiveRoomActivity.start(ctx, info);
                                } else {
                                    WaWaListActivity.start(ctx, item.getDollId());
                                }
                            }
                        }
                    });
        }
    }

    public static String TOKEN = "_TOK_";
}
