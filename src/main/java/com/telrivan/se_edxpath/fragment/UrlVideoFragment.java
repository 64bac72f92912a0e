/*
 * Shows a titled video streamed from a URL, with a back button that hands control to the host
 * activity. newInstance packs message, url and title into the arguments bundle, and onCreate reads
 * them back into fields. onViewCreated then binds the title, sets the video path and configures
 * the player. onCreate also adds an option to the default options of
 * VideoPlayerController.getInstance(). Because the fragment lifecycle always runs onCreate before
 * onViewCreated, that option is in place before the VideoView is set up.
 */
package com.telrivan.se_edxpath.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telrivan.se_edxpath.R;
import com.telrivan.videoplayer.Option;
import com.telrivan.videoplayer.VideoPlayerController;
import com.telrivan.videoplayer.VideoView;

public class UrlVideoFragment extends Fragment {
    public static final String KEY_MESSAGE      = "message";
    public static final String KEY_URL        = "number";
    public static final String KEY_TITLE = "title";
    private String message;
    private String url;
    private String title;
    private int aspectRatio=0;

    /**
     * The values go into the arguments bundle rather than fields because the framework re-creates
     * fragments through the no-arg constructor and restores only the arguments.
     */
    public static UrlVideoFragment newInstance(String message, String url, String title) {
        UrlVideoFragment fragment = new UrlVideoFragment();

        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_URL, url);
        args.putString(KEY_TITLE, title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, as when the fragment is built without newInstance, message, url and
        // title all stay null.
        if (arguments != null) {
            message = arguments.getString(KEY_MESSAGE);
            url = arguments.getString(KEY_URL);
            title = arguments.getString(KEY_TITLE);

        }
        // This runs on every onCreate, including re-creation, and adds to the defaults from the
        // controller's getInstance() rather than to a single player.
        VideoPlayerController.getInstance().getDefaultOptions().addOption(Option.create(1, "multiple_requests", Long.valueOf(1)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        ImageView btnBack = (ImageView) view.findViewById(R.id.btn_back);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText(title);

        // FIND THE VIEW
        VideoView videoView = (VideoView) view.findViewById(R.id.video_view);

        // STREAM YOUR OWN VIDEO
        videoView.setVideoPath(url);

        // CHOOSE ASPECT RATIO
        aspectRatio=1;
        // The field is set to 1 just before use, so its initial 0 is never passed to the player.
        videoView.getPlayer().setAspectRatio(aspectRatio);

        videoView.getVideoInfo().setShowControls(true);


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes to the host activity's back handling instead of the fragment
                // removing itself.
                getActivity().onBackPressed();
            }
        });
    }
}
