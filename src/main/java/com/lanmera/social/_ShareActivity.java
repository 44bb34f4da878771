package com.lanmera.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Invisible host of a platform sign-in (type 799, LoginLauncher) or share (type 798,
 * ShareLauncher), so the platform's answer comes back to an activity. WeChat answers by opening
 * this activity as the app's WXEntryActivity, with no type. Closes once the answer is handled, or
 * when the user comes back from the platform.
 */
public class _ShareActivity extends Activity {

    private static final String EXTRA_TYPE = "share_activity_type";

    private static final int TYPE_SHARE = 798;

    private static final int TYPE_LOGIN = 799;

    private int type;

    private boolean isNew;

    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, _ShareActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareLog.info("share activity create");
        isNew = true;
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        if (type == TYPE_SHARE) {
            ShareLauncher.dispatchShare(this);
        } else if (type == TYPE_LOGIN) {
            LoginLauncher.startPlatform(this);
        } else {
            handleAnswer(0, 0, getIntent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNew) {
            isNew = false;
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleAnswer(0, 0, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleAnswer(requestCode, resultCode, data);
    }

    private void handleAnswer(int requestCode, int resultCode, Intent data) {
        if (type != TYPE_SHARE) {
            LoginLauncher.onActivityResult(requestCode, resultCode, data);
        }
        if (type != TYPE_LOGIN) {
            ShareLauncher.onActivityResult(data);
        }
        finish();
    }
}
