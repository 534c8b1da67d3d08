/*
 * Builds the launcher activity, found by reflection from the package's launch intent, under
 * Robolectric with native graphics, and waits through Backend.waitFor until the notice list and
 * banner both have adapters, then two seconds more. collect walks the decor view's tree for its
 * texts. The same tree is then measured and laid out at 1080×1920 before it is drawn into a
 * bitmap, since drawing uses the bounds those two steps set.
 */
package com.gardara.etc_android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start example: launches the manifest's launcher activity as the launcher would, against the server named by
 * etc.server, waits for the home screen's loads, prints the texts on the screen and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage gives null when the manifest has no launcher activity, and the
        // next line then fails on getComponent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // After setup(), windowFocusChanged(true) tells the activity that its window has focus, as
        // a real launch would.
        final Activity activity = Robolectric.buildActivity(main, launch).setup().windowFocusChanged(true).get();
        final ListView notices = (ListView) activity.findViewById(R.id.lv_main);
        final RollPagerView banner = (RollPagerView) activity.findViewById(R.id.rollviewpager_main);
        Backend.waitFor(() -> notices.getAdapter() != null && banner.getViewPager().getAdapter() != null);
        // The deadline is computed once, so the condition below turns true only after two seconds
        // of waiting, which leaves time for images to load.
        long imagesLoaded = System.currentTimeMillis() + 2000;
        Backend.waitFor(() -> System.currentTimeMillis() > imagesLoaded);
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("Home screen texts:\n" + texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 is ignored, since PNG is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks pre-order, depth first. A view that is not VISIBLE (INVISIBLE or GONE) is skipped with
     * its whole subtree, and empty TextViews add nothing, so each line is one shown text.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
