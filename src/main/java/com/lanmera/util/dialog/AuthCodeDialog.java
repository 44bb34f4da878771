/*
 * Shows a centered 300×200 dp dialog with one text field and an OK button. On OK, the input's MD5
 * hex digest is compared with a fixed digest, and the boolean outcome goes to the registered
 * callback before the dialog closes. The callback is optional and can be set any time before OK is
 * tapped.
 */
package com.lanmera.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.baiwan.pk.R;
import com.lanmera.common.util.DensityUtil;
import com.lanmera.common.util.DigestUtils;

public class AuthCodeDialog extends Dialog {
    private EditText codeInput;
    private AuthCallback authCallback;

    public interface AuthCallback {
        void onResult(boolean result);
    }
    public AuthCodeDialog(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context ctx) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.widge_dev_authentication_dialog, null);
        codeInput = (EditText) content.findViewById(R.id.auth_code);

        content.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is turned into bytes with the platform default charset before
                // hashing, so the same characters only give the same digest under a matching
                // charset.
                String s = DigestUtils.md5Hex(codeInput.getText().toString().getBytes());
                // Only an exact, case-sensitive match against the lowercase hex string passes.
                boolean pass = !TextUtils.isEmpty(s) && "3387562c5e24852c615ea12279741f0a".equals(s);
                if(authCallback!=null) {
                    authCallback.onResult(pass);
                }
                // The dialog dismisses after notifying, whether or not the code passed, so another
                // attempt needs a fresh show.
                dismiss();
            }
        });
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.dpToPx(getContext(), 300);
        lp.height = DensityUtil.dpToPx(getContext(), 200);
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    public void setAuthCallback(AuthCallback cb) {
        authCallback = cb;
    }


}
