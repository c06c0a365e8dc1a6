/*
 * Builds a list header row with a select-all checkbox, a left count text and a right text that
 * switches the list between browsing and editing. isEdit holds the mode with an inverted meaning:
 * true means not yet editing, so the next isEditStatus call enters edit mode, and false means
 * editing. isEditStatus flips the mode and rewrites both texts, while resetEditStatus always
 * returns to browsing. A tap on the right text unchecks the box while editing and then notifies
 * the registered listener.
 */
package com.alvono.kxy.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvono.kxy.R;

public class ListCountLayout extends LinearLayout {

    @BindView(R.id.cb_check)
    CheckBox cbCheck;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * True while browsing; only isEditStatus and resetEditStatus write it, and the click handler
     * only reads it.
     */
    private boolean isEdit = true;//控制列表是否在编辑状态
    /**
     * Null until setRightTextOnClickListener is called; until then a click is handled only inside
     * the view.
     */
    private OnRightTextClickListener onRightTextClickListener;

    public ListCountLayout(Context context) {
        this(context, null);
    }

    public ListCountLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ListCountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No XML attributes are read; all text comes from the setters.
        initView();
    }

    private void initView() {
        ButterKnife.bind(this, View.inflate(getContext(), R.layout.layout_list_count, this));

        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode a tap unchecks the select-all box; setChecked(false) fires the
                // listener from setCheckChangeListener but not the one from
                // setLeftCheckClickListener.
                if (!isEdit) {
                    if (cbCheck.isChecked()) {
                        cbCheck.setChecked(false);
                    }
                }

                // Notified after the uncheck, in either mode; this handler never changes isEdit.
                if (onRightTextClickListener != null) {
                    onRightTextClickListener.onTextClick(view);
                }
            }
        });
    }

    /**
     * 设置左边文本-总共文本数
     *
     * @param charSequence
     */
    public void setLeftText(CharSequence charSequence) {
        // Null or empty text is ignored and the previous text stays.
        if (!TextUtils.isEmpty(charSequence)) {
            tvLeft.setText(charSequence);
        }
    }

    /**
     * 设置列表选中个数
     *
     * @param selectedCount
     */
    public void setSelectedText(int selectedCount) {
        // Shows the selected label followed by the count; with 3, the label is followed by "3".
        tvLeft.setText(getContext().getString(R.string.selected_label_text) + selectedCount);
    }

    /**
     * 设置右边文本
     *
     * @param charSequence
     */
    public void setRightText(CharSequence charSequence) {
        if (!TextUtils.isEmpty(charSequence)) {
            tvRight.setText(charSequence);
        }
    }

    /**
     * 是否显示全选按钮
     *
     * @param isShow
     */
    public void isShowCheck(boolean isShow) {
        if (isShow) {
            cbCheck.setVisibility(VISIBLE);
        } else {
            cbCheck.setVisibility(GONE);
        }
    }

    /**
     * 设置顶部编辑状态
     *
     * @param memberCount
     */
    public void isEditStatus(String memberCount) {
        // Each call flips the mode: from true it shows the checkbox, the selected label with
        // memberCount and the complete text; from false it hides the checkbox and shows the all
        // label with memberCount and the edit text. Two calls return to the starting state.
        if (isEdit) {//设置成编辑状态
            cbCheck.setVisibility(VISIBLE);
            tvLeft.setText(getContext().getString(R.string.selected_label_text) + memberCount);
            tvRight.setText(getContext().getString(R.string.complete_text));
            isEdit = false;
        } else {   //设置成不是编辑状态
            cbCheck.setVisibility(GONE);
            tvLeft.setText(getContext().getString(R.string.all_label_text) + memberCount);
            tvRight.setText(getContext().getString(R.string.edit_text));
            isEdit = true;
        }
    }

    /**
     * 重置编辑状态
     *
     * @param memberCount
     */
    public void resetEditStatus(String memberCount) {
        // Unlike isEditStatus, this always ends in browsing mode, whatever the current state.
        cbCheck.setVisibility(GONE);
        tvLeft.setText(getContext().getString(R.string.all_label_text) + memberCount);
        tvRight.setText(getContext().getString(R.string.edit_text));
        isEdit = true;
    }

    /**
     * Returns true while not editing, matching the field's inverted meaning.
     */
    public boolean isEdit() {
        return isEdit;
    }

    /**
     * 是否显示右边文字
     *
     * @param isShow
     */
    public void isShowRight(boolean isShow) {
        if (isShow) {
            tvRight.setVisibility(VISIBLE);
        } else {
            tvRight.setVisibility(GONE);
        }
    }

    /**
     * 设置选中变化事件
     *
     * @param onCheckedChangeListener
     */
    public void setCheckChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // This listener also receives the uncheck made by a right-text click in edit mode.
        cbCheck.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * 设置文本点击事件
     *
     * @param onRightTextClickListener
     */
    public void setRightTextOnClickListener(OnRightTextClickListener onRightTextClickListener) {
        this.onRightTextClickListener = onRightTextClickListener;
    }

    /**
     * 点击左边选择框事件
     *
     * @param onClickListener
     */
    public void setLeftCheckClickListener(OnClickListener onClickListener) {
        cbCheck.setOnClickListener(onClickListener);
    }

    public interface OnRightTextClickListener {
        void onTextClick(View view);
    }

}
