package com.torrimex.photographyvendors;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torrimex.photographyvendors.database.AppData;
import com.torrimex.photographyvendors.models.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import vendorbackend.VendorBackend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the stand-in backend up on 127.0.0.1 and AppUrls pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected static VendorBackend backend;

    @BeforeClass
    public static void startBackend() {
        backend = VendorBackend.start();
    }

    @Before
    public void resetBackend() {
        backend.reset();
        // ButterKnife turns clicks back on through the main looper, which a test's end may not run.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive on it. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Every text shown under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t.length() > 0) out.add(t.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
        }
        return out;
    }

    /** Stores the seed vendor VEN1001 as log-in stores the backend's user. */
    public static JsonObject logIn() {
        return logIn("VEN1001", "Wedding Photography,Candid Photography,Makeup Artist");
    }

    public static JsonObject logIn(String refId, String professionNames) {
        JsonObject v = VendorBackend.find(backend.vendors, "u_ref_id", refId);
        User user = new Gson().fromJson(v, User.class);
        user.profession_names = professionNames;
        AppData data = new AppData(RuntimeEnvironment.getApplication());
        data.deleteData();
        data.insertUser(user);
        return v;
    }

    /** The text of the last toast, shown through AppUrls.showToast or plain; "" for none. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return "";
        View custom = toast.getView() == null ? null : toast.getView().findViewById(R.id.custom_toast);
        return custom != null ? ((TextView) custom).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Picks a spinner row and lets the main looper run, so its selection listener is called. */
    public static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pull-to-refresh: the layout's refresh listener, as the finished pull gesture calls it. */
    public static void refresh(View swipe) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }
}
