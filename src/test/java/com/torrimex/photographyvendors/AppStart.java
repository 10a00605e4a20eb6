/*
 * Starts the app from its manifest launcher entry, lets the main looper run once, prints the texts
 * on screen, draws the window into target/screen.png and checks that some text is shown. The
 * second test stores a user with logIn, then opens HomeActivity directly and waits for its
 * profession list. Both tests use BackendTest for the per-test backend reset and for await and
 * texts.
 */
package com.torrimex.photographyvendors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.torrimex.photographyvendors.activities.HomeActivity;

import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app as a user does: the launcher activity that the manifest names, against the
 * stand-in backend. Prints the texts on the screen and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends BackendTest {

    @Test
    public void startsTheLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest's launcher entry, so this test follows
        // whichever activity the manifest declares instead of naming one.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // buildActivity needs a Class, so the component's class name is loaded and narrowed to
        // Activity; setup takes it through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // A condition that is true at once makes await idle the main looper exactly once, so work
        // posted during startup runs before the screen is read.
        await(() -> true);
        View screen = activity.getWindow().getDecorView();
        List<String> texts = texts(screen);
        System.out.println(activity.getClass().getSimpleName() + " shows: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertFalse(texts.isEmpty());
    }

    @Test
    public void opensHomeForAStoredUser() {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // More than one entry is needed because entry 0 is the "Select Professions" row checked
        // below; a larger list means the backend's professions have arrived.
        await(() -> home.listProfessions.size() > 1);
        assertTrue(texts(home.getWindow().getDecorView()).contains("Dashboard"));
        assertEquals("Select Professions", home.listProfessions.get(0).profession_name);
    }
}
