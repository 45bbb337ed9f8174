package com.pellelio.android.speedcount;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.pellelio.android.free.R;
import com.pellelio.android.speedcount.cfg.GameManager;
import com.pellelio.android.speedcount.ui.app.SpeedcountActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives SpeedcountActivity under Robolectric as a player would: it starts the app, lets the main
 * looper run, and finds and clicks what the screens show.
 */
public class AppDriver {
    public SpeedcountActivity activity;
    private ActivityController<SpeedcountActivity> controller;

    public AppDriver() {
        controller = Robolectric.buildActivity(SpeedcountActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Rebuilds the activity from its saved state, as the system does after a configuration change
     * or a restart of the process, and gives the view with the given id that the restored screen
     * built.
     */
    public View recreate(final int viewId) {
        final List<View> built = new ArrayList<View>();
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state).destroy();
        controller = Robolectric.buildActivity(SpeedcountActivity.class);
        controller.get().getFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle saved) {
                        built.add(v.findViewById(viewId));
                    }
                }, false);
        activity = controller.setup(state).get();
        idle();
        return built.get(0);
    }

    /** Runs what is due on the main looper, layout included, moving the clock by 20 ms. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    public void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for an answer from another thread (Volley's), idling the main looper meanwhile. */
    public void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
        idle();
    }

    /** The screen shown in the activity's container. */
    public Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    public View view(int id) {
        return screen().getView().findViewById(id);
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    public void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Cell i of the grid with the given id. */
    public View cell(int gridId, int i) {
        return ((GridView) view(gridId)).getChildAt(i);
    }

    /** From level select, opens the level's screen list. */
    public void openLevel(int level) {
        cell(R.id.levelSelectGridView, level).findViewById(R.id.levelSelectImageButton).performClick();
        idle();
    }

    /** From a screen list, opens the screen's instructions. */
    public void openScreen(int screen) {
        cell(R.id.screenSelectGridView, screen).findViewById(R.id.screenSelectImageButton).performClick();
        idle();
    }

    /** From level select, opens level, then its screen, then presses Play, as a player would. */
    public void play(int level, int screen) {
        openLevel(level);
        openScreen(screen);
        click(R.id.screenInstructionsPlayButton);
    }

    /** Ends the screen being played as ScreenFragment does, with the counts of what fell. */
    public void endScreen(int level, int screen, Object... shapeCounts) {
        List<Pair<String, Integer>> list = new ArrayList<Pair<String, Integer>>();
        for (int i = 0; i < shapeCounts.length; i += 2) {
            list.add(new Pair<String, Integer>((String) shapeCounts[i], (Integer) shapeCounts[i + 1]));
        }
        activity.onScreenEnd(level, screen, list);
        idle();
    }

    /** Ends the screen being played with four of each kind given, and answers each one right. */
    public void win(int level, int screen, String... kinds) {
        Object[] counts = new Object[kinds.length * 2];
        for (int i = 0; i < kinds.length; i++) {
            counts[2 * i] = kinds[i];
            counts[2 * i + 1] = 4;
        }
        endScreen(level, screen, counts);
        for (String kind : kinds) {
            answer(4);
        }
    }

    /** Gives a star to each of the level's screens named, as a right answer does. */
    public static void star(int level, int... screens) {
        for (int screen : screens) {
            GameManager.getInstance().setScreenStars(level, screen, 1);
        }
    }

    /** The answer buttons of the how-many screen, row by row. */
    public List<Button> answerButtons() {
        List<Button> buttons = new ArrayList<Button>();
        ViewGroup table = (ViewGroup) view(R.id.howManyTableLayout);
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                buttons.add((Button) row.getChildAt(c));
            }
        }
        return buttons;
    }

    /** Clicks the how-many button that shows number, or any other one when right is false. */
    public void answer(int number, boolean right) {
        for (Button button : answerButtons()) {
            if (button.getText().toString().equals(String.valueOf(number)) == right) {
                button.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button for " + number);
    }

    public void answer(int number) {
        answer(number, true);
    }
}
