package service;

import android.content.Context;

/**
 * Push message receiver's holder of the context (Firebase is not served, so nothing more).
 */
public class MyFirebaseMessagingService {
    public static Context context;
}
