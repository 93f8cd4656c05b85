package com.jalrodex.app.shoushenwang.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog showing one layout. A width ratio n makes it (n-1)/n of the screen width, a height ratio
 * n (n-1)/n of the screen height; 0 wraps the content.
 */
public class BaseDialog extends Dialog {

    protected View view;

    public BaseDialog(Context context, int widthRatio, int heightRatio, int layoutResId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(context).inflate(layoutResId, null);
        setContentView(view);
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (widthRatio > 0) {
            width = context.getResources().getDisplayMetrics().widthPixels * (widthRatio - 1) / widthRatio;
        }
        if (heightRatio > 0) {
            height = context.getResources().getDisplayMetrics().heightPixels * (heightRatio - 1) / heightRatio;
        }
        getWindow().setLayout(width, height);
    }
}
