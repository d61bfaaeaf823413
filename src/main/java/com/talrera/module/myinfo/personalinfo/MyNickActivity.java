/*
 * Lets the user edit their nickname and returns it to the caller as an activity result. The caller
 * passes the current nick as the "nick" extra, which fills the field. The field's text watcher
 * keeps newNick equal to the trimmed text. Tapping the R.id.ch view checks newNick for empty
 * input, for an unchanged value and against a comma-separated word list read from ACache, then
 * sends it through MyNickModel. On a 200 reply it updates App.myAccount, posts the account on
 * EventBus and finishes with the new nick in the "nick" extra.
 */
package com.talrera.module.myinfo.personalinfo;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.talrera.bean.BaseBean;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;
import com.talrera.util.ACache;
import com.talrera.util.ToastUtil;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

/**
 * 昵称设置页面
 */
public class MyNickActivity extends BaseActivity {

    @BindView(R.id.g4)
    EditText etName;
    /**
     * Value passed in by the caller. It is compared with newNick so that an unchanged nick skips
     * the request.
     */
    private String nick;
    /**
     * Trimmed field text, kept current by onNickChanged. The binding step that sets etName also
     * attaches the watcher, so the setText in initData already fills this with the trimmed
     * starting nick.
     */
    private String newNick;
    /**
     * Stays null when the cache holds no word list, which turns the word check off.
     */
    private String[] sensitiveArrs;

    @OnTextChanged(value = R.id.g4, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onNickChanged(Editable s) {
        newNick = s.toString().trim();
    }

    @Override
    protected int getContentView() {
        return R.layout.ak;
    }

    @Override
    protected void initData() {
        nick = getIntent().getStringExtra("nick");
        if (!TextUtils.isEmpty(nick)) {
            etName.setText(nick);
            // The caret moves to the end only for a nick of at most 13 characters. Longer ones
            // keep the default caret position.
            if (nick.length() <= 13) {
                etName.setSelection(nick.length());
            }
        }
        findViewById(R.id.ch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(newNick)) {
                    ToastUtil.showToast(MyNickActivity.this,getString(R.string.iw));
                    return;
                }
                // An unchanged nick still finishes with RESULT_OK and the same value, and no
                // request is sent.
                if(TextUtils.equals(nick,newNick)){
                    Intent intent = new Intent();
                    intent.putExtra("nick", newNick);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                // A nick is rejected if any list entry appears anywhere inside it. For example, an
                // entry "ab" blocks "xaby".
                if(sensitiveArrs!= null && sensitiveArrs.length>0){
                    for (int i = 0; i < sensitiveArrs.length; i++) {
                        if(newNick.contains(sensitiveArrs[i])){
                            ToastUtil.showToast(MyNickActivity.this, "昵称包含垃圾信息");
                            return;
                        }

                    }
                }
                showLoadingProgress();
                MyNickModel model = App.retrofit.create(MyNickModel.class);
                model.modifyNick(App.myAccount.data.sid, newNick).enqueue(new NetCallback<BaseBean>(new BaseCallBack<BaseBean>() {
                    @Override
                    public void onResult(BaseBean result, int errCode) {
                        // Progress is dismissed on both branches, but a null result shows no
                        // message.
                        if (result != null) {
                            dismissProgress();
                            final int success = 200;
                            if (result.code == success) {
                                App.myAccount.data.setNick(newNick);
                                Intent intent = new Intent();
                                intent.putExtra("nick", newNick);
                                setResult(RESULT_OK, intent);
                                EventBus.getDefault().post(App.myAccount);
                                finish();
                            } else {
                                ToastUtil.showToast(MyNickActivity.this, result.msg);
                            }
                        } else {
                            dismissProgress();
                        }
                    }
                }));
            }
        });
        loadSensitiveWords();
    }

    private void loadSensitiveWords(){
        // The list is stored as one comma-separated string, so "a,b" becomes the two entries a and
        // b.
        String sensitiveWords = ACache.get(App.mContext).getAsString("save_sensitive_world");

        if(!TextUtils.isEmpty(sensitiveWords)){
            sensitiveArrs = sensitiveWords.split(",");
        }
    }


}
