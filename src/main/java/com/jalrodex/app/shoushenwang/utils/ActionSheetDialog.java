/*
 * Builds a dialog anchored to the bottom of the screen, with a vertical list of text rows and a
 * separate cancel button. builder() inflates the layout and creates the Dialog, so it must run
 * before setCancelable, setCanceledOnTouchOutside, addSheetItem or show, because each of these
 * uses the dialog or itemLayout that it sets. Tapping a row or the cancel button dismisses the
 * dialog, and a tapped row then passes its number to its own listener.
 */
package com.jalrodex.app.shoushenwang.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.app.shoushenwang.R;

/**
 * 从底部弹出的选项列表，最下面是“取消”。先builder()，再addSheetItem，最后show()。
 */
public class ActionSheetDialog {

    /**
     * Only one color is defined; its ARGB value is handed to createItem as the text color of the
     * row.
     */
    public enum SheetItemColor {
        Black(Color.BLACK);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * @param which 从1开始的选项序号
         */
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout itemLayout;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Calling builder() again replaces both dialog and itemLayout, so any rows added before it are
     * dropped.
     */
    public ActionSheetDialog builder() {
        View root = View.inflate(context, R.layout.action_sheet_dialog, null);
        itemLayout = (LinearLayout) root.findViewById(R.id.action_sheet_items);
        root.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and only as tall as its content; together with BOTTOM gravity this puts the
        // sheet along the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The number is fixed when the row is added and counts the rows already in itemLayout: the
        // first call gets 1 and the third gets 3.
        final int which = itemLayout.getChildCount() + 1;
        TextView item = createItem(text, color.color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the sheet closes even when listener is null.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        itemLayout.addView(item, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView createItem(String text, int color) {
        // 14dp converted to pixels, for example 14 * 2.0 = 28px on a density-2 screen;
        // setTextSize(18) is in sp.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(color);
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        item.setPadding(padding, padding, padding, padding);
        item.setBackgroundColor(Color.WHITE);
        return item;
    }
}
