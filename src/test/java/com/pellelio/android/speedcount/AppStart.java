package com.pellelio.android.speedcount;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pellelio.android.free.R;
import com.pellelio.android.speedcount.ui.app.SpeedcountActivity;

import gameserver.GameServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: Robolectric plays Android's part, launching SpeedcountActivity with the
 * stand-in game server on loopback, then the first screen's texts are printed and it is saved as
 * target/start-screen.png. Its name keeps it out of the test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        GameServer server = new GameServer(GameServer.DEFAULT_PORT);
        server.start();
        try {
            AppDriver app = new AppDriver();
            app.waitFor(() -> server.getRequest("/game/init") != null);
            SpeedcountActivity activity = app.activity;

            System.out.println(activity.getTitle());
            GridView grid = (GridView) activity.findViewById(R.id.levelSelectGridView);
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                TextView title = (TextView) cell.findViewById(R.id.levelSelectTextView);
                boolean open = cell.findViewById(R.id.levelSelectImageButton).isClickable();
                System.out.println(title.getText() + (open ? "" : " (locked)"));
            }

            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/start-screen.png");
        } finally {
            server.stop();
        }
    }
}
