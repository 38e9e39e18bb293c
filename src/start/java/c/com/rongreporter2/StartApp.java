package c.com.rongreporter2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs the app as its host does. With the backend replacement running, it
 * launches the package's launcher activity, taps agree, follows to MainActivity, waits for the
 * home tab's data and saves a PNG of each screen it reached.
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        backend.Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        idle(300);
        shot(start, "1-agreement");
        start.findViewById(R.id.queding).performClick();
        idle(1100);
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // network replies and images arrive in real time: run what is due, without moving the clock
        for (int i = 0; i < 500 && !homeShown(main); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shot(main, "2-home");
    }

    private static boolean homeShown(Activity main) {
        RecyclerView list = main.findViewById(R.id.time_recy);
        com.youth.banner.Banner<?, ?> banner = main.findViewById(R.id.banner);
        ViewGroup pages = banner == null ? null : (ViewGroup) banner.getViewPager2().getChildAt(0);
        return list != null && list.getChildCount() > 0 && pages != null && pages.getChildCount() > 0
                && ((ImageView) pages.getChildAt(0)).getDrawable() != null;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png").getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen " + activity.getClass().getSimpleName() + ": " + out);
    }
}
