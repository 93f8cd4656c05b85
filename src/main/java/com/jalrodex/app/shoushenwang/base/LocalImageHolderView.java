/*
 * One banner page. createView makes a center-cropped ImageView and keeps it, and UpdateUI later
 * loads the ad's image url into that same view with Glide, falling back to weixianshitu on
 * failure. UpdateUI therefore works only after createView has run on the same holder.
 */
package com.jalrodex.app.shoushenwang.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.bean.HomePagerBean;

/**
 * One banner page: the ad image.
 */
public class LocalImageHolderView implements Holder<HomePagerBean.DataBean> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, HomePagerBean.DataBean data) {
        Glide.with(context).load(data.getAdIcon()).error(R.mipmap.weixianshitu).into(imageView);
    }
}
