/*
 * Builds its whole UI in code as a black FrameLayout that stacks the texture view, a spinner, an
 * error text and a bottom control bar, and hands playback to one Player wired to the texture's
 * surface events. The Player reports each state change through onPlayerStateChanged, which works
 * out every overlay's visibility from the Player's flags instead of tracking them here. Attaching
 * to a window registers the view with VideoPlayerController, which calls setFullScreen on Back and
 * rotation; detaching releases the MediaPlayer, and attaching again reopens the remembered path.
 */
package com.telrivan.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A video player view for layouts: give it a path with setVideoPath and it prepares and plays it
 * on an AspectTextureView, with a spinner while loading and a control bar (play/pause, position)
 * shown on taps when getVideoInfo().setShowControls(true). The views are built in code. It pauses
 * when its window is hidden and releases its MediaPlayer when it leaves the window, since the
 * screens using it have no lifecycle hooks for it.
 */
public class VideoView extends FrameLayout implements View.OnClickListener {
    /**
     * Milliseconds the control bar stays up during playback before hideControls removes it.
     */
    private static final int CONTROLS_TIMEOUT = 3000;
    /**
     * Milliseconds between refreshes of the seek bar and time text while the bar is visible and
     * the video is playing.
     */
    private static final int PROGRESS_INTERVAL = 500;

    private final VideoInfo videoInfo;
    private final AspectTextureView textureView;
    private final Player player;
    private final ProgressBar loading;
    private final TextView message;
    private final LinearLayout controls;
    private final ImageButton playButton;
    private final SeekBar seekBar;
    private final TextView timeText;

