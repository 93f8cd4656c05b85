/*
 * Row holder behind CommonAdapter.getView. get() either inflates a new row and attaches a new
 * holder to it as the tag, or returns the holder already on a recycled row. getView finds child
 * views by id once per holder and caches them, and setText builds on getView.
 */
package com.jalrodex.app.shoushenwang.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder for CommonAdapter: keeps the row's views by id and rides on the row as its tag.
 */
public class ViewHolder {
    private SparseArray<View> views = new SparseArray<>();
    private View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get() finds this holder again through the tag when the row is recycled. A convertView
        // carrying another kind of tag would fail the cast.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // An id that is not found is stored as null, which SparseArray treats as absent, so it
            // is searched for again on the next call.
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }
}
