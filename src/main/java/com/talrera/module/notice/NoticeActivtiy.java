package com.talrera.module.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.dolls.DollOrderInfoEntity;
import com.talrera.bean.im.Message;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.coupon.CouponActivity;
import com.talrera.module.dolls.AwardActivity;
import com.talrera.module.dolls.dollsorder.IDollsOrderMVP;
import com.talrera.module.dolls.dollsorder.LogisticsActivity;
import com.talrera.module.dolls.dollsorder.OrderDetailActivity;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.WebViewActivity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.module.myinfo.userdolls.WawaDetailsActivity;
import com.talrera.module.vip.VipNewActivity;
import com.talrera.net.Tcallback;
import com.talrera.util.APPUtils;
import com.ruicong.fkwwc.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.LitePal;

public class NoticeActivtiy extends BaseActivity {

    public static final int REQUEST_ID = 0;

    @BindView(R.id.x2)
    TextView tvContent;
    @BindView(R.id.nh)
    View llUserEmpty;
    /**
     * Filled in initData and read by the adapter by position, so the item count and each bound row
     * come from this list.
     */
    List<Message> messages;
    @BindView(R.id.sm)
    RecyclerView rvShowMessages;
    private RecyclerView.Adapter mAdapter;
    /**
     * Set on each button tap before routing, so onActivityResult knows which message to mark as
     * clicked. It stays null until the first tap.
     */
    public Message clickMessage;

