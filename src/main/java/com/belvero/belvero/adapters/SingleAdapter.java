/*
 * Feeds a list of playlist entries to an adapter view, each row showing only a thumbnail with a
 * progress bar until Picasso finishes loading it. The inflater comes from an Activity cast in the
 * constructor, so the context passed in must be an Activity or the cast throws ClassCastException.
 */
package com.belvero.belvero.adapters;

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

public class SingleAdapter extends BaseAdapter 
{
	ImageView thumbnail;
	ProgressBar smallPb;
	LayoutInflater inflater;
	
	ArrayList<PlaylistModel> list;
	Context context;
	
	public SingleAdapter(ArrayList<PlaylistModel> list, Context context)
	{
		this.list = list;
		this.context = context;
		
		inflater = ((Activity) this.context).getLayoutInflater();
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
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A new row is inflated only when none is recycled; the thumbnail and progress bar are
		// found again for every position.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.playlist_single_item, parent, false);
		}
		
		thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
		smallPb = (ProgressBar) convertView.findViewById(R.id.smallPb);
		addImageInImageView(list.get(position).getThumbnail(), thumbnail, smallPb);
		
		return convertView;
	}
	
	private void addImageInImageView(String thumbnailPath, final ImageView iv, final ProgressBar pb)
	{
		Picasso.with(context).load("https:" +thumbnailPath).noFade().into(iv, new Callback() 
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
