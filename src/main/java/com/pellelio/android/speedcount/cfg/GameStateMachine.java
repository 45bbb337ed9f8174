/*
 * Drives the game's screen flow with a table indexed by state and event: eventHandler reads the
 * target for the current state and event and moves there. Seven transitions are wired: load
 * complete, level selected, playing complete, overview complete, and from the summary either next
 * level, replay or back to level select. A single instance comes from init and getInstance.
 */
package com.pellelio.android.speedcount.cfg;

public class GameStateMachine {
    private static GameStateMachine sGameStateMachine = null;

    /**
     * States and events are plain array indexes, so every state must stay below STATE_SIZE and
     * every event below EVENT_SIZE.
     */
    private final int STATE_INITIAL = 0;
    private final int STATE_LEVEL_SELECT = 1;
    private final int STATE_PLAYING = 2;
    private final int STATE_OVERVIEW = 3;
    private final int STATE_SUMMARY = 4;
    private final int STATE_WEB = 5;
    private final int STATE_SHARE = 6;
    private final int STATE_SIZE = 7;

    private final int EVENT_LOAD_COMPLETE = 0;
    private final int EVENT_LEVEL_SELECTED = 1;
    private final int EVENT_PLAYING_COMPLETE = 2;
    private final int EVENT_OVERVIEW_COMPLETE = 3;
    private final int EVENT_NEXT_LEVEL = 4;
    private final int EVENT_REPLAY_LAST_LEVEL = 5;
    private final int EVENT_LEVEL_SELECT = 6;
    private final int EVENT_WEB_CANCEL = 7;
    private final int EVENT_SHARE_CANCEL = 8;
    private final int EVENT_SIZE = 9;

    private int mCurrentStateId = STATE_INITIAL;
    private int mTransitions[][] = new int[STATE_SIZE][EVENT_SIZE];

    private GameStateMachine() {
        // Every pair starts at STATE_SIZE, the marker for no transition. An event without a wired
        // pair moves the machine to that marker, and because STATE_SIZE is past the last row, the
        // next event throws ArrayIndexOutOfBoundsException.
        for (int state = 0; state < STATE_SIZE; state++) {
            for (int event = 0; event < EVENT_SIZE; event++) {
                mTransitions[state][event] = STATE_SIZE;
            }
        }

        mTransitions[STATE_INITIAL][EVENT_LOAD_COMPLETE] = STATE_LEVEL_SELECT;
        mTransitions[STATE_LEVEL_SELECT][EVENT_LEVEL_SELECTED] = STATE_PLAYING;
        mTransitions[STATE_PLAYING][EVENT_PLAYING_COMPLETE] = STATE_OVERVIEW;
        mTransitions[STATE_OVERVIEW][EVENT_OVERVIEW_COMPLETE] = STATE_SUMMARY;
        // Next level and replay both lead back to playing; which level gets played is not held
        // here.
        mTransitions[STATE_SUMMARY][EVENT_NEXT_LEVEL] = STATE_PLAYING;
        mTransitions[STATE_SUMMARY][EVENT_REPLAY_LAST_LEVEL] = STATE_PLAYING;
        mTransitions[STATE_SUMMARY][EVENT_LEVEL_SELECT] = STATE_LEVEL_SELECT;
    }

    public static void init() {
        sGameStateMachine = new GameStateMachine();
    }

    public static GameStateMachine getInstance() {
        return sGameStateMachine;
    }

    private void next(int event) {
        mCurrentStateId = mTransitions[mCurrentStateId][event];
    }

    public void eventHandler(int event) {
        mCurrentStateId = mTransitions[mCurrentStateId][event];
    }
}
