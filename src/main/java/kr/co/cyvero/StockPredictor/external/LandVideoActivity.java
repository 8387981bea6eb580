/*
 * Shows a full-screen video for the URL passed in the intent, covering it with a placeholder image
 * and a loading dialog until playback is under way. onCreate reads the extras, normalizes the
 * image URL and builds a Handler. onResume binds the views, wires the play, stop and close buttons
 * and the video's play/pause callbacks, then starts a once-a-second poll through that Handler. The
 * poll, updatePlayback(), clears the loading views and re-posts itself until playback passes half
 * a second. The live flag starts from the extras, is then flipped by play and pause, and decides
 * the stop button's visibility.
 */
package kr.co.cyvero.StockPredictor.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import axis.form.customs.AxVideoViewEx;

import app.dialog.util.ProgressDialog2;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.NetworkImageView;

import kr.co.cyvero.StockPredictor.R;

public class LandVideoActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener {

    /**
     * Intent extra keys read in onCreate: a boolean flag and two URLs.
     */
    public static final String LIVE = "LIVE";
    public static final String VIDEO_URL = "VIDEO_URL";
    public static final String IMAGE_URL = "IMAGE_URL";

    /**
     * Message codes dispatched by the Handler built in onCreate.
     */
    private static final int MSG_HIDE_STOP = 1;
    private static final int MSG_UPDATE_PROGRESS = 2;
    private static final int HIDE_DELAY_MS = 2000;
    /**
     * Interval between polls of updatePlayback(), in milliseconds.
     */
    private static final int MESSAGE_DELAY_MS = 1000;

    /**
     * Placeholder images. onCreate and the message-view logic compare imageUrl against them as
     * exact strings.
     */
    private static final String LOADING_IMAGE_URL = "http://image.videoportal.example/static/images/mobile/app/thumb_960_540_loading.jpg";
    private static final String DEFAULT_IMAGE_URL = "http://image.videoportal.example/static/images/mobile/app/thumb_960_540_ggc.jpg";
    private static final String BANNER_GIF_URL    = "http://www.videoportal.example/images/banner/thumb_120_72_ggc.gif";

    /**
     * Starts from the LIVE extra; play later sets it, and stop or pause clears it.
     */
    private boolean live = false;
    private String imageUrl = "";
    private String videoUrl = "";

    private RelativeLayout layout = null;
    private AxVideoViewEx videoView = null;
    private PlaybackController mediaController = null;
    private NetworkImageView imageView = null;
    private Button playButton = null;
    private Button stopButton = null;
    private Button extendButton = null;
    private TextView messageView = null;
    private ProgressBar progressBar = null;
    private ProgressDialog2 loadingDialog = null;
    private Handler handler = null;
    /**
     * Polls counted since the last reset; reaching ten dismisses the loading dialog.
     */
    private int idleTicks = 0;

    /**
     * Media controller that shows the stop button together with its own controls, and hides it
     * with them, while live is true.
     */
    public class PlaybackController extends MediaController implements MediaPlayer.OnPreparedListener {

