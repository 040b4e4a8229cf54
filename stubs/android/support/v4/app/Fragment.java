/*
 * Stand-in for the support library class that Glide 3.7 links against (support-v4 is not served;
 * the app itself uses AndroidX): only the members Glide names, so its classes load and verify.
 */
package android.support.v4.app;

import android.app.Activity;

public class Fragment {
    private Activity activity;

    public void onAttach(Activity activity) {
        this.activity = activity;
    }

    public void onDetach() {
        activity = null;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public Fragment getParentFragment() {
        return null;
    }

    public FragmentActivity getActivity() {
        return (FragmentActivity) activity;
    }

    public FragmentManager getChildFragmentManager() {
        // Fresh each call; the support library keeps one per fragment.
        return new FragmentManager();
    }
}
