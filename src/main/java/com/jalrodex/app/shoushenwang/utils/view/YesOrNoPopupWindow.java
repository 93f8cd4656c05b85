/*
 * Builds a centred confirm popup from one fixed layout: title, message and two buttons, each set
 * through setters that return the same instance so calls can be chained. The button handlers are
 * wired once in the constructor and read leftListener and rightListener only at click time, so
 * whichever listener was set last is the one used. show places the popup at the centre of the
 * anchor's root view; the popup is focusable and four fifths of the screen wide.
 */
package com.jalrodex.app.shoushenwang.utils.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrodex.app.shoushenwang.R;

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
        View root = View.inflate(context, R.layout.yes_or_no_popup, null);
        title = (TextView) root.findViewById(R.id.yes_or_no_title);
        content = (TextView) root.findViewById(R.id.yes_or_no_content);
        left = (TextView) root.findViewById(R.id.yes_or_no_left);
        right = (TextView) root.findViewById(R.id.yes_or_no_right);

        // The caller's listener runs before dismiss, so it still sees the popup open; with no
        // listener set the tap only closes it.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
                // popupWindow is assigned after this handler is created, but it is only read on a
                // click, which needs the popup already shown.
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

        // Integer pixels, rounded down: on a 1080 px wide screen, 1080 * 4 / 5 gives 864.
        int width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        popupWindow = new PopupWindow(root, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
