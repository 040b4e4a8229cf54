/*
 * Stand-in for the support library class that Glide 3.7 links against (support-v4 is not served;
 * the app itself uses AndroidX): only the members Glide names, so its classes load and verify.
 */
package android.support.v4.app;

import java.util.HashMap;
import java.util.Map;

public class FragmentManager {
    final Map<String, Fragment> added = new HashMap<>();

    public Fragment findFragmentByTag(String tag) {
        return added.get(tag);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }
}
