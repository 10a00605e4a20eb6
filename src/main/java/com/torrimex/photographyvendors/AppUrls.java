/*
 * Central registry of REST endpoint addresses, message strings, request codes and a password
 * pattern, plus three static helpers. Every endpoint is built by appending a path to SERVICE_URL,
 * so changing BASE_URL moves all of them together. The helpers show a centered custom toast,
 * compute a rounded great-circle distance, and test whether any activity can handle an intent.
 */
package com.torrimex.photographyvendors;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class AppUrls {

    /**
     * Read once at class load; the system property vendor.base.url overrides the built-in default,
     * and it must end with a slash because paths are appended directly.
     */
    public static final String BASE_URL = System.getProperty("vendor.base.url", "https://vendor-portal.example/");

    public static final String SERVICE_URL = BASE_URL + "api1/vender/";
    public static final String LOGIN = SERVICE_URL+"login";
    public static final String REGISTER = SERVICE_URL+"registration";
    public static final String VERIFY_OTP = SERVICE_URL+"verify_otp";
    public static final String RESEND_OTP = SERVICE_URL+"resend_otp";
    public static final String PROFESSION_TYPES = SERVICE_URL+"profession_types";
    /**
     * Resolves to the same address as UPDATE_PROFILE, since both append the identical path.
     */
    public static final String UPDATE_BASIC_PROFILE = SERVICE_URL+"update_profile";
    public static final String UPLOAD_IMAGE = SERVICE_URL+"update_profile_image";
    public static final String UPDATE_PROFILE = SERVICE_URL+"update_profile";
    public static final String CITYSTATE = SERVICE_URL+"states_cities";
    public static final String FORGET_PASSWORD = SERVICE_URL+"forget_password";
    public static final String VERIFY_OTP_FORGOT = SERVICE_URL+"forget_password_otp_verify";
    public static final String NEW_PASSWORD = SERVICE_URL+"resset_password";
    public static final String ALL_TYPES = SERVICE_URL+"all_profession_types";
    public static final String CHANGE_PASSWORD = SERVICE_URL+"change_password";
    public static final String UPLOAD_MULTI_IMAGE = SERVICE_URL;
    /**
     * Format template: String.format fills the first %s with the origin and the second with the
     * destination.
     */
    public static String LOCATION_DIRECTION = "https://maps.googleapis.com/maps/api/directions/json?origin=%s&destination=%s&key=YOUR_GOOGLE_MAPS_API_KEY";
    public static final String REQUEST_SEND = SERVICE_URL+"request";
    public static final String PRIVACY_POLOCY = SERVICE_URL+"privacy_policy";
    public static final String TERMS_CONDITIONS = SERVICE_URL+"terms_conditions";
    public static final String RESET_PASSWORD = SERVICE_URL+"reset_password";
    public static final String SUB_PROFESSIONS = SERVICE_URL+"sub_profession_types";
    public static final String HELP = SERVICE_URL+"help";
    public static final String AREAS = SERVICE_URL+"areas";
    public static final String GET_ALL_PROFESSIONS = SERVICE_URL+"profession_types_modified";
    public static final String GET_CATEGORIES = SERVICE_URL+"get_product_categories";
    public static final String GET_PRODUCTS = SERVICE_URL+"get_products";
    public static final String PLACE_ORDER = SERVICE_URL+"place_order";
    public static final String GET_OFFERS = SERVICE_URL+"offers";
    public static final String FCM_TOKEN = SERVICE_URL+"update_fcm";
    public static final String GET_VENDERS = SERVICE_URL+"other_vendors";
    public static final String GET_LEADS = SERVICE_URL+"get_all_leads";
    public static final String PORTFOLIO = SERVICE_URL+"portfolio";
    public static final String ORDER_HISTORY = SERVICE_URL+"order_history";
    public static final String SELL_PRODUCT = SERVICE_URL+"add_product";
    public static final String UPLOAD_PROTFOLIO = SERVICE_URL+"upload_photos";



    public static String NETWORK_MESSAGE = "Please check your network!";
    public static String SOCKET_SERVER_CONNECT_ERROR = "Unable to connect server!";

    public static int RIDE_FINISH_REQUEST= 200;
    public static int ACTIVITY_REQUEST_SELECTVEHICLE= 201;

    /**
     * When a whole string must match, as with String.matches, it accepts 6 to 20 characters
     * containing at least one digit and at least one letter or space, so "abc123" passes and
     * "abcdef" fails.
     */
    public static String PASSWORD_PATTERN = "(?=.*[0-9])(?=.*[a-z A-Z]).{6,20}";



    /**
     * Inflates layout_customtoast, puts msg into its custom_toast TextView, and shows it as a
     * short toast centered on screen instead of the default toast look.
     */
    public static void showToast(Context ctx, String msg){
        View layoutValue = LayoutInflater.from(ctx).inflate(R.layout.layout_customtoast, null);
        TextView text = (TextView) layoutValue.findViewById(R.id.custom_toast);
        text.setText(msg);
        Toast toast = new Toast(ctx);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layoutValue);
        toast.show();
    }

    /**
     * Haversine formula on a sphere of radius 6371, with the result scaled by 1.6 and rounded to
     * at most three decimals.
     */
    public static double calculateDistance(double fromLat, double fromLong, double toLat, double toLong )
    {
        Double latDistance = Math.toRadians(toLat - fromLat);
        Double lonDistance = Math.toRadians(toLong - fromLong);
        Double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(fromLat)) * Math.cos(Math.toRadians(toLat))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        // Example: (0,0) to (0,1) gives a of about 7.615e-5, a central angle of about 0.0174533
        // rad, 6371 times that is about 111.195, and times 1.6 is about 177.912.
        double distance =6371* ( 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)))*1.6;
        // US symbols force a dot as the decimal separator, so the formatted text can always be
        // parsed back by Double.parseDouble below.
        DecimalFormat newFormat = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));

        String result=newFormat.format(distance);


        // Formatting and reparsing is how the value is rounded to three decimals, e.g. 177.91234
        // becomes 177.912.
        double finalresult=Double.parseDouble(result);
        return finalresult;
    }

    /**
     * Only activities registered for the default category are counted, matching what startActivity
     * would resolve.
     */
    public static boolean isAvailable(Context ctx, Intent intent) {
        final PackageManager mgr = ctx.getPackageManager();
        List<ResolveInfo> list =
                mgr.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity matches, so callers can avoid launching an intent nobody
        // handles.
        return list.size() > 0;
    }

}
