/*
 * Shows the videos of a playlist chosen by the caller. onCreateView reads the playlist id, title
 * and a fromList flag from the fragment arguments, wires the views, hides two action-bar buttons
 * and registers the fragment with MainActivity for live-TV and back-press callbacks. When
 * connected, GetDataFromYoutube fetches the playlist JSON in the background, and getData parses it
 * into YoutubeModel items. onPostExecute binds those items to a grid or a list by comparing the
 * displayed title. Tapping an item opens YoutubeItemPlayActivity with its video id; pressing back
 * swaps in a new HomeFragment.
 */
package com.belvero.belvero.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvero.belvero.MainActivity;
import com.belvero.belvero.PlayLiveAsync;
import com.belvero.belvero.R;
import com.belvero.belvero.RestClient;
import com.belvero.belvero.YoutubeItemPlayActivity;
import com.belvero.belvero.adapters.HomeGridAdapter;
import com.belvero.belvero.adapters.YoutubeListAdapter;
import com.belvero.belvero.models.YoutubeModel;
import com.belvero.belvero.utility.ConnectionDetector;
import com.belvero.belvero.utility.Utility;
import com.belvero.belvero.utility.YoutubeConfig;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YoutubeFragment extends Fragment implements MainActivity.OnLiveTV, MainActivity.onBackPressedListener {
    ListView playlistItems;
    ProgressBar pb;
    TextView title;
    FrameLayout listItemsLayouts;

    /**
     * playlistId builds the request URL, and programTitle becomes the title view's text, which
     * later picks the grid or list layout.
     */
    String playlistId, programTitle;
    GridView mainGrid;
    boolean fromList = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube, container, false);
        // getArguments() must be non-null or this line throws; a missing key gives null for the
        // two strings and false for fromList.
        playlistId = getArguments().getString("id");
        programTitle = getArguments().getString("title");
        fromList = getArguments().getBoolean("fromList");

        // init must run before the task starts, because onPostExecute reads pb, title, mainGrid
        // and playlistItems.
        init(view);
        removeButtons();
        ((MainActivity) getActivity()).setOnLiveTVClickListener(this);
        // Without a connection no request is made, so onPostExecute, the only code here that hides
        // the progress bar, never runs.
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            new GetDataFromYoutube().execute();
        } else {
            Utility.Toast(getActivity(), "No Internet Connectivity");
        }
        return view;
    }

    private void init(View view) {
        playlistItems = (ListView) view.findViewById(R.id.playlistItems);
        pb = (ProgressBar) view.findViewById(R.id.progressBar2);
        title = (TextView) view.findViewById(R.id.title);
        listItemsLayouts = (FrameLayout) view.findViewById(R.id.playlistLayout);
        ((MainActivity) getActivity()).setOnBackPressedListener(this);
        title.setText(programTitle);
        mainGrid = (GridView) view.findViewById(R.id.mainGrid);
    }

    private void removeButtons() {
        // getActionBar() returns null when the activity has no action bar; the two buttons are
        // looked up in its custom view.
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().getCustomView().findViewById(R.id.searchButton).setVisibility(View.GONE);
            getActivity().getActionBar().getCustomView().findViewById(R.id.refreshButton).setVisibility(View.GONE);
        }
    }


    @Override
    public void doBack() {
        ((MainActivity) getActivity()).setOnBackPressedListener(null);
        // Back always navigates here: the listener is cleared, then the container's fragment is
        // replaced by a new HomeFragment, whose own init registers it as the listener again. The
        // empty bundle only gives it non-null arguments; HomeFragment reads none. The transaction
        // is not added to the back stack, so a later back press does not return to this fragment.
        Fragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();

    }

    @Override
    public void onLiveTvClicked() {
        // Live playback is handed entirely to PlayLiveAsync.
        new PlayLiveAsync(getActivity()).execute();
    }

    private class GetDataFromYoutube extends AsyncTask<Void, Void, String> {


        @Override
        protected String doInBackground(Void... params) {
            // Runs off the main thread; an IOException is printed and becomes null, which
            // onPostExecute shows as a generic error toast.
            try {
                RestClient client = new RestClient();
                return client.getResponse(YoutubeConfig.getURI(playlistId));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String data) {
            super.onPostExecute(data);
            // The fragment may have been replaced, for example by doBack, while the request ran;
            // returning early avoids touching its views or a null getActivity().
            if (!isAdded()) return;
            pb.setVisibility(View.GONE);
            if (data != null) {
                final ArrayList<YoutubeModel> list = getData(data);
                // A caller that passes this exact title gets the grid, with the list hidden. Any
                // other title fills only the list, leaving visibility as the layout defines it.
                if (title.getText().equals("Ailaan TV")) {
                    mainGrid.setVisibility(View.VISIBLE);
                    playlistItems.setVisibility(View.GONE);
                    mainGrid.setAdapter(new HomeGridAdapter(getActivity(), list));
                    mainGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getActivity(), YoutubeItemPlayActivity.class);
                            // position indexes the parsed list, so items skipped by getData shift
                            // every later position.
                            intent.putExtra("videoId", list.get(position).getVideoId());
                            startActivity(intent);
                        }
                    });
                } else {
                    playlistItems.setAdapter(new YoutubeListAdapter(getActivity(), list));
                    playlistItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getActivity(), YoutubeItemPlayActivity.class);
                            intent.putExtra("videoId", list.get(position).getVideoId());
                            startActivity(intent);
                        }
                    });
                }
            } else {
                Utility.Toast(getActivity(), "Something went wrong!");
            }
        }
    }

    private ArrayList<YoutubeModel> getData(String data) {
        ArrayList<YoutubeModel> list = new ArrayList<>();
        YoutubeModel model;
        try {
            // Text that is not JSON or lacks an items array falls to the outer catch and returns
            // an empty list, so no error toast is shown.
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("items");

            for (int i = 0; i < jsonArray.length(); i++) {
                // A malformed item is logged and skipped while the rest are kept. For example,
                // five items with the fourth missing resourceId.videoId give four entries, and
                // grid or list position 3 maps to the fifth item.
                try {
                    model = new YoutubeModel();
                    model.setTitle(jsonArray.getJSONObject(i).getJSONObject("snippet").getString("title"));
                    model.setDesc(jsonArray.getJSONObject(i).getJSONObject("snippet").getString("description"));
                    model.setPosition(jsonArray.getJSONObject(i).getJSONObject("snippet").getString("position"));
                    model.setThumbnail(jsonArray.getJSONObject(i).getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url"));
                    model.setVideoId(jsonArray.getJSONObject(i).getJSONObject("snippet").getJSONObject("resourceId").getString("videoId"));
                    list.add(model);
                } catch (Exception e) {
                    Utility.logcat("Exception-inside Loop: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            Utility.logcat("Exception: " + e.getMessage());
        }
        return list;
    }
}
