package com.brilano.pn;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A game user in the push-notification backend, linked to the installations it was seen on
 * (the installation keeps the user's object id in its "users" list).
 */
@ParseClassName("ZenPnUser")
public class ZenPnUser extends ParseObject {
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_IS_PAID = "isPaid";
    private static final String KEY_CURRENT_LEVEL = "currentLevel";
    private static final String KEY_INSTALLS = "installs";

    /**
     * A guest's user id is this prefix followed by the object id of its installation.
     */
    private static final String USER_ID_OF_GUEST = "guest_";

    public static String getUserIdFieldName() {
        return KEY_USER_ID;
    }

    public static String getUserIdOfGuest() {
        return USER_ID_OF_GUEST;
    }

    public void setUserId(String userId) {
        put(KEY_USER_ID, userId);
    }

    public void setIsPaid(boolean isPaid) {
        put(KEY_IS_PAID, isPaid);
    }

    public void setCurrentLevel(int currentLevel) {
        put(KEY_CURRENT_LEVEL, currentLevel);
    }

    public void addInstall(String installationObjectId) {
        addUnique(KEY_INSTALLS, installationObjectId);
    }
}
