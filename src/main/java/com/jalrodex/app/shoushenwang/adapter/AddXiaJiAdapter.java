/*
 * Binds one row of the subordinate list. The row shows the added mobile number or a dash, the
 * creation time as a year-month-day date, and a registration label whose text and color come from
 * the status code. The layout item_subordinates_list is handed to the base adapter in the
 * constructor.
 */
package com.jalrodex.app.shoushenwang.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.base.AbsBaseRecyclerViewAdapter;
import com.jalrodex.app.shoushenwang.bean.AddXiaJiListBean;
import com.jalrodex.app.shoushenwang.utils.StringUtils;
import com.jalrodex.app.shoushenwang.utils.Tools;

import java.text.ParseException;

/**
 * Info: //添加下级适配器
 */

public class AddXiaJiAdapter extends AbsBaseRecyclerViewAdapter<AddXiaJiListBean.DataBean> {

    /**
     * Kept to look up colors when binding rows.
     */
    private Context context;

    public AddXiaJiAdapter(Context context) {
        super(context, R.layout.item_subordinates_list);
        this.context = context;
    }

    @Override
    protected void bindData(ViewHolder viewHolder, AddXiaJiListBean.DataBean data, int position) {

        TextView item_subordinates_phone = (TextView) viewHolder.getView(R.id.item_subordinates_phone);
        String phone = data.getAddedMobile();
        if (!Tools.isEmpty(phone)) {
            item_subordinates_phone.setText(phone);
        } else {
            item_subordinates_phone.setText("-");
        }

        TextView item_subordinates_time = (TextView) viewHolder.getView(R.id.item_subordinates_time);
        long createTime = data.getCreateTime();
        try {
            // On ParseException the time text is left as it was and only the trace is printed.
            item_subordinates_time.setText(StringUtils.longToString(createTime, "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        TextView item_subordinates_status = (TextView) viewHolder.getView(R.id.item_subordinates_status);
        int status = data.getStatus();
        // Status 0 gets the not-registered label in yellow. Any other value, including negatives,
        // gets the registered label in gray.
        if (status == 0) {
            item_subordinates_status.setText("未注册");
            item_subordinates_status.setTextColor(context.getResources().getColor(R.color.yellow));
        }else {
            item_subordinates_status.setText("已注册");
            item_subordinates_status.setTextColor(context.getResources().getColor(R.color.gray_text));
        }

    }


}
