/*
 * Tests GraphicMixSplashAd on a plain activity with native graphics, so bitmaps have real pixels.
 * buildView adds the ad's content layout to parent. bindData and bindItem fill the background,
 * icon, texts and button, and the SplashAdContext callback receives the parent and the item, which
 * are captured in bound. recycleBitmaps recycles each bitmap, and the content's top margin depends
 * on screen size.
 */
package com.oppo.mobad.biz.ui.splash.graphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.cmn.base.ui.display.DisplayUtils;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.view.splash.SplashAdContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicMixSplashAdTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own activity, parent
     * and ad.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private final RelativeLayout parent = new RelativeLayout(activity);

    /**
     * Slot 0 holds the layout and slot 1 the item that the callback last received.
     */
    private final Object[] bound = new Object[2];

    private final GraphicMixSplashAd ad = new GraphicMixSplashAd(activity, new SplashAdContext((layout, item) -> {
        bound[0] = layout;
        bound[1] = item;
    }), parent);

    private RelativeLayout content() {
        // The content layout's children are the background image, the centre block, the button and
        // the logo, at indexes 0 to 3.
        return (RelativeLayout) parent.getChildAt(0);
    }

    private Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void buildsBindsAndRecyclesTheSplash() throws Exception {
        ad.buildView();
        RelativeLayout center = (RelativeLayout) content().getChildAt(1);
        ImageView bg = (ImageView) content().getChildAt(0);
        ImageView icon = (ImageView) ((RelativeLayout) center.getChildAt(0)).getChildAt(0);
        ImageView logo = (ImageView) content().getChildAt(3);
        File file = File.createTempFile("icon", ".png");
        // Writes a 400 by 400 PNG to a temp file whose path serves as the item's material.
        Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        AdItemData item = new AdItemData("{\"title\":\"T\",\"subtitle\":\"S\",\"clickText\":\"下载\",\"materials\":[\"" + file + "\"]}");

        ad.bindData(new AdData(10000, Collections.singletonList(item)));
        assertEquals(100, bitmap(icon).getWidth()); // 400 halved while it stays at least 85 px (mdpi)
        // A blurred bitmap made from the material is set as the background, apart from the image
        // itself.
        Bitmap blurred = ((BitmapDrawable) bg.getBackground()).getBitmap();
        assertEquals("T", ((TextView) center.getChildAt(1)).getText().toString());
        assertEquals("S", ((TextView) center.getChildAt(2)).getText().toString());
        assertEquals("下载", ((Button) content().getChildAt(2)).getText().toString());
        assertSame(parent, bound[0]);
        assertSame(item, bound[1]);

        Bitmap[] all = {bitmap(icon), bitmap(bg), blurred, bitmap(logo)};
        ad.recycleBitmaps();
        // The second call must not fail on bitmaps that are already recycled.
        ad.recycleBitmaps();
        for (Bitmap b : all) {
            assertTrue(b.isRecycled());
        }
    }

    @Test
    public void anAdWithoutMaterialKeepsThePackagedBackground() {
        ad.buildView();
        ImageView bg = (ImageView) content().getChildAt(0);
        // With no materials, the background keeps its packaged image and gets no blurred
        // background, and the centre's third child is hidden.
        ad.bindItem(new AdItemData("{\"title\":\"T\"}"));
        assertTrue(bitmap(bg).getWidth() > 0);
        assertNull(bg.getBackground());
        assertEquals(android.view.View.GONE, ((RelativeLayout) content().getChildAt(1)).getChildAt(2).getVisibility());
        assertSame(parent, bound[0]);
    }

    private void assertContentTopMargin(int dp) {
        ad.buildView();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content().getChildAt(1).getLayoutParams();
        // dip2px converts the expected dp value to pixels at the configured density.
        assertEquals(DisplayUtils.dip2px(activity, dp), params.topMargin);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void tallScreenMargin() {
        // A 780 dp tall screen gives a 202 dp margin, 640 dp gives 182 dp, and 600 dp at 400 dp
        // wide gives 144 dp.
        assertContentTopMargin(202);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void mediumScreenMargin() {
        assertContentTopMargin(182);
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void shortScreenMargin() {
        assertContentTopMargin(144);
    }
}
