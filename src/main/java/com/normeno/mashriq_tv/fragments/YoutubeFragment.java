/*
 * Shows the videos of one YouTube playlist. onCreateView reads the playlist id, title and fromList
 * flag from its arguments, binds the views and hides the search and refresh buttons. It registers
 * with MainActivity for live TV and back presses, then starts GetDataFromYoutube if the device is
 * online. That task fetches JSON off the main thread, then getData parses it and
 * YoutubeListAdapter displays it. Tapping a row opens YoutubeItemPlayActivity with that video's
 * id. The back handler puts a fresh HomeFragment in place.
 */
package com.normeno.mashriq_tv.fragments;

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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvero.belvero.MainActivity;
import com.belvero.belvero.PlayLiveAsync;
import com.belvero.belvero.R;
import com.belvero.belvero.RestClient;
import com.belvero.belvero.YoutubeItemPlayActivity;
import com.normeno.mashriq_tv.adapters.YoutubeListAdapter;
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
    String playlistId;
    TextView title;
    String programTitle;
    FrameLayout listItemsLayouts;
    boolean fromList = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube, container, false);
        // Arguments must be set before the view is created; HomeFragment supplies id, title and
        // fromList.
        playlistId = getArguments().getString("id");
        programTitle = getArguments().getString("title");
        fromList = getArguments().getBoolean("fromList");
        // programTitle must be read first because init writes it into the heading.
        init(view);
        removeButtons();
        ((MainActivity) getActivity()).setOnLiveTVClickListener(this);
        // When offline only a toast appears; the progress bar stays visible because only
        // onPostExecute hides it.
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
    }

    private void removeButtons() {
        // Each lookup assumes the custom action bar view contains the search, refresh and liveTV
        // elements.
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().getCustomView().findViewById(R.id.searchButton).setVisibility(View.GONE);
            getActivity().getActionBar().getCustomView().findViewById(R.id.refreshButton).setVisibility(View.GONE);
            getActivity().getActionBar().getCustomView().findViewById(R.id.liveTV).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void doBack() {
        Fragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMusic", false);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getFragmentManager();
        // No back stack entry is added, so this replace cannot itself be reversed with back.
        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    @Override
    public void onLiveTvClicked() {
        new PlayLiveAsync(getActivity()).execute();
    }

    private class GetDataFromYoutube extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Runs on a worker thread; an IOException yields null, which onPostExecute reports as
            // a failure.
            try {
                RestClient restClient = new RestClient();
                return restClient.getResponse(YoutubeConfig.getURI(playlistId));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // The request can finish after the fragment has been removed; returning early avoids
            // touching views with no attached activity.
            if (!isAdded()) return;
            pb.setVisibility(View.GONE);
            // The list is final so the click listener below can capture it.
            final ArrayList<YoutubeModel> list;
            if (data != null) {
                list = getData(data);
                playlistItems.setAdapter(new YoutubeListAdapter(getActivity(), list));
                playlistItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), YoutubeItemPlayActivity.class);
                        // The position indexes the same list given to the adapter, so each tapped
                        // row maps to its own video id.
                        intent.putExtra("videoId", list.get(position).getVideoId());
                        startActivity(intent);
                    }
                });
            } else {
                Utility.Toast(getActivity(), "Something went wrong!");
            }
        }
    }


    /**
     * Reads the response's "items" array and builds one model per item from its snippet: title,
     * description, position, thumbnails.high.url and resourceId.videoId. An item missing any field
     * is logged and skipped while the others are kept. For example, if 3 items come back and the
     * second has no high thumbnail, the result holds 2 models, and row 1 shows the third item. A
     * failure before the loop returns an empty list, never null.
     */
    private ArrayList<YoutubeModel> getData(String data) {
        ArrayList<YoutubeModel> list = new ArrayList<>();
        try {
            JSONArray items = new JSONObject(data).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                try {
                    YoutubeModel model = new YoutubeModel();
                    model.setTitle(items.getJSONObject(i).getJSONObject("snippet").getString("title"));
                    model.setDesc(items.getJSONObject(i).getJSONObject("snippet").getString("description"));
                    // getString also accepts a numeric position and returns it as text.
                    model.setPosition(items.getJSONObject(i).getJSONObject("snippet").getString("position"));
                    model.setThumbnail(items.getJSONObject(i).getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url"));
                    model.setVideoId(items.getJSONObject(i).getJSONObject("snippet").getJSONObject("resourceId").getString("videoId"));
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
