/*
 * Backs a list of YouTube videos, where each row shows a thumbnail, a spinner and a title from a
 * YoutubeModel. getView reuses the recycled row if one is given and sets the title directly. It
 * starts an asynchronous Picasso load for the thumbnail, and its callback hides the spinner on
 * success or failure. On failure the callback also puts in a placeholder image. The inflater comes
 * from the system service, so any Context works.
 */
package com.normeno.mashriq_tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvero.belvero.R;
import com.belvero.belvero.models.YoutubeModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class YoutubeListAdapter extends BaseAdapter {
    Context context;
    ArrayList<YoutubeModel> list;
    LayoutInflater inflater;
    ImageView thumbnail;
    ProgressBar smallPb;
    TextView title;

    public YoutubeListAdapter(Context context, ArrayList<YoutubeModel> list) {
        this.context = context;
        this.list = list;
        // Unlike an Activity cast, the system service lookup accepts an application or other
        // non-Activity context.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Ids are positions, so they are only valid for the current list contents.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.youtube_list_adapter, parent, false);
        }
        // These fields are shared across calls and keep only the most recently bound row's views.
        thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
        smallPb = (ProgressBar) convertView.findViewById(R.id.smallPb);
        title = (TextView) convertView.findViewById(R.id.title);
        addImageInImageView(list.get(position).getThumbnail(), thumbnail, smallPb);
        title.setText(list.get(position).getTitle());
        return convertView;
    }
    private void addImageInImageView(String path, final ImageView iv, final ProgressBar pb) {
        // The thumbnail URL is loaded exactly as stored, since getData fills it with a full URL
        // from the API response.
        Picasso.with(context).load(path).noFade().into(iv, new Callback() {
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
