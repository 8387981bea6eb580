/*
 * A VideoView that calls an optional PlayPauseListener after each start or pause. With no listener
 * set, it behaves like a plain VideoView.
 */
package axis.form.customs;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.VideoView;

public class AxVideoViewEx extends VideoView {

    /**
     * Holds only one listener; each call to setPlayPauseListener replaces it, and null turns
     * notifications off.
     */
    private PlayPauseListener mListener;

    public AxVideoViewEx(Context context) {
        super(context);
    }

    public AxVideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AxVideoViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void start() {
        super.start();
        if (mListener != null) {
            mListener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mListener != null) {
            mListener.onPause();
        }
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        mListener = listener;
    }

    public interface PlayPauseListener {
        void onPlay();
        void onPause();
    }
}
