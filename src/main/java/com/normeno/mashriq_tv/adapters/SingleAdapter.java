/*
 * Backs a list of playlist thumbnails, using the single-item layout for every row. getView reuses
 * the recycled row if one is passed in and looks up its image and spinner. It then starts an
 * asynchronous Picasso load whose callback hides the spinner, or puts in a placeholder image when
 * the load fails. The inflater is taken from the Activity when the adapter is built.
 */
package com.normeno.mashriq_tv.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvero.belvero.R;
import com.belvero.belvero.models.PlaylistModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SingleAdapter extends BaseAdapter {
    ArrayList<PlaylistModel> list;
    Context context;
    LayoutInflater inflater;
    ImageView thumbnail;
    ProgressBar smallPb;

    public SingleAdapter(ArrayList<PlaylistModel> list, Context context) {
        this.list = list;
        this.context = context;
        // The cast needs an Activity; passing any other Context throws ClassCastException here.
        this.inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list's contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.playlist_single_item, parent, false);
        }
        // These fields are overwritten on every call and end up holding the last bound row's
        // views; the load callback uses its own final parameters instead.
        thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
        smallPb = (ProgressBar) convertView.findViewById(R.id.smallPb);
        addImageInImageView(list.get(position).getThumbnail(), thumbnail, smallPb);
        return convertView;
    }

    private void addImageInImageView(String path, final ImageView iv, final ProgressBar pb) {
        Picasso.with(context).load("https:"+path).noFade().into(iv, new Callback() {
            @Override
            public void onSuccess() {
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                iv.setImageResource(R.drawable.no_image_available);
                pb.setVisibility(View.GONE);
            }
        });
    }
}
