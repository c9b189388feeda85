/*
 * Builds TabActivity through its full lifecycle with the active network cleared and drains the
 * main looper. It then reads the menu back in two ways: as text, row by row from the ListView's
 * attached children, and as pixels, by drawing the window's decor view into a bitmap. Native
 * graphics mode is what makes that drawing produce real pixels. The tall screen qualifier gives
 * the list room to attach every row, since only attached rows are printed.
 */
package francais.archigenie.il_etait_une_histoire;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as a launcher would (network down, so nothing leaves this
 * machine), prints the rows of the menu and saves the screen to target/menu.png. Not a test:
 * only the "launch" profile compiles and runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class Launcher {

    @Test
    public void start() throws Exception {
        // Clearing the active network before the activity is built makes TabActivity find no
        // network and set isConnect to 0; cleared afterwards, it would come too late.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
        // Runs the messages posted during setup, such as ones the fragment posts for the list,
        // before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(android.R.id.list);
        // getChildCount counts only the rows the ListView has laid out, not the adapter's rows, so
        // rows below the screen would not print.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : new int[]{R.id.list_item_section_text, R.id.title, R.id.subtitle}) {
                TextView text = list.getChildAt(i).findViewById(id);
                // Section rows and entry rows carry different views, so a missing or hidden view
                // is skipped; each kept text is followed by two spaces, and trim drops the last
                // pair.
                if (text != null && text.getVisibility() == View.VISIBLE) row.append(text.getText()).append("  ");
            }
            System.out.println(row.toString().trim());
        }

        View screen = activity.getWindow().getDecorView();
        // Sized to the decor view after layout; createBitmap throws if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/menu.png");
        // The target folder is not created here, so it must already exist or the stream fails to
        // open; the quality of 100 is ignored for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }
}