    public static void start(Context context) {
        Intent intent = new Intent(context, NoticeActivtiy.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.ha;
    }

    @Override
    protected void initData() {
        // Sorted by id descending, so higher ids appear at the top. An empty table shows the
        // empty-state view above the list instead of rows.
        messages = LitePal.order("id desc").find(Message.class);
        rvShowMessages.setLayoutManager(new LinearLayoutManager(this));
        if (messages.size() == 0) {
            llUserEmpty.setVisibility(View.VISIBLE);
        } else {
            llUserEmpty.setVisibility(View.GONE);
        }
        // The anonymous adapter reads messages directly, so getItemCount is the list size at the
        // time it is asked.
        mAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                return new ViewHolder(View.inflate(NoticeActivtiy.this, R.layout.hb, null));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                ViewHolder holder = (ViewHolder) viewHolder;
                final Message message = messages.get(position);
                boolean isClick = message.isClick;
                if (!TextUtils.isEmpty(message.body)) {
                    // Stored bodies mark line breaks with the sequence "#hh$^", which is turned
                    // into real newlines for display.
                    holder.body.setText(message.body.replace("#hh$^", "\n"));
                } else {
                    holder.body.setText("");
                }
                // When at is empty, it is filled from time by converting milliseconds to whole
                // seconds, or from the current clock when time is 0. For example, time 1700000
                // gives at "1700". The value is set only on the in-memory message and is not saved
                // here.
                if (TextUtils.isEmpty(message.at)) {
                    if (message.time != 0) {
                        message.at = message.time / 1000 + "";
                    } else {
                        message.at = System.currentTimeMillis() / 1000 + "";
                    }
                }
                // at holds seconds, so it is multiplied back to milliseconds. A non-numeric at
                // makes Long.parseLong throw.
                holder.time.setText(gettime(new Date(Long.parseLong(message.at) * 1000)));
                // With no button text, both the divider and the button are hidden. Otherwise a
                // message already marked clicked gets a disabled, differently coloured button that
                // ignores taps.
                if (TextUtils.isEmpty(message.button)) {
                    holder.line.setVisibility(View.GONE);
                    holder.button.setVisibility(View.GONE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                    holder.button.setVisibility(View.VISIBLE);
                    if (!isClick) {
                        holder.button.setClickable(true);
                        holder.button.setEnabled(true);
                        holder.button.setTextColor(Color.parseColor("#31074E"));
                    } else {
                        holder.button.setClickable(false);
                        holder.button.setEnabled(false);
                        holder.button.setTextColor(Color.parseColor("#C4A393"));
                    }
                    holder.button.setText(message.button);
                    holder.line.setVisibility(View.VISIBLE);
                }
                holder.title.setText(message.subject);
                // The listener is replaced on every bind because holders are recycled between
                // different messages.
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The assignment records the tapped message even when its url is empty,
                        // and in that case nothing else happens.
                        if (!TextUtils.isEmpty((clickMessage = message).url)) {
                            // Keywords are checked with contains in this order, so the first match
                            // wins. For example, a url holding both editAddr and myWallet goes to
                            // reqOrder. An app url matching none of them only shows a short toast.
                            if (message.url.startsWith("app://")) {
                                if (message.url.contains("editAddr")) {//编辑地址
                                    reqOrder(message.orderid);
                                } else if (message.url.contains("myWallet")) {
                                    Intent intent = new Intent(NoticeActivtiy.this, BuyCoinNewActivity.class);
                                    startActivity(intent);
                                } else if (message.url.contains("mydolls")) {
                                    Intent intent = new Intent(NoticeActivtiy.this, AwardActivity.class);
                                    startActivity(intent);
                                } else if (message.url.contains("doll_order")) {
                                    Intent intent = new Intent(NoticeActivtiy.this, LogisticsActivity.class);
                                    UserDollsEntity.Dolls doll = new UserDollsEntity.Dolls();
                                    String url = message.url.replaceAll("\"", "");
                                    doll.sendId = "";
                                    doll.sendCode = "";
                                    doll.sendName = "";
                                    Matcher sendIdMatcher = Pattern.compile("sendid=([^&]*)").matcher(url);
                                    if (sendIdMatcher.find()) {
                                        doll.sendId = sendIdMatcher.group(1);
                                    }
                                    Matcher sendCodeMatcher = Pattern.compile("sendcode=([^&]*)").matcher(url);
                                    if (sendCodeMatcher.find()) {
                                        doll.sendCode = sendCodeMatcher.group(1);
                                    }
                                    Matcher sendNameMatcher = Pattern.compile("sendname=([^&]*)").matcher(url);
                                    if (sendNameMatcher.find()) {
                                        doll.sendName = sendNameMatcher.group(1);
                                    }
                                    intent.putExtra("doll", doll);
                                    startActivity(intent);
                                } else if (message.url.contains("invitePage")) {
                                    Intent intent = new Intent(NoticeActivtiy.this, InviteQRCodeActivity.class);
                                    startActivity(intent);
                                } else if (message.url.contains("jump_dollpage")) {
                                    Intent intent = new Intent(NoticeActivtiy.this, HomeActivity.class);
                                    intent.putExtra("pos", 0);
                                    startActivity(intent);
                                } else if (message.url.contains("myVipPage")) {
                                    Intent intent = new Intent(NoticeActivtiy.this, VipNewActivity.class);
                                    startActivity(intent);
                                } else if (message.url.contains("couponPage")) {
                                    Intent intent = new Intent(NoticeActivtiy.this, CouponActivity.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(NoticeActivtiy.this, "请升级到最新版本！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                WebViewActivity.toWebView(NoticeActivtiy.this, message.url);
                            }
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        };
        rvShowMessages.setAdapter(mAdapter);
    }

    /**
     * Compares calendar days by formatting both dates as yyyy/MM/dd and parsing them back to
     * midnight, then dividing the gap by one day in milliseconds. The same day gives HH:mm, and
     * the previous day prefixes a fixed label to HH:mm. Any other difference, including a future
     * date, gives MM-dd HH:mm. For example, a message sent at 23:50 and viewed at 00:10 the next
     * morning counts as day 1. A parse failure returns an empty string.
     */
    private String gettime(Date date) {
        String str = "";
        SimpleDateFormat formate = new SimpleDateFormat("yyyy/MM/dd");

        SimpleDateFormat showTime = new SimpleDateFormat("HH:mm");
        SimpleDateFormat monthDayTime = new SimpleDateFormat("MM-dd HH:mm");
        String nowtime = formate.format(new Date(System.currentTimeMillis()));
        String timeString = formate.format(date);
        try {
            Date now = formate.parse(nowtime);
            Date SendTime = formate.parse(timeString);
            long day = (now.getTime() - SendTime.getTime()) / (24 * 60 * 60 * 1000);
            if (day == 0) {//当天显示时间
                str = showTime.format(date);
            } else if (day == 1) {//昨天
                str = showTime.format(date);
                str = "昨天" + str;
            } else if (day == 2) {//前天显示月日
                str = monthDayTime.format(date);
            } else {
                str = monthDayTime.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK and an isFinish extra set to true marks clickMessage
        // as clicked. save persists the flag through LitePal so a reload from the table keeps the
        // button disabled, and notifyDataSetChanged redraws every row.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            boolean isFinish = data.getBooleanExtra("isFinish", false);
            if (isFinish) {
                clickMessage.isClick = true;
                clickMessage.save();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * An empty or null order id skips the network call and opens the award screen directly.
     */
    public void reqOrder(final String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            AwardActivity.start(this);
            return;
        }
        App.retrofit.create(IDollsOrderMVP.Model.class).queryOrderInfo(orderId)
                .enqueue(new Tcallback<BaseEntity<DollOrderInfoEntity>>() {
                    @Override
                    public void onCallback(BaseEntity<DollOrderInfoEntity> dollOrderInfoEntityBaseEntity, int code) {
                        // Nothing happens when code is not positive or the list is empty. Only the
                        // first doll in the list is used.
                        if (code > 0 && !APPUtils.isListEmpty(dollOrderInfoEntityBaseEntity.data.list)) {
                            UserDollsEntity.Dolls doll = dollOrderInfoEntityBaseEntity.data.list.get(0);
                            // A doll with no submitId goes to the award screen if finished is 0,
                            // and to its detail screen otherwise. A doll with a submitId opens the
                            // order detail, with goods_type passed as a string.
                            if (TextUtils.isEmpty(doll.submitId)) {
                                if (doll.finished == 0) {
                                    AwardActivity.start(NoticeActivtiy.this);
                                } else {
                                    startActivity(new Intent(NoticeActivtiy.this, WawaDetailsActivity.class).putExtra("doll", doll));
                                }
                            } else {
                                startActivity(new Intent(NoticeActivtiy.this, OrderDetailActivity.class).putExtra("goods_type", doll.goods_type + "").putExtra("submitId", doll.submitId));
                            }
                        }
                    }
                });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.cm)
        TextView body;
        @BindView(R.id.mc)
        TextView line;
        @BindView(R.id.cy)
        TextView button;
        @BindView(R.id.time)
        TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated binding for this holder, so they
            // are null until this call returns.
            ButterKnife.bind(this,itemView);
        }
    }
}
