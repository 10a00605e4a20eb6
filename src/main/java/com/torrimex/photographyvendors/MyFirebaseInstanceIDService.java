/*
 * Receives Firebase instance ID token refreshes; the override only delegates to the superclass.
 */
package com.torrimex.photographyvendors;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
    }
}
