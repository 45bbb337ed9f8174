/*
 * Play tests for the falling shapes. The first test plays level 0, screen 0, with AppDriver and
 * does the GL thread's work itself, calling the renderer directly each frame while moving the
 * main-looper clock. It then checks that the counts the renderer made match the counts
 * HowManyFragment asks about. The other two tests call GL2ObjectRendererConfig and GL2Object
 * directly, after GL2ObjectFactory.init and with no activity, to check the weighted choice of
 * shapes and the fall timing.
 */
package com.pellelio.android.lib.ui.gl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;

import com.pellelio.android.free.R;
import com.pellelio.android.lib.ui.gl.drawer.TopDownGL2Positioner;
import com.pellelio.android.lib.ui.gl.shape.GL2Object;
import com.pellelio.android.lib.ui.gl.shape.GL2ObjectFactory;
import com.pellelio.android.lib.util.NumberRange;
import com.pellelio.android.speedcount.AppDriver;
import com.pellelio.android.speedcount.logic.OverviewData;
import com.pellelio.android.speedcount.ui.app.HowManyFragment;
import com.pellelio.android.speedcount.ui.app.ScreenFragment;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayScreenTest {
    private static final float[] RED = {1, 0, 0, 1};

    @Test
    public void playingAScreenCountsWhatFellThenAsksHowMany() {
        AppDriver app = new AppDriver();
        app.play(0, 0);
        assertTrue(app.screen() instanceof ScreenFragment);

        // GLSurfaceView draws no frames here: the test does the GL thread's part.
        GL2SurfaceView surface = (GL2SurfaceView) app.view(R.id.gameScreenGL2SurfaceView);
        // mRenderer is private to the surface view, so reflection reads it.
        GL2ObjectRenderer renderer = ReflectionHelpers.getField(surface, "mRenderer");
        // Gives the renderer a 320 by 414 pixel surface before the first frame is drawn.
        renderer.onSurfaceChanged(null, 320, 414);
        // Each pass draws one frame and then moves the clock 16 ms. The 2000-frame cap, about 32 s
        // of game time, ends the loop so that a screen that never finishes fails the next assert.
        for (int frame = 0; frame < 2000 && !(app.screen() instanceof HowManyFragment); frame++) {
            renderer.onDrawFrame(null);
            app.idleFor(16);
        }

        assertTrue(app.screen() instanceof HowManyFragment);
        // The renderer's overview map holds, for each kind, how many objects it made. Their sum is
        // the number that fell.
        int made = 0;
        for (int count : renderer.mOverview.mOverviewMap.values()) {
            made += count;
        }
        // Sums the actual counts that HowManyFragment received. An equal total shows that nothing
        // is lost between the renderer and the questions.
        List<OverviewData> asked = ReflectionHelpers.getField(app.screen(), "mOverviewDataList");
        int actual = 0;
        for (OverviewData data : asked) {
            actual += data.mNumShapesActual;
        }
        assertEquals(made, actual);
        assertTrue("made " + made, 3 <= made && made <= 6);
    }

    @Test
    public void anObjectOfWeightZeroIsNeverMade() {
        GL2ObjectFactory.init(RuntimeEnvironment.getApplication());
        GL2ObjectRendererConfig config = new GL2ObjectRendererConfig(null, null, 1,
                new NumberRange<Float>(1f, 2f), null, new NumberRange<Float>(10f, 100f), false, 5000L);
        // Only the circle is added with 1 in the third argument; the square and the triangle have
        // 0 there.
        config.addObject("square", "blue", 0, RED, 0, 0, "", "", 0, 0);
        config.addObject("circle", "red", 1, RED, 0, 0, "", "", 0, 0);
        config.addObject("triangle", "green", 0, RED, 0, 0, "", "", 0, 0);

        // Over 200 picks, a weighted choice that could ever land on a zero-weight object would
        // almost surely show up at least once.
        for (int i = 0; i < 200; i++) {
            assertEquals("circle", config.getShape(320, 480).mShapeName);
        }
    }

    private static float[] identity() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }

    @Test
    public void theSlowestShapeLeavesWithinFiveSecondsAndIsDrawnNoMoreUnlessRecycled() {
        GL2ObjectFactory.init(RuntimeEnvironment.getApplication());
        // The slowest speed factor ScreenCfg gives: 10 times the surface height.
        GL2Object shape = GL2ObjectFactory.getInstance().getObject(
                320, 480, new TopDownGL2Positioner(10 * 480), RED, "square", "red");

        float[] matrix = identity();
        shape.draw(matrix, 320, 480, false);
        // translateM on an identity matrix puts y in element 13 of the column-major matrix. At
        // time 0, getY is 0, so y = 1 - 0 = 1.
        assertEquals(1, matrix[13], 0.001); // its centre on the top edge

        ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
        matrix = identity();
        shape.draw(matrix, 320, 480, false);
        // At 2500 ms, getY is 240, so y = 1 - 2 * 240 / 480 = 0.
        assertEquals(0, matrix[13], 0.01); // half way down

        // The total is now 5010 ms, so getY = 480.96, which is more than 480. isOut uses a strict
        // >, so at exactly 5000 ms the shape would still count as inside.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2510));
        matrix = identity();
        shape.draw(matrix, 320, 480, false);
        // With recycle false, draw returns before translateM, so the matrix stays the identity.
        assertArrayEquals(identity(), matrix, 0); // gone: not drawn

        // With recycle true, restart sets the start time to now, so getY is 0 again and y is back
        // to 1, at the same x.
        shape.draw(matrix, 320, 480, true);
        assertEquals(1, matrix[13], 0.001); // recycled: back on the top edge
    }
}
