package com.pellelio.android.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.pellelio.android.lib.R;

public class ButtonSet extends RadioGroup {
    public ButtonSet(Context context) {
        super(context);
        init();
    }

    public ButtonSet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An inflated set gets its buttons, the checked one among them, only after the constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        // A RadioGroup returns -1 when no button is checked, and in that case nothing gets
        // colored.
        setCheckedColor(getCheckedRadioButtonId());
    }

    /**
     * 選択ボタンに色を付ける
     *
     * @param id 選択ボタンのID
     */
    private void setCheckedColor(int id) {
        if (-1 != id) {
            // Only the checked button gets a background here. Other buttons are not changed.
            findViewById(id).setBackgroundColor(getResources().getColor(R.color.pink));
        }
    }
}
