/*
 * Base ListView adapter that turns each element of a caller-supplied list into one row. getView
 * gets a holder for layoutItemID, either freshly inflated or recycled, and passes it with the
 * row's item to the subclass's getViewItem, which fills the row's views. The list reference is
 * kept as passed, so the adapter reads the caller's own list on every call.
 */
package com.jalrodex.app.shoushenwang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list of T, one layout per row; subclasses fill a row in getViewItem.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private static final String TAG = "CommonAdapter";

    protected Context context;
    protected List<T> mDatas;
    protected int layoutItemID;

    public CommonAdapter(Context context, List<T> lDatas, int layoutItemID) {
        this.context = context;
        // getCount and getItem read this list directly, so a null list makes getCount throw.
        this.mDatas = lDatas;
        this.layoutItemID = layoutItemID;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so a row's id changes when items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView makes a new row. Otherwise the holder stored in the row's tag is
        // reused, so getViewItem must set every view it uses, or values from the reused row stay
        // visible.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutItemID);
        getViewItem(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void getViewItem(ViewHolder holder, T item);

    public void showlog(String msg) {
        Log.d(TAG, msg);
    }
}
