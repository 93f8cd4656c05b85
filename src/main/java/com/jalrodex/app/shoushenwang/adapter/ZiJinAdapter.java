/*
 * Shows one income or expense record per row: its name, creation date as yyyy-MM-dd, and signed
 * amount, with a dash for any missing value.
 */
package com.jalrodex.app.shoushenwang.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.bean.IncomeExpenseView;
import com.jalrodex.app.shoushenwang.utils.StringUtils;
import com.jalrodex.app.shoushenwang.utils.Tools;

import java.text.ParseException;
import java.util.List;

public class ZiJinAdapter extends CommonAdapter<IncomeExpenseView.DataBean> {
    public Context context;
    public List<IncomeExpenseView.DataBean> list;

    public ZiJinAdapter(Context context, List<IncomeExpenseView.DataBean> lDatas) {
        super(context, lDatas, R.layout.zijin_item);
        this.context = context;
        this.list = lDatas;
    }

    @Override
    public void getViewItem(ViewHolder holder, IncomeExpenseView.DataBean item) {
        TextView item_zijin_title = (TextView) holder.getView(R.id.item_zijin_title);
        String title = item.getIncomeExpenseName();
        if (!Tools.isEmpty(title)) {
            item_zijin_title.setText(title);
        } else {
            item_zijin_title.setText("-");
        }

        TextView item_zijin_time = (TextView) holder.getView(R.id.item_zijin_time);
        Long time = item.getCreateTime();
        if (time != null) {

            try {
                // On a ParseException the trace is printed and the view keeps whatever text it had
                // before.
                item_zijin_time.setText(StringUtils.longToString(time, "yyyy-MM-dd"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            item_zijin_time.setText("-");
        }

        TextView item_zijin_money = (TextView) holder.getView(R.id.item_zijin_money);
        Double money = item.getMoney();
        if (money != null) {
            // true gives a plus sign and false a minus. The Double's own string form is used, so
            // 25.5 shows +￥25.5 and 20 shows +￥20.0.
            if (item.isPlusMinus()) {
                item_zijin_money.setText("+￥" + money);
            } else {
                item_zijin_money.setText("-￥" + money);
            }
        } else {
            item_zijin_money.setText("-");
        }


    }
}
