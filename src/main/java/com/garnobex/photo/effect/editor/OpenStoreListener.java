/*
 * Subclass of UpdateListener that swaps only the package put into the store address; opening the
 * page and finishing stay in the parent's onClick.
 */
package com.garnobex.photo.effect.editor;

/**
 * Opens the store page of the new app, whose package the server sends in "change".
 */
public class OpenStoreListener extends UpdateListener {

    public OpenStoreListener(JuniorKG activity) {
        super(activity);
    }

    @Override
    String storePackage() {
        return activity.changeLog;
    }
}
