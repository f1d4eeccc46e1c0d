/*
 * Hosts one screen at a time in frame_container beneath a custom action bar. The bar's drawerBtn
 * shows the programs grid, and its liveTV button is passed to whatever listener the shown fragment
 * registered. Fragments talk back through the two listener fields, and onBackPressed checks the
 * back listener before its own rules. showPrograms clears the back listener first, so a listener
 * left by the previous screen cannot catch back presses on the grid.
 */
package com.belvero.belvero;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.belvero.belvero.fragments.HomeFragment;

/**
 * Holds the screens in frame_container under a custom action bar. The shown fragment registers
 * itself for the liveTV button and for back presses.
 */
public class MainActivity extends Activity 
{
	public interface OnLiveTV
	{
		void onLiveTvClicked();
	}
	
	public interface onBackPressedListener
	{
		void doBack();
	}
	
	/**
	 * Null until a fragment registers one; until then a liveTV click does nothing.
	 */
	OnLiveTV onLiveTV;
	onBackPressedListener backPressedListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		View actionbarView = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
		actionbarView.findViewById(R.id.drawerBtn).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				showPrograms();
			}
		});
		actionbarView.findViewById(R.id.liveTV).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(onLiveTV != null)
					onLiveTV.onLiveTvClicked();
			}
		});
		
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setCustomView(actionbarView);
		
		// On recreation the fragment manager restores the shown fragment itself, and calling
		// showHome here would replace that restored screen with a fresh Home.
		if(savedInstanceState == null)
			showHome();
	}
	
	private void showHome()
	{
		getFragmentManager().beginTransaction().replace(R.id.frame_container, new HomeFragment()).commit();
	}
	
	private void showPrograms()
	{
		setOnBackPressedListener(null);
		getFragmentManager().beginTransaction().replace(R.id.frame_container, new com.normeno.mashriq_tv.fragments.HomeFragment()).commit();
	}
	
	public void setOnLiveTVClickListener(OnLiveTV listener)
	{
		onLiveTV = listener;
	}
	
	public void setOnBackPressedListener(onBackPressedListener listener)
	{
		backPressedListener = listener;
	}
	
	public onBackPressedListener getBackPressedListener()
	{
		return backPressedListener;
	}
	
	/**
	 * Back goes to the registered listener. The programs grid registers none, and back from it
	 * returns to Home. Otherwise back leaves the app: the back stack entries that the grid's tiles
	 * add are passed over, since the playlist screen leaves by replacing itself with Home.
	 */
	@Override
	public void onBackPressed() 
	{
		if(backPressedListener != null)
			backPressedListener.doBack();
		else if(getFragmentManager().findFragmentById(R.id.frame_container) instanceof com.normeno.mashriq_tv.fragments.HomeFragment)
			showHome();
		else
			finish();
	}
}
