/*
 * Looks up the invitation message in the service conversation and closes at once when it is absent
 * or already has a score. Otherwise the rating bar relabels the level text on every change. On
 * submit it builds the enquiry payload, writes the score into the invitation's own "evaluation"
 * object, sends a text message carrying that payload to the service account, and closes. The
 * account comes from KefuContext.serviceImNumber, so KefuLogin must have signed the visitor in
 * first.
 */
package com.talrera.module.kefu;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.talrera.module.base.BaseActivity;
import com.talrera.util.ToastUtil;
import com.ruicong.fkwwc.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务评价: opened from an evaluation invitation in the chat (extra "msgId"). The visitor gives 1-5
 * stars and a comment; the rating goes to the service as a message (attribute "weichat",
 * ctrlType "enquiry") and is kept on the invitation, which then cannot be rated again.
 */
public class EvaluateActivity extends BaseActivity {

    /**
     * Label for each star count, indexed by score - 1; score() stays within 1 to 5, so the index
     * always falls inside these five entries.
     */
    private static final int[] LEVELS = {R.string.game_eval_1, R.string.game_eval_2, R.string.game_eval_3,
            R.string.game_eval_4, R.string.game_eval_5};

    private RatingBar ratingBar;
    private TextView tvLevel;
    private EditText etComment;
    private Message invitation;

    @Override
    protected int getContentView() {
        return R.layout.kefu_evaluate_activity;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.title)).setText(R.string.game_eval_title);
        findViewById(R.id.b5).setOnClickListener(v -> finish());
        ratingBar = findViewById(R.id.eval_rating);
        tvLevel = findViewById(R.id.eval_level);
        etComment = findViewById(R.id.eval_comment);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> showLevel());
        showLevel();
        findViewById(R.id.eval_submit).setOnClickListener(this::submit);

        // A null result covers a missing extra, no signed-in service account or no matching
        // message; any of these, or a score already stored, closes the screen with a toast.
        invitation = findInvitation(getIntent().getStringExtra("msgId"));
        if (invitation == null || invitation.getJSONObjectAttribute("evaluation").has("score")) {
            ToastUtil.showToast(this, getString(R.string.game_eval_done));
            finish();
        }
    }

    private Message findInvitation(String msgId) {
        // With no msgId or no service account there is no conversation to search.
        if (msgId == null || KefuContext.serviceImNumber == null) return null;
        for (Message message : ChatClient.getInstance().chatManager().getConversation(KefuContext.serviceImNumber).getAllMessages()) {
            // A message counts as the invitation only if its id matches and it also carries an
            // "evaluation" attribute.
            if (msgId.equals(message.getMsgId()) && message.getJSONObjectAttribute("evaluation") != null) {
                return message;
            }
        }
        return null;
    }

    private int score() {
        // Rounds the bar's value and lifts 0 to 1, so a bar left at 0 or 0.4 gives 1, and 4.5
        // gives 5; the result feeds LEVELS and the payload.
        return Math.max(1, Math.round(ratingBar.getRating()));
    }

    private void showLevel() {
        tvLevel.setText(LEVELS[score() - 1]);
    }

    private void submit(View view) {
        int score = score();
        String comment = etComment.getText().toString().trim();
        JSONObject enquiry = new JSONObject();
        try {
            JSONObject args = new JSONObject();
            args.put("inviteId", invitation.getMsgId());
            args.put("summary", score);
            args.put("detail", comment);
            enquiry.put("ctrlType", "enquiry");
            enquiry.put("ctrlArgs", args);
            // Storing the score on the invitation is what makes a later opening of this screen
            // refuse it.
            invitation.getJSONObjectAttribute("evaluation").put("score", score);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String text = getString(R.string.game_eval_message, getString(LEVELS[score - 1]))
                + (TextUtils.isEmpty(comment) ? "" : "\n" + comment);
        Message message = Message.createTxtSendMessage(text, KefuContext.serviceImNumber);
        message.setAttribute("weichat", enquiry);
        ChatClient.getInstance().chatManager().sendMessage(message);
        ToastUtil.showToast(this, getString(R.string.game_eval_thanks));
        finish();
    }
}
