/*
 * Drives a full launch of the app under Robolectric and prints what each screen shows. It prepares
 * Device, builds SplashActivity from a launcher intent and lets 5000 ms pass. It then builds
 * MainActivity from the intent the splash asked to start and waits for its content. Finally it
 * selects four bottom-navigation items in turn and prints after each. There are no assertions: the
 * output on standard out is the result, and the run fails only if a step throws.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zensarel.fmradio.R;
import com.zensarel.fmradio.ui.activities.MainActivity;
import com.zensarel.fmradio.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import device.Device;

/**
 * The start command (see README): launches SplashActivity as the launcher would, under
 * Robolectric with the stand-in directory server and the device's media part, and prints the
 * activity that shows and its texts, then the same for each bottom-navigation page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.start();
        Device.installProviders();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and its first main-thread work is queued before anything is printed.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        show(splash, "launch");
        Device.advance(5000);
        // Robolectric records a started activity instead of launching it; getNextStartedActivity
        // hands back that recorded intent, so MainActivity must be built from it by hand here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The wait ends once the whole window shows more than 12 texts, that is 13 or more.
        Device.waitFor(() -> Device.texts(main.getWindow().getDecorView()).size() > 12);
        show(main, "start");
        BottomNavigationView navigation = main.findViewById(R.id.id_bottom_navigation_view);
        // The pages are visited in this order, and each printed heading uses the selected menu
        // item's title.
        for (int id : new int[]{R.id.menu_favorites, R.id.menu_recent, R.id.menu_settings, R.id.menu_countries}) {
            navigation.setSelectedItemId(id);
            Device.waitFor(() -> false);
            Device.advance(1000);
            show(main, "page " + navigation.getMenu().findItem(id).getTitle());
        }
    }

    /** Main's toolbar, the page the pager is on, and the bottom navigation. */
    private static void show(MainActivity main, String when) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // FragmentPagerAdapter tags each fragment it adds as android:switcher:<pager
        // id>:<position>, which finds the fragment of the current page without holding the
        // adapter.
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem());
        System.out.println("== " + when + ": MainActivity, page " + pager.getCurrentItem() + " (" + page.getClass().getSimpleName() + ")");
        // Only the toolbar, the current page and the bottom navigation are gathered, in that
        // order, so pages the pager keeps alive off screen are not printed.
        List<String> texts = new ArrayList<>(Device.texts(main.findViewById(R.id.toolbar)));
        texts.addAll(Device.texts(page.requireView()));
        texts.addAll(Device.texts(main.findViewById(R.id.id_bottom_navigation_view)));
        // Newlines are replaced so that each text prints on one indented line.
        for (String text : texts) System.out.println("   " + text.replace('\n', ' '));
    }

    /**
     * Overload resolution picks this form for splash, whose static type is Activity, and the
     * MainActivity form for main. This form prints the whole decor view.
     */
    private static void show(Activity activity, String when) {
        System.out.println("== " + when + ": " + activity.getClass().getSimpleName());
        for (String text : Device.texts(activity.getWindow().getDecorView())) System.out.println("   " + text.replace('\n', ' '));
    }
}
