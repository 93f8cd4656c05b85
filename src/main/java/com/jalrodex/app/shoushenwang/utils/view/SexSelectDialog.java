/*
 * A choice dialog that puts 男 or 女 into a TextView handed in by the caller, then closes itself.
 */
package com.jalrodex.app.shoushenwang.utils.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.base.BaseDialog;

/**
 * 选择性别: writes 男 or 女 into the TextView given by setTVSex, then closes.
 */
public class SexSelectDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_sex;

    public SexSelectDialog(Context context, int widthRatio, int heightRatio) {
        super(context, widthRatio, heightRatio, R.layout.w_sex_dialog);
        view.findViewById(R.id.w_sex_male).setOnClickListener(this);
        view.findViewById(R.id.w_sex_female).setOnClickListener(this);
    }

    public void setTVSex(TextView textView) {
        this.tv_sex = textView;
    }

    @Override
    public void onClick(View v) {
        // setTVSex must be called before either option is tapped, because both cases write
        // straight into tv_sex; dismiss runs after the switch, so the dialog closes whichever
        // option was chosen.
        switch (v.getId()) {
            case R.id.w_sex_male:
                tv_sex.setText("男");
                break;
            case R.id.w_sex_female:
                tv_sex.setText("女");
                break;
        }
        dismiss();
    }
}
