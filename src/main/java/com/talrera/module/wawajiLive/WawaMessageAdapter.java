/*
 * Shows chat messages as "nick:body" with the nick and colon in yellow over white text, both
 * dimmed when colorAlpha is set. Tapping a row is forwarded to the attached fragment as a tap on
 * its video background. Long-pressing someone else's message marks the row activated and shows a
 * popup above it with a report button. Dismissing the popup clears the mark. setOnAttachFragment
 * must be called before rows are tapped.
 */
package com.talrera.module.wawajiLive;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.im.Message;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.MyContext;
import com.talrera.net.Tcallback;
import com.talrera.util.ToastUtil;
import com.ruicong.fkwwc.R;

import java.util.List;

import org.json.JSONObject;

public class WawaMessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {


    /**
     * reportOther casts this to BaseActivity to show progress and reach the API, so it must be
     * one.
     */
    private Context mContext;

    /**
     * Size of the most recently measured popup.
     */
    private int tarWidth;
    private int tarHeight;

    private WaWaFragment fragment;

    public WawaMessageAdapter(Context context, @Nullable List<Message> data) {
        super(R.layout.dz, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        String nick = item.nick;

        String content = nick + ":" + item.body;
        helper.setText(R.id.zf, content);

        // The span runs from 0 to point + 1, so it covers the nick and the colon. For nick "Tom",
        // point is 3 and the span colours "Tom:".
        int point = !TextUtils.isEmpty(nick) ? nick.length() : 0;

        String nickColor = "#FFD542";
        String contentColor = "#FFFFFF";

        // Dims the same two colours with alpha 0x99, about 60% opacity.
        if (item.colorAlpha) {
            nickColor = "#99FFD542";
            contentColor = "#99FFFFFF";
        }

        // Base colour for the whole text. The span below overrides it for the nick.
        helper.setTextColor(R.id.zf, Color.parseColor(contentColor));

        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor(nickColor)), 0, point + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        helper.getView(R.id.n4).setActivated(item.activated);
        helper.setText(R.id.zf, ss);

        helper.setOnClickListener(R.id.n4, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击消息等同于点击了视频背景
                fragment.onViewClicked(fragment.videoBg);
            }
        });

        helper.setOnLongClickListener(R.id.n4, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Dimmed messages and one's own messages (exceptUser equal to the user id) can't
                // be reported. Returning false leaves the long press unconsumed.
                if (item.colorAlpha || App.myAccount.data.user_id.equals(item.exceptUser)) {
                    return false;
                }

                // activated is applied to the row in convert, and notifyItemChanged rebinds the
                // row so the change shows.
                item.activated = true;
                notifyItemChanged(getData().indexOf(item));

                showPop(helper, item, MyContext.gameState.isPlaying());

                return true;
            }
        });

    }

    private void showPop(BaseViewHolder holder, Message item, boolean hasReport) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.i0, (ViewGroup) holder.itemView, false);

        // AT_MOST with a large bound lets the popup layout take its natural width and height.
        int w = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        root.measure(w, w);

        tarWidth = root.getMeasuredWidth();
        tarHeight = root.getMeasuredHeight();

        final PopupWindow pop = new PopupWindow(root, tarWidth, tarHeight);

        root.findViewById(R.id.ce).setOnClickListener(view -> reportOther(pop, item));

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                item.activated = false;
                notifyItemChanged(getData().indexOf(item));
            }
        });

        // Being focusable, with a background and outside touches allowed, lets a tap outside or
        // back dismiss the popup, which runs onDismiss.
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.setOutsideTouchable(true);

        // Shifting up by the row height plus the popup height places the popup directly above the
        // row instead of below it.
        pop.showAsDropDown(holder.itemView, 0, -holder.itemView.getHeight() - tarHeight);
    }

    //举报玩家
    private void reportOther(PopupWindow pop, Message message) {
        BaseActivity ctx = ((BaseActivity) mContext);
        ctx.showLoadingProgress();
        // The sender id is the from field up to '@'. For example, "123@mk" gives "123".
        String userId = message.from.substring(0, message.from.indexOf('@'));
        // acceptNullData(true) lets the callback run even with empty data. Progress is dismissed
        // and the popup closed whatever the result, and the toast shows only on success.
        ctx.getApi().reportUser(App.myAccount.data.sid, message.roomid, userId, message.body)
                .enqueue(new Tcallback<BaseEntity<JSONObject>>() {

                    @Override
                    public void onCallback(BaseEntity<JSONObject> entity, int state) {
                        ctx.dismissProgress();
                        if (state > 0) {
                            ToastUtil.showToast(ctx, "举报成功，客服将审核内容并尽快处理");
                        }
                        pop.dismiss();
                    }
                }.acceptNullData(true));
    }

    public void setOnAttachFragment(WaWaFragment fragment) {
        this.fragment = fragment;
    }
}