    /**
     * Remembered so onAttachedToWindow can reopen it after a detach released the player.
     */
    private String videoPath;
    private boolean fullScreen;
    /**
     * Parallel lists: entry i of hiddenVisibilities is the visibility that entry i of hiddenViews
     * had before full screen, so going inline restores INVISIBLE views as INVISIBLE.
     */
    private final List<View> hiddenViews = new ArrayList<>();
    private final List<Integer> hiddenVisibilities = new ArrayList<>();

    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            controls.setVisibility(GONE);
        }
    };

    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            showProgress();
            // Keeps ticking only while the bar is visible and the video moves.
            if (controls.getVisibility() == VISIBLE && player.isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        // A copy, so changing this view's options or control setting leaves the shared defaults
        // and other views alone.
        videoInfo = new VideoInfo(VideoPlayerController.getInstance().getDefaultOptions());

        textureView = new AspectTextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The Player needs the texture view both as its display and as the source of surface
        // events, so it is built after it.
        player = new Player(this, textureView);
        textureView.setSurfaceTextureListener(player);

        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setText("Cannot play this video");
        message.setVisibility(GONE);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        controls = new LinearLayout(context);
        controls.setOrientation(LinearLayout.HORIZONTAL);
        controls.setGravity(Gravity.CENTER_VERTICAL);
        // The 0x99 alpha makes the bar translucent black over the picture.
        controls.setBackgroundColor(0x99000000);
        controls.setVisibility(GONE);
        playButton = new ImageButton(context);
        playButton.setBackground(null);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(this);
        controls.addView(playButton);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeks only when the finger lifts, not on every drag step; progress is in
                // milliseconds because showProgress sets the maximum to the duration.
                player.seekTo(bar.getProgress());
            }
        });
        // Zero width with weight 1 lets the seek bar take all the space left beside the button and
        // the time.
        controls.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        controls.addView(timeText);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // A tap anywhere else on the view shows or hides the control bar.
        setOnClickListener(this);
    }

    /**
     * Plays the given path or URL; null plays nothing.
     */
    public void setVideoPath(String path) {
        videoPath = path;
        // Opening releases any earlier media first, so calling this again switches videos.
        player.open(path, videoInfo.getOptions());
    }

    public Player getPlayer() {
        return player;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            // Before preparation both pause and start do nothing, so early taps on the button have
            // no effect.
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        } else if (controls.getVisibility() == VISIBLE) {
            controls.setVisibility(GONE);
        } else {
            showControls();
        }
    }

    /**
     * Called by the player on every state change (opened, prepared, paused, completed, failed).
     */
    void onPlayerStateChanged() {
        // Each overlay is recomputed from the player's flags every time, so the order of callbacks
        // cannot leave a stale spinner or message.
        loading.setVisibility(player.isPreparing() ? VISIBLE : GONE);
        message.setVisibility(player.isFailed() ? VISIBLE : GONE);
        playButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // The screen stays awake only while playing; pausing, completing or failing lets it sleep.
        setKeepScreenOn(player.isPlaying());
        // Prepared also covers paused and completed, so the bar shows on those changes as well,
        // when controls are enabled.
        if (player.isPrepared()) {
            showControls();
        }
    }

    private void showControls() {
        // With controls off, neither taps nor state changes ever show the bar.
        if (!videoInfo.isShowControls()) {
            return;
        }
        controls.setVisibility(VISIBLE);
        // Pending hides and refreshes are cancelled before restarting, so repeated taps neither
        // stack timers nor run two refresh loops.
        removeCallbacks(hideControls);
        removeCallbacks(updateProgress);
        // Runs once at once to fill the bar; it only reschedules itself while playing.
        updateProgress.run();
        // When paused, the bar stays until it is tapped away.
        if (player.isPlaying()) {
            postDelayed(hideControls, CONTROLS_TIMEOUT);
        }
    }

    private void showProgress() {
        int duration = player.getDuration();
        int position = player.getCurrentPosition();
        // The maximum is set before the progress so the position is not clamped to an older,
        // smaller maximum; both are 0 before preparation.
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        timeText.setText(formatTime(position) + " / " + formatTime(duration));
    }

    private static String formatTime(int msec) {
        // Truncates to whole seconds: 754000 ms gives 754 s, shown as 12:34; minutes are not
        // wrapped into hours, so 3725000 ms shows 62:05.
        int seconds = msec / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Full screen hides every view beside this one up to the window's content view, the action bar
     * and the status bar; inline restores them.
     */
    void setFullScreen(boolean full) {
        // Returning early on a repeated value keeps the lists from recording views that this view
        // already hid.
        if (full == fullScreen) {
            return;
        }
        fullScreen = full;
        Activity activity = findActivity(getContext());
        if (full) {
            View child = this;
            ViewParent parent = getParent();
            // Climbs one level per pass, hiding the siblings of the branch that holds this view,
            // and stops once that branch is the window's content view, so views above it are
            // untouched; it also stops at a parent that is not a ViewGroup.
            while (parent instanceof ViewGroup && child.getId() != android.R.id.content) {
                ViewGroup group = (ViewGroup) parent;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View sibling = group.getChildAt(i);
                    // Every other child is hidden, including ones already GONE, whose earlier
                    // visibility is still recorded.
                    if (sibling != child) {
                        hiddenViews.add(sibling);
                        hiddenVisibilities.add(sibling.getVisibility());
                        sibling.setVisibility(GONE);
                    }
                }
                child = group;
                parent = group.getParent();
            }
        } else {
            // Each recorded view gets back the exact visibility it had before.
            for (int i = 0; i < hiddenViews.size(); i++) {
                hiddenViews.get(i).setVisibility(hiddenVisibilities.get(i));
            }
            hiddenViews.clear();
            hiddenVisibilities.clear();
        }
        // A view whose context holds no Activity still hides its siblings but cannot change the
        // window flags or the action bar.
        if (activity != null) {
            if (full) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // Only AppCompat activities are asked for a support action bar.
            if (activity instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                if (actionBar != null) {
                    if (full) {
                        actionBar.hide();
                    } else {
                        actionBar.show();
                    }
                }
            }
        }
    }

    private static Activity findActivity(Context context) {
        // A view's context may wrap the Activity, so wrappers are unwrapped until one is found;
        // the result is null if the chain ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The most recently attached VideoView becomes the one that Back and rotation act on.
        VideoPlayerController.getInstance().setCurrent(this);
        // Coming back after a detach released the player: open the same path again.
        if (videoPath != null && !player.hasMedia() && !player.isFailed()) {
            // A path that failed before is not retried on reattach; only setVideoPath clears the
            // failure.
            player.open(videoPath, videoInfo.getOptions());
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // This only pauses; playback does not resume when the window shows again until play is
        // pressed.
        if (visibility != VISIBLE) {
            player.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending runnables are dropped so they do not touch the controls after the view leaves
        // the window.
        removeCallbacks(hideControls);
        removeCallbacks(updateProgress);
        // Restores the hidden views, the window flags and the action bar, so the screen is not
        // left stripped once the player is gone.
        setFullScreen(false);
        player.release();
        // clearCurrent only clears when this view is still the current one, so a newer attached
        // view stays registered.
        VideoPlayerController.getInstance().clearCurrent(this);
    }
}
