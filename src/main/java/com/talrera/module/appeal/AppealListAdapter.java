/*
 * Renders each appeal reason as a row with a selectable marker, a label, a divider and a caption
 * input, and writes typed text back into that row's item. The activity sets selectedId,
 * otherContent and hasAppeal before refreshing. A non-empty selectedId marks the matching row as
 * activated, and the input shows for a selected or activated row unless an appeal exists with no
 * caption. Because rows are recycled, each bind removes the previous text watcher stored in the
 * EditText's tag before setting the text and attaching a new one.
 */
package com.talrera.module.appeal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.bean.AppealListInfo;
import com.talrera.module.app.App;
import com.ruicong.fkwwc.R;

import java.util.List;

public class AppealListAdapter extends BaseQuickAdapter<AppealListInfo, BaseViewHolder> {

    /**
     * Same list instance as the activity's and the base adapter's; its size identifies the last
     * row.
     */
    private List<AppealListInfo> data;
    private String selectedId;

    private String otherContent;
    private boolean hasAppeal;

    public AppealListAdapter(int layoutResId, @Nullable List<AppealListInfo> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AppealListInfo item) {
        helper.getView(R.id.j_).setSelected(item.isSelceted);
        helper.getView(R.id.x2).setSelected(item.isSelceted);
        if (!TextUtils.isEmpty(selectedId)) {//有申诉过了，就不再判断selected
            helper.getView(R.id.j_).setActivated(TextUtils.equals(item.id, selectedId));
        } else {
            helper.getView(R.id.j_).setActivated(false);
        }

        // Example: with 4 items, the row at position 3 hides the divider.
        if (helper.getLayoutPosition() == data.size() - 1) {
            helper.setVisible(R.id.a37, false);
        } else {
            helper.setVisible(R.id.a37, true);
        }

        helper.setText(R.id.x2, item.problem_name);
        if (helper.getView(R.id.j_).isSelected() || helper.getView(R.id.j_).isActivated()) {
            //有申诉或者选择了
            if (hasAppeal && (TextUtils.isEmpty(otherContent))) {
                helper.setGone(R.id.fz, false);
                return;
            } else {
                helper.setVisible(R.id.fz, true);
                // An activated row with saved text becomes read-only through checkContent.
                if (helper.getView(R.id.j_).isActivated()) {//已有申诉
                    checkContent(helper, otherContent);
                }
            }
        } else {
            //未申诉未选择，隐藏输入框
            helper.setGone(R.id.fz, false);
        }

        EditText editText = helper.getView(R.id.fz);
        // A recycled EditText still carries the watcher of the item it showed before; removing it
        // keeps edits from writing into that old item.
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        // The text is set before the new watcher is attached, so filling the field does not
        // overwrite item.caption; a non-empty otherContent wins over the item's caption.
        helper.setText(R.id.fz, TextUtils.isEmpty(otherContent) ? item.caption : otherContent);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is stored as an empty string; the activity reads this caption on
                // submit.
                item.caption = s.length() > 0 ? s.toString() : "";
            }
        };
        editText.addTextChangedListener(watcher);
        // A minimum of 0 or less uses the plain hint; otherwise the hint is formatted with the
        // minimum.
        if (item.wordMinNumber <= 0) {
            editText.setHint(App.mContext.getString(R.string.bn));
        } else {
            editText.setHint(App.mContext.getString(R.string.bm, item.wordMinNumber));
        }

        editText.setTag(watcher);

    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setOtherContent(String otherContent) {
        this.otherContent = otherContent;
    }

    public void setHasAppeal(boolean hasAppeal) {
        this.hasAppeal = hasAppeal;
    }

    /**
     * 判断申诉情况：已有内容时只读显示，否则可输入
     */
    private void checkContent(BaseViewHolder helper, String otherContent) {
        EditText editText = helper.getView(R.id.fz);
        if (!TextUtils.isEmpty(otherContent)) {
            editText.setText(otherContent);
            editText.setEnabled(false);
        } else {
            editText.setEnabled(true);
        }
    }
}