        public PlaybackController(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public PlaybackController(Context context, boolean useFastForward) {
            super(context, useFastForward);
        }

        public PlaybackController(Context context) {
            super(context);
        }

        @Override
        public void hide() {
            super.hide();

            if (stopButton != null && live) {
                stopButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Feeds buffering progress into the activity's progress bar.
            mediaPlayer.setOnBufferingUpdateListener(LandVideoActivity.this);
        }

        @Override
        public void show(int timeout) {
            super.show(timeout);

            if (stopButton != null && live) {
                stopButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (progressBar != null) {
            progressBar.setProgress(percent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        // The URL extras are read through toString(), so their values are expected to be non-null;
        // unknown keys are ignored.
        Intent intent = new Intent(getIntent());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (key.equals(LIVE)) {
                    live = extras.getBoolean(key);
                } else if (key.equals(IMAGE_URL)) {
                    imageUrl = extras.get(key).toString();
                } else if (key.equals(VIDEO_URL)) {
                    videoUrl = extras.get(key).toString();
                }
            }
        }

        if (imageUrl != null) {
            imageUrl = imageUrl.trim();

            // Drop anything after the ".gif" extension
            if (imageUrl.contains(".gif")) {
                // For example, "a.gif?s=1" finds ".gif" at index 1 and keeps the first 5
                // characters, "a.gif".
                int index = imageUrl.indexOf(".gif");
                imageUrl = imageUrl.substring(0, index + 4);
            }

            // When not live, the banner GIF is swapped for the default image, the default image is
            // kept, and any other URL becomes the loading image.
            if (live == false) {
                if (imageUrl.equals(BANNER_GIF_URL)) {
                    imageUrl = DEFAULT_IMAGE_URL;
                } else if (imageUrl.equals(DEFAULT_IMAGE_URL) == false) {
                    imageUrl = LOADING_IMAGE_URL;
                }
            }
        }

        // Created on the main thread, so messages are handled there and may touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_HIDE_STOP:
                        if (stopButton != null) {
                            stopButton.setVisibility(View.GONE);
                        }
                        break;

                    case MSG_UPDATE_PROGRESS:
                        // updatePlayback() re-posts this message itself, forming the polling
                        // chain.
                        updatePlayback();
                        break;

                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling the handler stops updatePlayback() from re-posting. A poll already queued finds
        // videoView null and does nothing further.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        layout = null;
        videoView = null;
        mediaController = null;
        imageView = null;
        playButton = null;
        stopButton = null;
        extendButton = null;
        messageView = null;
        progressBar = null;
        loadingDialog = null;
        handler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Views are looked up and rewired on every resume, so the loading cycle restarts each time
        // the activity returns to the foreground.
        layout = (RelativeLayout) findViewById(R.id.lyLayout);

        videoView = (AxVideoViewEx) findViewById(R.id.vwVideo);

        if (videoView != null) {
            Uri video = Uri.parse(videoUrl);

            videoView.pause();
            videoView.setVideoURI(video);
            // Once prepared, playback starts and buffering progress goes to the progress bar.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (videoView != null) {
                        videoView.start();
                    }
                    mp.setOnBufferingUpdateListener(LandVideoActivity.this);
                }
            });

            videoView.setPlayPauseListener(new AxVideoViewEx.PlayPauseListener() {
                @Override
                public void onPlay() {
                    // Acts only on a change from not-live, so repeated play callbacks do not
                    // restart the loading cycle.
                    if (live == false) {
                        live = true;

                        playButton.setVisibility(View.GONE);

                        if (progressBar != null) {
                            progressBar.setProgress(0);
                            progressBar.setVisibility(View.GONE);
                        }

                        // updatePlayback() nulls the dialog after dismissing it, so it may need
                        // recreating here.
                        if (loadingDialog == null) {
                            loadingDialog = new ProgressDialog2(LandVideoActivity.this);
                        }
                        loadingDialog.show();

                        idleTicks = 0;

                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, MESSAGE_DELAY_MS);
                        }
                    }
                }

                @Override
                public void onPause() {
                    // Mirrors the stop button's handler: the play button and the placeholder image
                    // come back.
                    if (live) {
                        live = false;

                        playButton.setVisibility(View.VISIBLE);
                        stopButton.setVisibility(View.GONE);

                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // A new controller is built on each resume and attached only when live is false at this
        // point.
        mediaController = new PlaybackController(this);
        mediaController.setMediaPlayer(videoView);
        mediaController.setAnchorView(videoView);
        mediaController.setEnabled(true);

        videoView.setMediaController(live ? null : mediaController);

        imageView = (NetworkImageView) findViewById(R.id.ivImage);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Loaded through the image loader from VolleySingleton.
        imageView.setImageUrl(imageUrl, VolleySingleton.getImageLoader());

        playButton = (Button) findViewById(R.id.btPlay);
        // Hidden at first; stop and pause make it visible again.
        playButton.setVisibility(View.GONE);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts playback and repeats the loading cycle that onResume begins: dialog
                // shown, counter reset, first poll posted.
                videoView.start();
                mediaController.show(0);

                live = true;

                playButton.setVisibility(View.GONE);

                if (live == false) {
                    if (imageUrl.equals(BANNER_GIF_URL)) {
                        messageView.setVisibility(View.VISIBLE);
                    } else if (imageUrl.equals(DEFAULT_IMAGE_URL) == false) {
                        messageView.setVisibility(View.GONE);
                    }
                } else {
                    messageView.setVisibility(View.GONE);
                }

                if (progressBar != null) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                }

                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog2(LandVideoActivity.this);
                }
                loadingDialog.show();

                idleTicks = 0;

                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, MESSAGE_DELAY_MS);
                }
            }
        });

        stopButton = (Button) findViewById(R.id.btStop);
        stopButton.setVisibility(View.GONE);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses playback and restores the play button and placeholder image. Clearing
                // live makes the controller stop showing this button.
                videoView.pause();
                mediaController.show(0);

                live = false;

                playButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);

                imageView.setVisibility(View.VISIBLE);
            }
        });

        extendButton = (Button) findViewById(R.id.btExtend);
        extendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity, which leads to onDestroy releasing the views and the
                // handler.
                finish();
            }
        });

        messageView = (TextView) findViewById(R.id.tvMessage);
        // When live is false and the image is the default one, neither branch applies and the
        // layout's own visibility stands.
        if (live == false) {
            if (imageUrl.equals(BANNER_GIF_URL)) {
                messageView.setVisibility(View.VISIBLE);
            } else if (imageUrl.equals(DEFAULT_IMAGE_URL) == false) {
                messageView.setVisibility(View.GONE);
            }
        } else {
            messageView.setVisibility(View.GONE);
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Stays hidden, while buffering updates still set its progress.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);

        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog2(LandVideoActivity.this);
        }
        // Shown until updatePlayback() dismisses it, either when playback passes 500 ms or after
        // ten polls.
        loadingDialog.show();

        idleTicks = 0;

        if (handler != null) {
            // First poll of the chain; the activity keeps no separate timer.
            handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, MESSAGE_DELAY_MS);
        }
    }

    // Polled once a second: hides the loading views once playback has passed 500 ms,
    // or after ten polls without progress.
    private void updatePlayback() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                // Position is in milliseconds. At a poll reporting 600, the loading views are
                // cleared and the method returns without re-posting, which ends the chain.
                if (videoView.getCurrentPosition() > 500) {
                    idleTicks = 0;

                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                    if (messageView != null) {
                        messageView.setVisibility(View.GONE);
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = null;

                    return;
                }

                // Playing but not yet past 500 ms: on the poll that brings the count to ten, about
                // ten seconds in, the dialog is dismissed while the placeholder stays, and polling
                // continues.
                idleTicks++;

                if (idleTicks >= 10) {
                    idleTicks = 0;

                    if (messageView != null) {
                        messageView.setVisibility(View.GONE);
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = null;
                }

                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, MESSAGE_DELAY_MS);
                }
            } else {
                // Not playing: the placeholder is shown, the dialog goes after ten polls, and
                // polling continues.
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }

                idleTicks++;

                if (idleTicks >= 10) {
                    idleTicks = 0;

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = null;
                }

                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, MESSAGE_DELAY_MS);
                }
            }
        } else {
            // With no video view, as after onDestroy, nothing is re-posted and the chain ends.
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
