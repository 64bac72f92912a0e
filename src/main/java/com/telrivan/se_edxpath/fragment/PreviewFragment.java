/*
 * Shows a list of cover images in a horizontal strip, with two close controls that each end the
 * host activity. The image list goes in through newInstance as fragment arguments, so it survives
 * recreation, and onCreate reads it back before onCreateView hands it to the adapter.
 */
package com.telrivan.se_edxpath.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.banner.adapter.PreviewAdapter;

import java.util.ArrayList;

public class PreviewFragment extends Fragment {

    private ArrayList<String> covers;

    /**
     * Use this factory rather than the constructor, since onCreate reads "covers" from the
     * arguments and expects them to be set.
     */
    public static PreviewFragment newInstance(ArrayList<String> covers) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("covers", covers);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list read here is the one the adapter receives in onCreateView.
        covers = getArguments().getStringArrayList("covers");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_preview, container, false);
        RecyclerView recycler_view = (RecyclerView) v.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recycler_view.setAdapter(new PreviewAdapter(getActivity(), covers));
        RelativeLayout relatClose = (RelativeLayout) v.findViewById(R.id.relatClose);
        // The close area and the close text both run the same action, finishing the whole activity
        // rather than just removing this fragment.
        relatClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView txtClose = (TextView) v.findViewById(R.id.txtClose);
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return v;
    }
}
