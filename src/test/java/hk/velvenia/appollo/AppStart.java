/*
 * Starts the app's launcher activity on the host JVM and reports what it shows. The stub shop
 * server is started once before any test, then MainActivity is built and taken through its
 * lifecycle. The main looper is run repeatedly while the server's answers arrive. After that the
 * visible texts are collected by walking the decor view, printed, and the same view is drawn into
 * a PNG file.
 */
package hk.velvenia.appollo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import hk.velvenia.appollo.testing.ShopTestSupport;
import hk.velvenia.appollo.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this host (the README's start command): the shop server from stubs/, then
 * the Application from the manifest and the launcher activity in Robolectric. It prints the
 * launcher screen's visible texts and writes a picture of it to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startShop() {
        // Runs once before the activity is built, so the app's first requests already have a
        // server to reach.
        ShopTestSupport.server();
    }

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are attached to a window.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Twenty rounds of 100 ms give the answers about two seconds in total. Each idle runs
        // whatever main-thread tasks have been posted by then.
        for (int i = 0; i < 20; i++) {
            // Lets the server's answers arrive and the main thread handle them.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = controller.get().getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Launcher screen " + controller.get().getClass().getSimpleName() + ":");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        System.out.println("Picture: " + writePicture(root).getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped entirely.
        if (!view.isShown()) {
            return;
        }
        // TextViews with empty text are left out, so only readable labels are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static File writePicture(View root) throws IOException {
        // If the root has not been sized, a 1080x1920 bitmap is used so that createBitmap never
        // gets a zero dimension.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target directory does not exist there.
        File file = new File("target/launcher.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
