/*
 * Shows a grid of program images. Each image gets a listener bound to a fixed playlist id and
 * display title. A click replaces the activity's frame_container with a YoutubeFragment that
 * receives those values as arguments, and the transaction is pushed onto the back stack. The
 * fragment also registers itself with MainActivity as the live TV handler and shows the action
 * bar's live TV button. Pressing that button runs PlayLiveAsync.
 */
package com.normeno.mashriq_tv.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvero.belvero.MainActivity;
import com.belvero.belvero.PlayLiveAsync;
import com.belvero.belvero.R;
import com.belvero.belvero.fragments.YoutubeFragment;

public class HomeFragment extends Fragment implements MainActivity.OnLiveTV {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view is not attached here; the framework attaches
        // the returned view itself.
        View view = inflater.inflate(R.layout.programs_grid, null);
        ImageView secondInning = (ImageView) view.findViewById(R.id.secondInning);
        ImageView aurAurKy = (ImageView) view.findViewById(R.id.auraurky);
        ImageView shariat = (ImageView) view.findViewById(R.id.shariat);
        ImageView drondKorba = (ImageView) view.findViewById(R.id.drondKorba);
        ImageView hiTea = (ImageView) view.findViewById(R.id.hiTea);
        ImageView daNakhy = (ImageView) view.findViewById(R.id.daNakhy);
        ImageView hrKhabarYoNazar = (ImageView) view.findViewById(R.id.harKhabarYouNazar);
        ImageView daPankhwar = (ImageView) view.findViewById(R.id.daPankhwar);
        ImageView solah = (ImageView) view.findViewById(R.id.solah);
        // Each listener keeps its own id and title; YoutubeFragment reads the id to build its
        // request URI and shows the title as the heading.
        secondInning.setOnClickListener(new MyProgramsClickListener("PLmoPvlRSjX9r2o3iNrZCylj1PTzLObKCW", "Second " +
                "Inning"));
        aurAurKy.setOnClickListener(new MyProgramsClickListener("PLmoPvlRSjX9pkBB92E2dOOJNltcUu5H21", "Aur Orakay"));
        shariat.setOnClickListener(new MyProgramsClickListener("PLmoPvlRSjX9oFtYUDGwWEKDZYMDMHXJu4", "Shariat Pa " +
                "Panra Kay"));
        drondKorba.setOnClickListener(new MyProgramsClickListener("PLmoPvlRSjX9rHRyR9VxvMU22B9m09TYMq", "Drund Korba"));
        hiTea.setOnClickListener(new MyProgramsClickListener("PLmoPvlRSjX9rBG9ZijosmMADfDq5ybdky", "Hi Tea"));
        daNakhy.setOnClickListener(new MyProgramsClickListener("PLmoPvlRSjX9qkLMm-y9F3zFYOo0M3GPMj", "Da Nakhy Menz"));
        daPankhwar.setOnClickListener(new MyProgramsClickListener("PLmoPvlRSjX9rd1IFRwEX9Dz7GZZJG52_1", "Pa Khabar " +
                "Yo Nazar"));
        hrKhabarYoNazar.setOnClickListener(new MyProgramsClickListener("PLmoPvlRSjX9qAVulnsZdj3qossDZSzByp", "Da Pekhwar Ghag"));
        solah.setOnClickListener(new MyProgramsClickListener("PLmoPvlRSjX9q59lFteG8S8OUxV0R_HWZw", "Solah"));

        // Registration runs after the views are set up, each time the view is created, so the
        // latest HomeFragment instance handles live TV clicks.
        init(view);
        return view;
    }

    private void init(View view) {
        ((MainActivity) getActivity()).setOnLiveTVClickListener(this);
        // The button is found through the action bar's custom view, so that custom view must
        // contain a liveTV element.
        if (getActivity()!=null && getActivity().getActionBar()!=null)
            getActivity().getActionBar().getCustomView().findViewById(R.id.liveTV).setVisibility(View.VISIBLE);
    }

    /**
     * MainActivity calls this once this fragment is registered through setOnLiveTVClickListener in
     * init.
     */
    @Override
    public void onLiveTvClicked() {
        // A new task is made on each click because an AsyncTask instance can be executed only
        // once.
        new PlayLiveAsync(getActivity()).execute();
    }

    /**
     * An inner, non-static class, so onClick can reach the enclosing fragment's getActivity().
     */
    private class MyProgramsClickListener implements View.OnClickListener {
        String id;
        String title;

        public MyProgramsClickListener(String id, String title) {
            this.id = id;
            this.title = title;
        }

        @Override
        public void onClick(View v) {

            Fragment fragment = new YoutubeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("title", title);
            // YoutubeFragment reads this flag into its fromList field.
            bundle.putBoolean("fromList", false);
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            // The back stack entry is named after the playlist id, so a back press reverses the
            // replace and brings the grid back.
            fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(id).commit();
        }
    }

}
