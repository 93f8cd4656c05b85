/*
 * RecyclerView adapter for a photo-picking grid. Each path in photoPaths becomes a photo cell, and
 * while fewer than MAX paths are held, one add cell follows them. getItemCount and getItemViewType
 * together decide what each position is. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder loads only the photo cells through Glide. The path list belongs to the caller
 * and is read on every call.
 */
package com.jalrodex.app.shoushenwang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalrodex.app.shoushenwang.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The picked photos, then one "add" cell (view type 1) while fewer than 9 are picked. A photo's
 * position equals its index in photoPaths.
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;
    private static final int MAX = 9;

    private Context context;
    private ArrayList<String> photoPaths;

    public PhotoAdapter(Context context, ArrayList<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 paths, positions 0 to 2 are photos and position 3 is the add cell. With
        // 9 paths no position equals the size, so every cell is a photo.
        return position == photoPaths.size() ? TYPE_ADD : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        // Example: 8 paths give 9 cells, 8 photos plus the add cell. 9 paths also give 9 cells,
        // all photos.
        return photoPaths.size() < MAX ? photoPaths.size() + 1 : photoPaths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ADD ? R.layout.photo_add_item : R.layout.photo_item;
        View cell = LayoutInflater.from(context).inflate(layout, parent, false);
        // This is an empty anonymous subclass because RecyclerView.ViewHolder is abstract. No
        // child views are held.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_PHOTO) {
            // The cast needs the photo layout's root to be the ImageView itself. A failed load
            // shows the weixianshitu image.
            Glide.with(context).load(new File(photoPaths.get(position))).centerCrop()
                    .error(R.mipmap.weixianshitu).into((ImageView) holder.itemView);
        }
    }
}
