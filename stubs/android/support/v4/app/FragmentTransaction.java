/*
 * Stand-in for the support library class that Glide 3.7 links against (support-v4 is not served;
 * the app itself uses AndroidX): only the members Glide names, so its classes load and verify.
 */
package android.support.v4.app;

public class FragmentTransaction {
    private final FragmentManager manager;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        // Findable before commit, unlike the library.
        manager.added.put(tag, fragment);
        return this;
    }

    public int commitAllowingStateLoss() {
        return 0;
    }
}
