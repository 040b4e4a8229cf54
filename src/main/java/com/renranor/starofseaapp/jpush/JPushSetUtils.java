package com.renranor.starofseaapp.jpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.androidannotations.annotations.EBean;

import java.util.HashSet;
import java.util.Set;

/**
 * Sets the push alias and tags of this device; after login the alias is the user id, so the
 * server can push to that user. This build carries no push SDK: the alias and tags are only kept
 * in the "jpush" preferences file, where they stay until set again.
 */
@EBean(scope = EBean.Scope.Singleton)
public class JPushSetUtils {
    private static final String TAG = "JPushSetUtils";
    private static final String PREFS = "jpush";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";

    private final Context context;

    /**
     * The context is held for the singleton's life; JPushSetUtils_ passes the application context.
     */
    public JPushSetUtils(Context context) {
        this.context = context;
    }

    /**
     * Replaces the stored alias and tags. An invalid alias is refused and nothing is stored;
     * invalid tags are dropped.
     *
     * @param alias the alias, normally the user id
     * @param tags  the tags; empty or null clears them
     */
    public void setTagAndAlias(String alias, Set<String> tags) {
        // On a refused alias the method returns before any write, so the previously stored alias
        // and tags stay.
        if (!JPushUtil.isValidTagAndAlias(alias)) {
            Log.w(TAG, "invalid alias, not set: " + alias);
            return;
        }
        // A fresh set on each call means stored tags are replaced, not merged. Null or all-invalid
        // tags store an empty set.
        Set<String> validTags = new HashSet<>();
        if (tags != null) {
            for (String tag : tags) {
                if (JPushUtil.isValidTagAndAlias(tag)) {
                    validTags.add(tag);
                } else {
                    Log.w(TAG, "invalid tag dropped: " + tag);
                }
            }
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but reads in this process see the new values at
        // once.
        prefs.edit()
                .putString(KEY_ALIAS, alias)
                .putStringSet(KEY_TAGS, validTags)
                .apply();
    }
}
