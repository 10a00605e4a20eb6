/*
 * Shared constant keys: a bundle extra name and source-retained integer codes for help, terms and
 * privacy-policy support requests.
 */
package com.torrimex.photographyvendors;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface AppConstants {


    interface BundleConstants {
        String BUNDLE_SUPPORT_REQUEST_CODE = "bundle_support_request_type";
    }


    // Support Request Code

    @Retention(RetentionPolicy.SOURCE)
    @interface SupportType {
        int HELP = 1;
        int TERMS = 2;
        int PRIVACY_POLICY = 3;

    }

}
