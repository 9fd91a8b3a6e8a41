/*
 * onCreate sets up the views, then starts a background thread that calls load to reuse or fetch
 * the cached file and build a Gif from it. The result goes back to the main thread through the
 * handler. There the loading view is hidden, and either the GIF is shown or an error toast
 * appears. The destroyed flag, set in onDestroy, is checked in that posted runnable, so a result
 * that arrives after the screen has closed leaves the views alone.
 */
package com.meltavex.concept.android.photo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.GifView;
import com.meltavex.concept.android.utils.gif.Gif;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plays the GIF at the "gifUrl" extra full screen. The file is downloaded once into the cache
 * directory; a tap closes the screen.
 */
public class GifViewerActivity extends Activity {
    private GifView gifView;
    private View loadingView;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * loader thread run there.
     */
    private final Handler handler = new Handler();
    /**
     * Set in onDestroy; once it is true, the posted result is dropped.
     */
    private volatile boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_gif_view);
        gifView = (GifView) findViewById(R.id.gif_preview);
        loadingView = findViewById(R.id.gif_loading);
        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final String url = getIntent().getStringExtra("gifUrl");
        // A missing or empty URL closes the screen before any thread is started.
        if (url == null || url.length() == 0) {
            finish();
            return;
        }
        new Thread("GifViewer") {
            @Override
            public void run() {
                final Gif gif = load(url);
                handler.post(new Runnable() {
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        // A failed download, or a Gif with no frames, ends in a toast. The screen
                        // stays open with the loading view hidden.
                        if (gif == null || gif.getFrameCount() == 0) {
                            Toast.makeText(GifViewerActivity.this, R.string.photoviewer_image_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        gifView.setGif(gif);
                    }
                });
            }
        }.start();
    }

    private Gif load(String url) {
        File dir = new File(getCacheDir(), "gif");
        dir.mkdirs();
        // The cache name is the hex of the URL's hash code; for a hash of -1 the file is
        // ffffffff.gif.
        File file = new File(dir, Integer.toHexString(url.hashCode()) + ".gif");
        // An empty file counts as absent, so a zero-length leftover is downloaded again.
        if (!file.exists() || file.length() == 0) {
            // The bytes go to a .tmp file that is renamed only after the copy finishes, so the
            // final name never points at a partial download.
            File tmp = new File(dir, file.getName() + ".tmp");
            HttpURLConnection conn = null;
            InputStream in = null;
            FileOutputStream out = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                in = conn.getInputStream();
                out = new FileOutputStream(tmp);
                byte[] b = new byte[8192];
                // The loop stops when read returns -1 at the end of the stream.
                for (int n; (n = in.read(b)) > 0;) {
                    out.write(b, 0, n);
                }
                // The streams are closed before the rename so all bytes are written; the closes in
                // the finally block then have no further effect.
                out.close();
                in.close();
                if (!tmp.renameTo(file)) {
                    return null;
                }
            } catch (Exception e) {
                // Any failure deletes the partial .tmp file, so the next attempt starts from
                // nothing.
                tmp.delete();
                return null;
            } finally {
                if (out != null) {
                    try { out.close(); } catch (Exception ignored) { }
                }
                if (in != null) {
                    try { in.close(); } catch (Exception ignored) { }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        // Reached both for a cached file and for a fresh download; the Gif is built from the file
        // path on the loader thread.
        return new Gif(file.getAbsolutePath());
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        gifView.stopAnimation();
        super.onDestroy();
    }
}
