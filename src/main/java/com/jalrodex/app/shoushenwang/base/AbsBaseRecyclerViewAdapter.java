/*
 * Base RecyclerView adapter that keeps its own internal list. setDatas, addDatas, removeAllDatas
 * and removeData change that list and then refresh every row, while getItemCount and getData read
 * it. onCreateViewHolder inflates layoutId for each row. onBindViewHolder passes the row's holder,
 * item and position to the subclass's bindData, then attaches a click handler that reports to the
 * one registered item click listener. The holder caches child views by id after the first lookup.
 */
package com.jalrodex.app.shoushenwang.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T, one layout per row; subclasses fill a row in bindData.
 */
public abstract class AbsBaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<AbsBaseRecyclerViewAdapter.ViewHolder> {
    private static final String TAG = "AbsBaseRecyclerView";

    private Context mContext;
    private int layoutId;
    /**
     * The adapter owns this list: setDatas and addDatas copy elements into it, so later changes to
     * the caller's list are not seen.
     */
    private List<T> datas = new ArrayList<>();
    private OnItemClickListener_AbsBaseRecyclerViewAdapter onItemClickListener;

    public AbsBaseRecyclerViewAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    protected abstract void bindData(ViewHolder viewHolder, T data, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position is the position at bind time. The click handler reads getAdapterPosition when
        // the click happens instead, so it reports where the row is then, or -1 if the row is no
        // longer in the adapter.
        bindData(holder, datas.get(position), position);
        // A new handler is set on every bind and replaces the one left from the row's earlier use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after the rows were bound
                // still receives clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<T> list) {
        datas.clear();
        // A null list makes addAll throw after the clear, which leaves the list empty and skips
        // the refresh.
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void addDatas(List<T> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void removeAllDatas() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row, so the positions the rows keep stay right.
     */
    public void removeData(int position) {
        // An out-of-range position throws IndexOutOfBoundsException before any refresh.
        datas.remove(position);
        notifyDataSetChanged();
    }

    public T getData(int position) {
        return datas.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener_AbsBaseRecyclerViewAdapter listener) {
        this.onItemClickListener = listener;
    }

    public void showlog(String msg) {
        Log.d(TAG, msg);
    }

    public interface OnItemClickListener_AbsBaseRecyclerViewAdapter {
        void onItemClickListener(View v, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
