/*
 * Binds a product detail row by loading its introduction images into the detail_pic view, with a
 * placeholder drawable when a load fails.
 */
package com.jalrodex.app.shoushenwang.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.bean.DetailBean;
import com.jalrodex.app.shoushenwang.utils.RoundImageView;

import java.util.List;

public class DetailAdapter extends CommonAdapter<DetailBean> {
    public DetailAdapter(Context context, List<DetailBean> lDatas, int layoutItemID) {
        super(context, lDatas, layoutItemID);
    }

    @Override
    public void getViewItem(ViewHolder holder, DetailBean item) {
        RoundImageView detail_pic = (RoundImageView) holder.getView(R.id.detail_pic);
        // The field holds a comma-separated URL list; for example, "a,b" splits into two entries.
        // Each entry is loaded into the same detail_pic view, so a later request replaces an
        // earlier one on that target.
        String [] iconUrls = item.getData().getProIntroduceIcons().split(",");
        for (int i = 0;i<iconUrls.length;i++){
            Glide.with(context).load(iconUrls[i]).centerCrop().error(R.mipmap.weixianshitu).into(detail_pic);
        }

    }
}
