/*
 * Stand-in for the support library class that Glide 3.7 links against (support-v4 is not served;
 * the app itself uses AndroidX): only the members Glide names, so its classes load and verify.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private final FragmentManager fragmentManager = new FragmentManager();

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }
}
