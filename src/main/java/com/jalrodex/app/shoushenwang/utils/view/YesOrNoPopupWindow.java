package com.jalrodex.app.shoushenwang.utils.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A centred confirm popup: title, content, a left and a right button. Either button calls its
 * listener (if any) and closes the popup.
 */
public class YesOrNoPopupWindow {
    private Context context;
    private PopupWindow popupWindow;
    private TextView title;
    private TextView content;
    private TextView left;
    private TextView right;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    public YesOrNoPopupWindow(Context context) {
        this.context = context;
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        title = new TextView(context);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, 0);
        root.addView(title);

        content = new TextView(context);
        content.setTextColor(Color.parseColor("#666666"));
        content.setTextSize(15);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);
        root.addView(content);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        left = button(Color.parseColor("#DDDDDD"), Color.parseColor("#333333"));
        right = button(Color.parseColor("#2196F3"), Color.WHITE);
        buttons.addView(left);
        buttons.addView(right);
        root.addView(buttons);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
                popupWindow.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
                popupWindow.dismiss();
            }
        });

        int width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        popupWindow = new PopupWindow(root, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    private TextView button(int background, int textColor) {
        TextView button = new TextView(context);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, dp(48), 1));
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setBackgroundColor(background);
        button.setTextColor(textColor);
        return button;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    public YesOrNoPopupWindow setTitle(String text) {
        title.setText(text);
        return this;
    }

    public YesOrNoPopupWindow setContent(String text) {
        content.setText(text);
        return this;
    }

    public YesOrNoPopupWindow setLeft(String text, View.OnClickListener listener) {
        left.setText(text);
        leftListener = listener;
        return this;
    }

    public YesOrNoPopupWindow setRight(String text, View.OnClickListener listener) {
        right.setText(text);
        rightListener = listener;
        return this;
    }

    public YesOrNoPopupWindow setRight(int stringRes, View.OnClickListener listener) {
        return setRight(context.getString(stringRes), listener);
    }

    /**
     * Shows in the middle of the anchor's window; the anchor itself may be hidden.
     */
    public void show(View anchor) {
        popupWindow.showAtLocation(anchor.getRootView(), Gravity.CENTER, 0, 0);
    }
}
