package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrodex.app.shoushenwang.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the server stand-in on 127.0.0.1, then MainActivity under
 * Robolectric on a tall screen, so the whole home tab is laid out; prints its texts and writes target/screenshots/home.png.
 * Not part of the test run: `mvn -B test -Dtest=StartApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp-mdpi")
public class StartApp extends ShopTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + System.getProperty("api.url"));
        MainActivity main = start(MainActivity.class);
        final RecyclerView home = (RecyclerView) main.findViewById(R.id.homepage_rv);
        waitFor(() -> home.getAdapter() != null && home.getChildCount() > 0);
        // let Glide put the images in
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        View decor = main.getWindow().getDecorView();
        System.out.println("---- on screen ----\n" + texts(decor) + "-------------------");
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/home.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
