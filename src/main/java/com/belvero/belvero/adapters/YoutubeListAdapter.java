/*
 * Feeds YouTube items into a list, one row per item, each with the item's title and a
 * Picasso-loaded thumbnail. A progress bar in the row is hidden when loading ends, whether it
 * succeeds or fails. The list is held by reference, and an item's position serves as its id.
 */
package com.belvero.belvero.adapters;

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

public class YoutubeListAdapter extends BaseAdapter 
{
	Context context;
	LayoutInflater inflater;
	TextView title;
	ImageView thumbnail;
	ProgressBar smallPb;
	
	ArrayList<YoutubeModel> list;
	
	public YoutubeListAdapter(Context context, ArrayList<YoutubeModel> list)
	{
		this.context = context;
		this.list = list;
		
		// getSystemService is called without a null check, so a null context throws
		// NullPointerException here.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		return list.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// A recycled row keeps its inflated layout; only the thumbnail, spinner and title are
		// rebound to the new position.
		if (view == null) 
        {
			view = inflater.inflate(R.layout.youtube_list_adapter, parent, false);
        }
		
		thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
		smallPb = (ProgressBar) view.findViewById(R.id.smallPb);
		title = (TextView) view.findViewById(R.id.title);
		
		addImageInImageView(list.get(position).getThumbnail(), thumbnail, smallPb);
		title.setText(list.get(position).getTitle());
		
		return view;
	}
	
	private void addImageInImageView(String thumbnailPath, final ImageView iv, final ProgressBar pb)
	{
		// Thumbnail URLs are passed on unchanged. On error the no_image_available drawable is
		// shown, and either callback hides the spinner.
		Picasso.with(context).load(thumbnailPath).noFade().into(iv, new Callback() 
		{
			@Override
			public void onSuccess() 
			{
				pb.setVisibility(View.GONE);
			}
			
			@Override
			public void onError() 
			{
				iv.setImageResource(R.drawable.no_image_available);
				pb.setVisibility(View.GONE);
			}
		});
	}
}
