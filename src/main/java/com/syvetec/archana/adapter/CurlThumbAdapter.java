package com.syvetec.archana.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvetec.archana.R;

import java.util.ArrayList;

/**
 * Thumbnails of decoded pages, one per row, for CurlActivity.getArrayList; a tap reports the
 * row's position to the click listener.
 */
public class CurlThumbAdapter extends RecyclerView.Adapter<CurlThumbAdapter.ThumbHolder> {

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    private ArrayList<Bitmap> pages;
    private Context context;
    private ClickListener clickListener;

    public CurlThumbAdapter(ArrayList<Bitmap> pages, Context context) {
        this.pages = pages;
        this.context = context;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbHolder(LayoutInflater.from(context).inflate(R.layout.album_thumb_portrait, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        holder.image.setImageBitmap(pages.get(position));
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    class ThumbHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;

        ThumbHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img1);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(getLayoutPosition(), v);
            }
        }
    }
}
