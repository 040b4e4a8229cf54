package com.renranor.starofseaapp.callback;

/**
 * Called when the add button of a person in a contact list is tapped.
 */
public interface AddfriendCallback {
    /**
     * @param id who to add, as the list row gives it
     */
    void addcallback(String id);
}
