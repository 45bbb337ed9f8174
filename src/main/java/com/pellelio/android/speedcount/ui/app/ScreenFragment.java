/*
 * Hosts one playable screen of a level. Level and screen ids come from the arguments, and the
 * fragment inflates a layout holding a GL2SurfaceView that it configures from that level's
 * renderer and surface settings. Resume and pause are passed on to the surface view, which is
 * found through the activity's view tree. When the surface reports that its last shape has aged, a
 * runnable on the UI thread removes the surface. It then hands the overview's per-name counts to
 * the hosting activity through onScreenEnd. removeSurface is shared by that path and by onDestroy.
 */
package com.pellelio.android.speedcount.ui.app;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pellelio.android.free.R;
import com.pellelio.android.lib.ui.gl.GL2Overview;
import com.pellelio.android.lib.ui.gl.GL2SurfaceView;
import com.pellelio.android.speedcount.cfg.ConfigurationManager;
import com.pellelio.android.speedcount.cfg.GameManager;
import com.pellelio.android.speedcount.logic.Level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the surface view's event listener so the GL view can report onLastShape and
 * onLastShapeAged back here; the hosting activity must also implement OnScreenInteractListener.
 */
public class ScreenFragment extends Fragment implements GL2SurfaceView.OnEventListener {


    /**
     * Level and screen go in the arguments bundle, so a fragment that the system rebuilds
     * plays the same screen.
     */
    public static ScreenFragment newInstance(int levelId, int screenId) {
        ScreenFragment fragment = new ScreenFragment();
        // The last screen played is recorded in GameManager as soon as the fragment is built,
        // before it is attached or shown.
        GameManager.getInstance().setLastScreenPlayed(levelId, screenId);
        Bundle args = new Bundle();
        args.putInt(ARG_LEVEL_ID, levelId);
        args.putInt(ARG_SCREEN_ID, screenId);
        fragment.setArguments(args);
        return fragment;
    }

    // Arguments
    private static final String ARG_LEVEL_ID = "levelId";
    private static final String ARG_SCREEN_ID = "screenId";
    /**
     * Both ids are copied from the arguments in onCreateView and later passed unchanged to
     * onScreenEnd.
     */
    private int mLevelId;
    private int mScreenId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is only filled by newInstance, so creating the fragment any other way
        // fails here.
        mLevelId = getArguments().getInt(ARG_LEVEL_ID);
        mScreenId = getArguments().getInt(ARG_SCREEN_ID);

        // Get whole layout
        RelativeLayout layout = (RelativeLayout) inflater.inflate(
                R.layout.fragment_screen, container, false);

        // Get surface view
        GL2SurfaceView gl2view = (GL2SurfaceView) layout.findViewById(R.id.gameScreenGL2SurfaceView);

        // Get data for objects to be drawn
        Level level = ConfigurationManager.getInstance().getLevel(mLevelId);

        // Configure GL2SurfaceView according to level and screen
        gl2view.init(this, level.getObjectRendererConfigList(getActivity(), mScreenId),
                level.getSurfaceViewConfig(getActivity(), mScreenId));
        return layout;
    }

    // Activity methods implementation
    @Override
    public void onResume() {
        super.onResume();
        // Get surface view
        GL2SurfaceView gl2view = (GL2SurfaceView)getActivity().findViewById(R.id.gameScreenGL2SurfaceView);
        // The view is looked up through the activity, and the null check covers a surface that
        // removeSurface has already taken out of the layout.
        if (gl2view != null) gl2view.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Get surface view
        GL2SurfaceView gl2view = (GL2SurfaceView)getActivity().findViewById(R.id.gameScreenGL2SurfaceView);
        // Same lookup and null check as onResume, so pausing after the surface was removed does
        // nothing.
        if (gl2view != null) gl2view.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeSurface is a no-op if the surface was already removed at screen end, so reaching
        // it from both paths is harmless.
        removeSurface();
    }

    // GL2SurfaceView interface implementation (surface callbacks)
    @Override
    public void onLastShape(final GL2Overview gl2Overview) {
    }

    @Override
    public void onLastShapeAged(final GL2Overview gl2Overview) {
        // The work is wrapped in a Runnable so runOnUiThread can run the view removal and the
        // activity callback on the UI thread.
        class FinishRunnableUI implements Runnable {
            /**
             * Copies each map entry into a Pair in the map's own iteration order. For example,
             * entries circle=3 and square=2 become two pairs with the same names and counts, and
             * an empty map gives an empty list.
             */
            public List<Pair<String, Integer>> convertGl2SurfaceOverViewToDrawnObjectList (GL2Overview overview){

                List <Pair<String,Integer>> drawnObjectList = new ArrayList<Pair<String, Integer>>();
                Iterator<Map.Entry<String,Integer>> iterator = overview.mOverviewMap.entrySet().iterator();
                while (iterator.hasNext()){
                    String objectName;
                    Integer objectsNum;
                    Map.Entry<String,Integer> element = iterator.next();
                    objectName = element.getKey();
                    objectsNum = element.getValue();
                    drawnObjectList.add(new Pair<String,Integer>(objectName,objectsNum));
                }
                return drawnObjectList;

            }
            @Override
            public void run() {
                // The surface is paused and detached before the activity is told the screen ended,
                // so the GL view stops before the activity reacts.
                removeSurface();
                OnScreenInteractListener listener;
                // The cast throws ClassCastException if the hosting activity does not implement
                // OnScreenInteractListener.
                listener = (OnScreenInteractListener)getActivity();
                listener.onScreenEnd(mLevelId, mScreenId,
                        convertGl2SurfaceOverViewToDrawnObjectList(gl2Overview));
            }
        }
        getActivity().runOnUiThread(new FinishRunnableUI());
    }

    /**
     * Pauses the surface first, then detaches it from its parent layout. If the surface is no
     * longer found, nothing happens.
     */
    private void removeSurface() {
        // The parent layout is looked up by its own id and is only used when the surface view was
        // found.
        RelativeLayout layout = (RelativeLayout) getActivity().findViewById(R.id.screenLayout);
        GL2SurfaceView surfaceView = (GL2SurfaceView) getActivity().findViewById(R.id.gameScreenGL2SurfaceView);
        if (surfaceView != null) {
            surfaceView.onPause();
            layout.removeView(surfaceView);
        }
    }

    // -----------------
    // Interaction with fragment activity
    // All activities containing an instance of this fragment implement this interface
    public interface OnScreenInteractListener {
        // runs when the screen has finished
        void onScreenEnd(int levelId, int screenId, List<Pair<String,Integer>> drawnObjectList);
    }

}
