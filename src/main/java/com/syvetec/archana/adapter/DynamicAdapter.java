package com.syvetec.archana.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetec.archana.R;
import com.syvetec.archana.database.DataHelper;
import com.syvetec.archana.models.AlbumInfo;

import java.util.ArrayList;

/**
 * The rearrange grid's cells: each album's cover, from its first stored page, and its name. It
 * reads the very list that RearrangeFragment swaps, so a refresh shows the new order.
 */
public class DynamicAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AlbumInfo> albums;

    /**
     * The grid lays its cells out in its own numColumns, so the column count is not kept here.
     */
    public DynamicAdapter(Context context, ArrayList<AlbumInfo> albums, int columnCount) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        }
        AlbumInfo album = albums.get(position);
        ((TextView) cell.findViewById(R.id.grid_name)).setText(album.Album_Name);
        DataHelper dataHelper = new DataHelper(context);
        dataHelper.open();
        ArrayList<String> pages = dataHelper.getAlbumImgs(album.Album_ID);
        dataHelper.close();
        ImageView cover = cell.findViewById(R.id.grid_cover);
        cover.setImageBitmap(pages.isEmpty() ? null : BitmapFactory.decodeFile(pages.get(0)));
        return cell;
    }
}
