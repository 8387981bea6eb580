/*
 * Plays one audio source through a MediaPlayer that start() creates on first use and then prepares
 * in the background on an AsyncTask. When preparation succeeds, the task starts playback on the
 * main thread, provided stop() has not released the player meanwhile. stop() releases the player
 * and drops the task reference, and a later start() can launch a new preparation only after that.
 */
package kr.co.cyvero.StockPredictor.external;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import java.io.IOException;

public class AudioPlayer {

    private Context context = null;

    private PrepareTask prepareTask = null;
    private MediaPlayer player = null;
    private String source = null;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public boolean isPlaying() {
        return (player != null) ? player.isPlaying() : false;
    }

    public void start(String source) {
        // Null or blank input becomes an empty string; anything else is trimmed, so " a.mp3 "
        // becomes "a.mp3".
        this.source = ((source != null) && (source.trim().length() > 0)) ? source.trim() : "";

        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        if (prepareTask == null) {
            prepareTask = new PrepareTask();
            prepareTask.execute(this.source);
        }
    }

    public void stop() {
        source = "";

        if (prepareTask != null) {
            prepareTask = null;
        }

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    class PrepareTask extends AsyncTask<String, Void, Boolean> {

        public PrepareTask() {

        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean result = false;

            // Takes a snapshot of the player. If it is already null, nothing is configured, yet
            // the result is still true.
            MediaPlayer mp = player;

            try {
                if (mp != null) {
                    mp.setDataSource(params[0]);
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Stopping and resetting on completion returns the player to its idle
                            // state.
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                        }
                    });
                    mp.prepare();
                }

                result = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // Also checks the player, because stop() may have released it while preparation ran.
            if ((player != null) && aBoolean) {
                player.start();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
