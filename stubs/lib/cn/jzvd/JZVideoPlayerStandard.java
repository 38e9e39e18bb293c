// Stand-in for JiaoZi's JZVideoPlayerStandard (6.2.12 is built on the old support library): a
// VideoView with a cover image and a play button. No fullscreen, so the orientation and Wi-Fi
// settings are kept and ignored.
package cn.jzvd;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

public class JZVideoPlayerStandard extends FrameLayout {

    public static boolean WIFI_TIP_DIALOG_SHOWED = false;
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    // The player that started last; the static calls act on it.
    private static JZVideoPlayerStandard current;

    public ImageView thumbImageView;
    public ImageView startButton;
    private final VideoView videoView;
    private String url;

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView = new ImageView(context);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(v -> startVideo());
        videoView.setOnCompletionListener(mp -> showControls(true));
    }

    // screen and objects (normal/fullscreen, title) are not used by this player.
    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        showControls(true);
    }

    private void startVideo() {
        if (url == null) {
            return;
        }
        if (current != null && current != this) {
            releaseAllVideos();
        }
        current = this;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        showControls(false);
    }

    private void showControls(boolean show) {
        thumbImageView.setVisibility(show ? View.VISIBLE : View.GONE);
        startButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static void goOnPlayOnResume() {
        if (current != null && !current.videoView.isPlaying()) {
            current.videoView.start();
        }
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.videoView.stopPlayback();
            current.showControls(true);
            current = null;
        }
    }
}
