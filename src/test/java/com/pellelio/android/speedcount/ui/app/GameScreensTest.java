/*
 * Robolectric tests that play the game's screens through AppDriver as a player would: level
 * select, screen select, instructions, how-many questions with their countdown, the summary, and
 * rebuilds from saved state. endScreen and win skip the falling play by giving the activity the
 * counts directly, and AppDriver.star writes stars to GameManager to open levels without playing
 * them. The free configuration these tests use has three levels, each with screens 0 to 2, and
 * stored progress outlives a new AppDriver start.
 */
package com.pellelio.android.speedcount.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.pellelio.android.free.R;
import com.pellelio.android.speedcount.AppDriver;
import com.pellelio.android.speedcount.cfg.ConfigurationManager;
import com.pellelio.android.speedcount.cfg.GameManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
    private static final int LIB_RED = com.pellelio.android.lib.R.color.red;
    private static final String GREEN_TRIANGLE = "shape:triangle|color:green";
    private static final String RED_TRIANGLE = "shape:triangle|color:red";

    /**
     * Gives the resource id that a view's background drawable was created from, through
     * Robolectric's drawable shadow, so backgrounds can be compared by id.
     */
    private static int resId(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void startListsTheFreeLevelsWithOnlyTheFirstOpen() {
        AppDriver app = new AppDriver();

        GridView grid = (GridView) app.view(R.id.levelSelectGridView);
        assertEquals(3, grid.getCount());
        for (int i = 0; i < 3; i++) {
            View cell = app.cell(R.id.levelSelectGridView, i);
            TextView title = (TextView) cell.findViewById(R.id.levelSelectTextView);
            View image = cell.findViewById(R.id.levelSelectImageButton);
            // At a fresh start only level 0 is open. A locked cell has an image that can't be
            // clicked, a colour-matrix filter on it, a red title and the closed-lock icon.
            boolean locked = i > 0;
            assertEquals("Level " + (i + 1), title.getText().toString());
            assertEquals(!locked, image.isClickable());
            assertEquals(locked, image.getBackground().getColorFilter() instanceof ColorMatrixColorFilter);
            assertEquals(locked ? Color.RED : Color.BLACK, title.getCurrentTextColor());
            assertEquals(locked ? com.pellelio.android.lib.R.drawable.ic_lock
                            : com.pellelio.android.lib.R.drawable.ic_lock_open,
                    resId(cell.findViewById(R.id.levelSelectLockImageView)));
        }

        // A cell that the grid hands back for another position shows that position.
        View recycled = grid.getAdapter().getView(1, app.cell(R.id.levelSelectGridView, 0), grid);
        // Handing cell 0 back for position 1 must rewrite both the title and the clickability. If
        // old state were kept, it would show "Level 1" as open.
        assertEquals("Level 2", ((TextView) recycled.findViewById(R.id.levelSelectTextView)).getText().toString());
        assertFalse(recycled.findViewById(R.id.levelSelectImageButton).isClickable());
    }

    @Test
    public void screenSelectListsTheLevelsScreensAndMovesBetweenLevels() {
        AppDriver app = new AppDriver();
        // Stars only screen 1 of level 0, so only the second cell shows the check mark.
        AppDriver.star(0, 1);
        app.openLevel(0);

        assertEquals("Level 1", app.text(R.id.screenSelectTitle));
        assertEquals(3, ((GridView) app.view(R.id.screenSelectGridView)).getCount());
        for (int i = 0; i < 3; i++) {
            View cell = app.cell(R.id.screenSelectGridView, i);
            assertEquals(String.valueOf(i + 1),
                    ((TextView) cell.findViewById(R.id.screenSelectTextView)).getText().toString());
            assertEquals(i == 1, cell.findViewById(R.id.yesCheckImageView).getVisibility() == View.VISIBLE);
        }
        GridView screens = (GridView) app.view(R.id.screenSelectGridView);
        // A cell built with the check mark and reused for screen 0 must hide that mark again.
        View recycled = screens.getAdapter().getView(0, app.cell(R.id.screenSelectGridView, 1), screens);
        assertEquals("1", ((TextView) recycled.findViewById(R.id.screenSelectTextView)).getText().toString());
        assertFalse(recycled.findViewById(R.id.yesCheckImageView).getVisibility() == View.VISIBLE);
        // On level 0 there is no previous level, and with a single star level 1 is still locked,
        // so both arrows are hidden.
        assertEquals(View.INVISIBLE, app.view(R.id.screenSelectButtonPrev).getVisibility());
        assertEquals(View.INVISIBLE, app.view(R.id.screenSelectButtonNextOrReplay).getVisibility());

        app.click(R.id.screenSelectButtonLevelSelect);
        assertTrue(app.screen() instanceof LevelSelectFragment);

        // With all three screens of level 0 starred, level 1 opens. Next becomes visible and leads
        // to Level 2, where Prev leads back.
        AppDriver.star(0, 0, 1, 2);
        app.openLevel(0);
        assertEquals(View.VISIBLE, app.view(R.id.screenSelectButtonNextOrReplay).getVisibility());
        app.click(R.id.screenSelectButtonNextOrReplay);
        assertEquals("Level 2", app.text(R.id.screenSelectTitle));
        assertEquals(View.VISIBLE, app.view(R.id.screenSelectButtonPrev).getVisibility());
        app.click(R.id.screenSelectButtonPrev);
        assertEquals("Level 1", app.text(R.id.screenSelectTitle));
    }

    @Test
    public void instructionsListWhatToCountAndBackReturnsToTheScreens() {
        AppDriver app = new AppDriver();
        app.openLevel(0);
        app.openScreen(1);

        assertTrue(app.screen() instanceof ScreenInstructionsFragment);
        // Screen index 1 of level 0 counts blue squares and red circles. The expected text joins
        // its lines with the JVM's line separator.
        String newline = System.getProperty("line.separator");
        assertEquals("Level 1, screen 2" + newline + "You should count:" + newline + "  - Blue squares"
                + newline + "  - Red circles", app.text(R.id.screenInstructionsTextView));

        app.click(R.id.screenInstructionsBackButton);
        assertEquals("Level 1", app.text(R.id.screenSelectTitle));
    }

    @Test
    public void howManyAsksEachThingInTurnUntilTheTimerEnds() {
        AppDriver app = new AppDriver();
        app.play(0, 1);
        // Reports 4 blue squares and 3 red circles without playing the screen, which opens the
        // first question.
        app.endScreen(0, 1, "shape:square|color:blue", 4, "shape:circle|color:red", 3);

        assertTrue(app.screen() instanceof HowManyFragment);
        assertEquals("Blue squares?", app.text(R.id.howManyObserveTitle));
        List<Button> buttons = app.answerButtons();
        // Six answer buttons in three rows show consecutive numbers. The first one varies, so the
        // test only requires the run of six to contain the right count, 4.
        assertEquals(3, ((ViewGroup) app.view(R.id.howManyTableLayout)).getChildCount());
        assertEquals(6, buttons.size());
        int first = Integer.parseInt(buttons.get(0).getText().toString());
        for (int i = 0; i < 6; i++) {
            assertEquals(String.valueOf(first + i), buttons.get(i).getText().toString());
        }
        assertTrue(first <= 4 && 4 <= first + 5);

        // The right answer moves on to the second question, whose countdown starts at 00:10 on a
        // light green background.
        app.answer(4);
        assertEquals("Red circles?", app.text(R.id.howManyObserveTitle));
        TextView timer = (TextView) app.view(R.id.howManyCountdownTextView);
        assertEquals("00:10", timer.getText().toString());
        assertEquals(R.drawable.rc_lightgreen, resId(timer));
        // At 4.1 s the timer shows 00:06 on yellow, and at 7.1 s it is red. At 10.1 s the time has
        // run out and the summary replaces the question.
        app.idleFor(4100);
        assertEquals("00:06", timer.getText().toString());
        assertEquals(R.drawable.rc_yellow, resId(timer));
        app.idleFor(3000);
        assertEquals(R.drawable.rc_red, resId(timer));
        app.idleFor(3000);

        assertTrue(app.screen() instanceof SummaryFragment);
        ViewGroup table = (ViewGroup) app.view(R.id.table_layout);
        // Row 1 is blue squares, with the guess 4 in column 1. Row 2, the red circles, was never
        // answered and shows "--".
        assertEquals("4", cellText(table, 1, 1));
        assertEquals("--", cellText(table, 2, 1));
    }

    @Test
    public void leavingHowManyWithBackStopsItsTimer() {
        AppDriver app = new AppDriver();
        app.play(0, 0);
        app.endScreen(0, 0, "shape:circle|color:red", 4);
        // Back leaves the question screen, and then more than the 10 s countdown passes. Ending on
        // instructions with no star shows that the timer no longer fired.
        app.activity.onBackPressed();
        app.idleFor(11000);

        assertTrue(app.screen() instanceof ScreenInstructionsFragment);
        assertEquals(0, GameManager.getInstance().getScreenStars(0, 0));
    }

    @Test
    public void aRebuiltActivityRestoresTheScreenItWasShowing() {
        // Stars written after one start are read by the second start, whose level select then has
        // level 2 open.
        new AppDriver();
        AppDriver.star(0, 0, 1, 2);
        AppDriver app = new AppDriver();
        app.openLevel(1);
        // The restored screen select builds its view for Level 2 before the activity returns to
        // level select.
        assertEquals("Level 2", ((TextView) app.recreate(R.id.screenSelectTitle)).getText().toString());
        assertTrue(app.screen() instanceof LevelSelectFragment); // the app starts over

        app.openLevel(1);
        app.openScreen(2);
        TextView instructions = (TextView) app.recreate(R.id.screenInstructionsTextView);
        assertTrue(instructions.getText().toString().startsWith("Level 2, screen 3"));

        app.play(1, 2);
        int background = ConfigurationManager.getInstance().getLevel(1)
                .getSurfaceViewConfig(app.activity, 2).mBackgroundResId;
        // The restored play surface takes its background from the level's configuration for screen
        // index 2.
        assertEquals(background, resId(app.recreate(R.id.gameScreenGL2SurfaceView)));

        app.play(1, 2);
        app.endScreen(1, 2, RED_TRIANGLE, 4, "shape:square|color:green", 4);
        // A rebuilt how-many screen asks the first question again, red triangles.
        assertEquals("Red triangles?", ((TextView) app.recreate(R.id.howManyObserveTitle)).getText().toString());

        app.play(1, 2);
        app.win(1, 2, RED_TRIANGLE, "shape:square|color:green");
        assertEquals("Correct", ((TextView) app.recreate(R.id.summary_header)).getText().toString());
    }

    /**
     * Row 0 of the summary table is its header. Column 0 names the kind, column 1 holds the guess
     * and column 2 the actual count.
     */
    private static String cellText(ViewGroup table, int row, int column) {
        return ((TextView) ((ViewGroup) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void aRightAnswerEarnsAStarThatStaysAndNextGoesToTheNextScreen() {
        AppDriver app = new AppDriver();
        app.play(0, 0);
        app.endScreen(0, 0, "shape:circle|color:red", 4);
        app.answer(4);

        assertEquals("Correct", app.text(R.id.summary_header));
        // A right answer hides the table and the tip, and offers Next rather than Replay.
        assertEquals(View.INVISIBLE, app.view(R.id.table_layout).getVisibility());
        assertEquals(View.GONE, app.view(R.id.summaryTip).getVisibility());
        assertEquals("Next", app.text(R.id.screenSelectButtonNextOrReplay));
        assertEquals(1, GameManager.getInstance().getScreenStars(0, 0));
        // Analytics events are read back from the log tag FirebaseAnalytics, in the order they
        // were logged: start, end, then result 0 for this right answer.
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        assertEquals(List.of("game_start {level_id=0, screen_id=0}", "game_end {level_id=0, screen_id=0}",
                "game_result {level_id=0, result=0, screen_id=0}"), events);

        app.click(R.id.screenSelectButtonNextOrReplay);
        // Next opens the instructions of the following screen of the same level.
        assertTrue(app.text(R.id.screenInstructionsTextView).startsWith("Level 1, screen 2"));

        app.click(R.id.screenInstructionsBackButton);
        app.openScreen(0);
        app.click(R.id.screenInstructionsPlayButton);
        app.endScreen(0, 0, "shape:circle|color:red", 4);
        // A wrong answer on a replay keeps the star that was already earned.
        app.answer(4, false);
        assertEquals(1, GameManager.getInstance().getScreenStars(0, 0));
    }

    @Test
    public void aWrongAnswerShowsTheTableInRedAndReplaysTheScreen() {
        AppDriver app = new AppDriver();
        app.play(0, 1);
        app.endScreen(0, 1, "shape:square|color:blue", 4, "shape:circle|color:red", 3);
        app.answer(4);
        // The first question is answered right and the second wrong, with any number other than 3.
        app.answer(3, false);

        assertEquals("Incorrect", app.text(R.id.summary_header));
        ViewGroup table = (ViewGroup) app.view(R.id.table_layout);
        assertEquals(View.VISIBLE, table.getVisibility());
        // The table has a header plus one row per question. Only the wrong guess, in row 2 column
        // 1, gets a red ColorDrawable; the right one in row 1 has no background.
        assertEquals(3, table.getChildCount());
        assertEquals("Red circles", cellText(table, 2, 0));
        assertEquals("3", cellText(table, 2, 2));
        int red = app.activity.getResources().getColor(LIB_RED);
        View wrongGuess = ((ViewGroup) table.getChildAt(2)).getChildAt(1);
        assertEquals(red, ((ColorDrawable) wrongGuess.getBackground()).getColor());
        assertEquals(null, ((ViewGroup) table.getChildAt(1)).getChildAt(1).getBackground());
        assertEquals(View.VISIBLE, app.view(R.id.summaryTip).getVisibility());
        assertEquals("Replay", app.text(R.id.screenSelectButtonNextOrReplay));
        assertEquals(0, GameManager.getInstance().getScreenStars(0, 1));

        // Replay starts the same screen again, and GameManager records screen 1 as the last one
        // played.
        app.click(R.id.screenSelectButtonNextOrReplay);
        assertTrue(app.screen() instanceof ScreenFragment);
        assertEquals(1, GameManager.getInstance().getLastScreenPlayed());
    }

    @Test
    public void theLastScreenOfALevelLeadsOnOnlyOnceTheNextLevelIsOpen() throws Exception {
        AppDriver app = new AppDriver();
        app.play(0, 2);
        app.win(0, 2, GREEN_TRIANGLE);
        // Winning the last screen while level 1 is still locked makes Next lead back to Level 1's
        // screen list.
        app.click(R.id.screenSelectButtonNextOrReplay);
        assertEquals("Level 1", app.text(R.id.screenSelectTitle));

        AppDriver.star(0, 0, 1, 2);
        app.click(R.id.screenSelectButtonLevelSelect);
        app.play(0, 2);
        app.win(0, 2, GREEN_TRIANGLE);
        // After all of level 0 is starred, the screen-select button of the summary leads to Level
        // 1, and there Next is visible because level 1 is open.
        app.click(R.id.button_screen_select);
        assertEquals("Level 1", app.text(R.id.screenSelectTitle));
        assertEquals(View.VISIBLE, app.view(R.id.screenSelectButtonNextOrReplay).getVisibility());

        // Progress holds after a new start.
        AppDriver next = new AppDriver();
        // The new start shows level 2 open and level 3 still locked.
        assertTrue(next.cell(R.id.levelSelectGridView, 1).findViewById(R.id.levelSelectImageButton).isClickable());
        assertFalse(next.cell(R.id.levelSelectGridView, 2).findViewById(R.id.levelSelectImageButton).isClickable());

        AppDriver.star(1, 0, 1, 2);
        next.play(1, 2);
        next.win(1, 2, RED_TRIANGLE, "shape:square|color:green");
        // With level 1 fully starred, Next after its last screen opens Level 3's list.
        next.click(R.id.screenSelectButtonNextOrReplay);
        assertEquals("Level 3", next.text(R.id.screenSelectTitle));

        AppDriver.star(2, 0, 1, 2);
        next.click(R.id.screenSelectButtonLevelSelect);
        next.play(2, 2);
        next.win(2, 2, "shape:circle|color:blue", RED_TRIANGLE);
        // Every level is completed: the game-finished call fails (no server), then the summary.
        next.waitFor(() -> next.screen() instanceof SummaryFragment);
        // After the final summary, Next leads to level select.
        next.click(R.id.screenSelectButtonNextOrReplay);
        assertTrue(next.screen() instanceof LevelSelectFragment);
    }
}
