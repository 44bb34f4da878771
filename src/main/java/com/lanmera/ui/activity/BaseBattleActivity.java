/*
 * Base activity for battle screens. On creation it applies the orientation passed in the launch
 * intent. It also gives subclasses helpers to show an exit dialog and a non-cancelable exception
 * dialog, to read a game's cached icon, and to add or wire a quit button. Every quit path, the
 * loading view's quit callback and both quit buttons, ends in onQuit2, which does nothing here and
 * is meant to be overridden. Both dialog helpers return null when the activity is finishing or
 * destroyed, or when showing the dialog throws.
 */
package com.lanmera.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baiwan.pk.R;
import com.lanmera.base.GameCache;
import com.lanmera.common.util.DensityUtil;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.ScreenUtil;
import com.lanmera.ui.view.GameLoadingView;
import com.lanmera.util.dialog.operatedialog.SimpleDialog;

public class BaseBattleActivity extends Activity implements GameLoadingView.QuitListener {

    /**
     * Single-method hook run when the user picks the dialog button that carries the callback.
     * Passing null is allowed and makes that button do nothing extra.
     */
    public static interface ActionCallback {
        void onAction();
    }

    /**
     * Orientation code read from the intent: 1 when the extra is absent, and only 2 changes the
     * requested orientation.
     */
    public int orientation;

    protected void initOrientation() {
        Intent intent = getIntent();
        if(intent != null){
            orientation = intent.getIntExtra("BATTLE_GAME_ORINET", 1);
            // Landscape is requested only when it is not already requested. Any value other than 2
            // leaves the requested orientation as it is.
            if(orientation == 2 && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOrientation();
        Logger.error("BaseBattleActivity",""+this);
    }

    /**
     * Guards both dialog helpers against a finishing or destroyed activity.
     */
    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void onQuit() {
        onQuit2();
    }

    /**
     * Override point for quitting. onQuit and both quit buttons route here, and the default does
     * nothing.
     */
    protected void onQuit2() {

    }


    protected Dialog showExitDialog(int messageResId, int firstButtonTextResId, int secondButtonTextResId, final ActionCallback callback) {
        Dialog dialog = null;
        if (isAlive()) {
            try {
                final SimpleDialog simpleDialog = new SimpleDialog(this);
                simpleDialog.setMessage(getString(messageResId));
                simpleDialog.setFirstButtonText(getString(firstButtonTextResId));
                simpleDialog.setSecondButtonText(getString(secondButtonTextResId));
                // The listener acts only on ACTION_BACK, which is set on the second button, so
                // only that button reaches the callback.
                simpleDialog.setSecondAction("ACTION_BACK");
                simpleDialog.setListener(new SimpleDialog.OnSimpleDialogButtonListener() {
                    @Override
                    public void onSimpleButtonClick(String action) {
                        if (TextUtils.equals(action, "ACTION_BACK")) {
                            if (callback != null) {
                                callback.onAction();
                            }
                        }
                    }
                });
                simpleDialog.show();
                dialog = simpleDialog;
            } catch (Exception ex) {
                Logger.error("BaseBattleActivity", "try show exit dialog failed: " + ex.toString());
            }
        }
        return dialog;
    }

    protected Dialog showExceptionDialog(int messageResId, int buttonTextResId, final ActionCallback callback) {
        Dialog dialog = null;
        if (isAlive()) {
            try {
                final SimpleDialog simpleDialog = new SimpleDialog(this);
                simpleDialog.setMessage(getString(messageResId));
                simpleDialog.setFirstButtonText(getString(buttonTextResId));
                // The single button carries ACTION_RETURN. The callback runs before the dialog is
                // dismissed.
                simpleDialog.setFirstAction("ACTION_RETURN");
                simpleDialog.setFirstButtonStyle(1);
                simpleDialog.setListener(new SimpleDialog.OnSimpleDialogButtonListener() {
                    @Override
                    public void onSimpleButtonClick(String action) {
                        if (TextUtils.equals(action, "ACTION_RETURN")) {
                            if (callback != null) {
                                callback.onAction();
                            }
                            simpleDialog.dismiss();
                        }
                    }
                });
                // Not cancelable, so back or an outside touch cannot close it and the user must
                // press the button.
                simpleDialog.setCancelable(false);
                simpleDialog.show();
                dialog = simpleDialog;
            } catch (Exception ex) {
                Logger.error("BaseBattleActivity", "try show exception dialog failed: " + ex.toString());
            }
        }
        return dialog;
    }

    /**
     * Returns the icon field of the cached entry for the game id, or null when the id is zero or
     * negative or the cache has no entry. The id is looked up as its decimal string, e.g. 42 as
     * "42".
     */
    protected String getCachedText(int gameId) {
        String text = null;
        if (gameId > 0) {
            GameCache.GameEntry gameEntry = GameCache.getInstance().getByGameId(String.valueOf(gameId));
            if (gameEntry != null) {
                text = gameEntry.icon;
            }
        }
        return text;
    }

    protected void addQuitButton() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.ic_quit_game);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQuit2();
            }
        });
        // The icon is 33dp square and sits 10dp from the top and right edges, using only the left
        // and top margins. E.g. on a 1080 px wide screen with imageSize 99 px and rightMargin 30
        // px, the left margin is 1080-30-99 = 951.
        int imageSize = DensityUtil.dpToPx(this, 33.0F);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize, imageSize);
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int rightMargin = DensityUtil.dpToPx(this, 10.0F);
        params.setMargins(screenWidth-rightMargin-imageSize, rightMargin, 0, 0);
        // addContentView adds the icon on top of the views already in the content area.
        this.addContentView(imageView, params);
    }

    /**
     * Wires a view with id quit_game from the current layout to onQuit2. Does nothing if the
     * layout has no such view.
     */
    public void bindQuitButton() {
        ImageView statusImage = (ImageView) findViewById(R.id.quit_game);
        if (statusImage != null) {
            statusImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onQuit2();
                }
            });
        }
    }

}
