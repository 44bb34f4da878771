/*
 * Shows a translucent debug overlay on top of the game: frame rate, draw count, two version
 * strings and a log view. show() builds the single board and adds its three views to the given
 * layout. Until then, the static entry points do nothing; after that they forward to the board and
 * post view changes to the UI thread. update() also fires the "@egretGameStarted" callback once,
 * on the first positive frame rate after startup or after destroy().
 */
package org.egret.runtime.component.FPSBoard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.egret.runtime.component.externalInterface.ExternalInterface;

public class FPSBoard {

    /**
     * Set by the first update() with fps above zero and cleared only by destroy(), so the
     * game-started callback fires once per session.
     */
    private static boolean gameStarted = false;
    private FpsLogView logView;

    /**
     * Does nothing when no board exists; otherwise it asks for the green colour.
     */
    public static void onNativeRenderInitialized() {
        if (instance != null) {
            instance.updateColor(Color.GREEN);
        }
    }

    private void updateColor(int color) {
        // post() queues the change onto the layout's UI thread instead of touching views from the
        // calling thread.
        layout.post(new ColorUpdater(this, color));
    }

    private static FPSBoard instance = null;

    private static native String getRuntimeVersion();

    TextView          fpsView = null;
    TextView          infoView = null;
    FrameLayout       layout = null;
    int fps = 0; int drawCount = 0; int maxFps = 0;

    /**
     * These are static, so a text size that the constructor sets on a short screen carries over to
     * any later board.
     */
    static int backgroundAlpha = 64;
    static float textSize = 40;

    /**
     * The context must be an Activity, or the cast fails.
     */
    private FPSBoard(Context context, FrameLayout layout, String rtver, String bdver) {
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = (Activity)context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int h = metrics.heightPixels;
        // z is the row height and y is the board width. On screens shorter than 1500 px, both
        // scale with the height: h = 1200 gives z = 40, y = 400 and textSize = 32. Taller screens
        // keep z = 50 and y = 500.
        int z = 50; int y = 500;
        if (1500 > h) {
            z = h / 30;
            y = z * 10;
            textSize = 0.8f * z;
        }

        fpsView = new TextView(context);

        // The FPS view is two rows tall because it holds two lines of text.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(y, z * 2);
        fpsView.setLayoutParams(params);
        fpsView.setBackgroundColor(Color.RED);
        fpsView.getBackground().setAlpha(backgroundAlpha);
        fpsView.setText("FPS: 0 / 0\nDraw: 0");
        fpsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        fpsView.setGravity(Gravity.CENTER_VERTICAL);
        fpsView.setPadding(5, 0, 0, 0);

        infoView = new TextView(context);

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(y, z);
        infoView.setLayoutParams(params2);
        // The views stack down the screen: the info row starts at 2z, below the FPS view, and the
        // log view starts at 3z.
        infoView.setY(2 * z);
        infoView.setBackgroundColor(Color.RED);
        infoView.getBackground().setAlpha(backgroundAlpha);
        String str = "[ " + rtver + " ][ " + bdver + " ]";
        infoView.setText(str);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        infoView.setGravity(Gravity.CENTER_VERTICAL);
        infoView.setPadding(5, 0, 0, 0);

        fpsView.setTextColor(Color.WHITE);
        infoView.setTextColor(Color.WHITE);


        logView = new FpsLogView(context);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logView.setLayoutParams(params3);
        logView.setY(3 * z);
        logView.setPadding(5, 0, 0, 0);

        this.layout = layout;
        // Each view is brought to the front so it draws over content already in the layout.
        this.layout.addView(fpsView);
        this.layout.bringChildToFront(fpsView);

        this.layout.addView(infoView);
        this.layout.bringChildToFront(infoView);

        this.layout.addView(logView);
        this.layout.bringChildToFront(logView);
    }

    private void updateFps(int fps, int drawCount, int maxFps) {
        // fpsView.post() runs the text change on the UI thread. FpsTextUpdater takes its values in
        // max, fps, draw order.
        fpsView.post(new FpsTextUpdater(this, maxFps, fps, drawCount));
    }

    /**
     * show(false) leaves any existing board in place. Each show(true) builds a new board with new
     * views.
     */
    public static void show(boolean show, Context context, FrameLayout view, String bdver) {
        if (show) {
            String s = getRuntimeVersion();
            instance = new FPSBoard(context, view, s, bdver);
        }
    }

    /**
     * Only the reference and the started flag are cleared; views already added stay in the layout.
     */
    public static void destroy() {
        instance = null;
        gameStarted = false;
    }

    public static void update(int fps, int drawCount, int maxFps) {
        if (fps > 0 && !gameStarted) {
            gameStarted = true;
            ExternalInterface.callNativeFunction("@egretGameStarted", "" + fps);
        }

        // The log view is also refreshed on every frame update.
        if (instance != null) {
            instance.updateFps(fps, drawCount, maxFps);
            instance.logView.refresh();
        }
    }

    public static void updateError() {
        if (instance != null) {
            instance.logView.refresh();
        }
    }

    /**
     * Logs sent while no board exists are dropped.
     */
    public static void sendFpsLog(final String log, final int state) {
        if ( instance != null ) {
            instance.logView.addLog(log, state);
        }
    }
}
