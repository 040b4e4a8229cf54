package com.renranor.starofseaapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renranor.starofseaapp.view.HomeFragmentActivity_;
import com.renranor.starofseaapp.view.SplashActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start (README): with the stand-in servers running, opens the launcher (the start
 * screen) in Robolectric, the app's host here, follows it to the main screen, prints the texts
 * shown on both and writes target/first-screen.png. Not part of the test run: `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.freshShop();
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        System.out.println("Start screen: " + splash.getClass().getSimpleName());
        print(splash.getWindow().getDecorView());
        Intent[] next = new Intent[1];
        // One-element array because the lambda can only capture effectively final locals. Fails if
        // the start screen starts nothing within await's 10 seconds.
        TestSupport.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // Uses the very intent the start screen sent, so its extras reach the main screen.
        HomeFragmentActivity_ home = Robolectric.buildActivity(HomeFragmentActivity_.class, next[0]).setup().get();
        // Lets the home page's server replies arrive and show.
        long end = System.currentTimeMillis() + 3000;
        // Runs the looper for a fixed 3 seconds rather than until a condition. This must stay
        // under await's 10-second limit, or it throws.
        TestSupport.await(() -> System.currentTimeMillis() > end);
        View root = home.getWindow().getDecorView();
        // Lays the screen out again with the data that came in.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        System.out.println("First screen: " + home.getClass().getSimpleName());
        print(root);
        // The size comes from the layout above; w360dp-h720dp at xhdpi is a 720×1440 px screen.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Relative to the working directory; the target directory must exist, or FileOutputStream
        // throws.
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // A hidden or off-screen view is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
