/*
 * Backs a ListView with the caller's list of VideoFile entries, one item_download row per entry
 * showing its name, duration text and last-modified text. Positions map straight to list indices,
 * so the row id equals the position and rows appear in the list's own order.
 */
package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.R;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.model.VideoFile;

import java.util.ArrayList;

/**
 * One row per downloaded file, showing its name, duration and date.
 */
public class ListViewDownloadAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, not copied, so changes the owner makes to this list show once the adapter
     * is told its data changed.
     */
    private ArrayList<VideoFile> lists;

    public ListViewDownloadAdapter(Context context, ArrayList<VideoFile> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when the ListView has none to recycle; a recycled row keeps its
        // views and just gets new texts. attachToRoot is false because the ListView adds the row
        // itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download, parent, false);
        }
        VideoFile file = lists.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(file.getName());
        ((TextView) convertView.findViewById(R.id.tv_duration)).setText(file.getDuration());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(file.getLastModified());
        return convertView;
    }
}
