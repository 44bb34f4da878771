/*
 * Builds a share request in the JSON form ShareHelper.share takes, either from the typed fields or
 * from raw text, and shows the result code it reports. The two platform buttons fill platform,
 * type, text, url, image and description from the inputs.
 */
package com.lanmera.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiwan.pk.R;
import com.google.gson.JsonObject;
import com.lanmera.share.ShareHelper;
import com.lanmera.social.share.ShareResultCallback;
import com.lanmera.util.StringUtil;

/**
 * 分享测试页: shares what is typed (title, link, image, summary, type) to QQ or WeChat, or a whole
 * share JSON as pages send it, through ShareHelper, and shows the result code.
 */
public class ShareTestActivity extends BaseActivity {

    @BindView(R.id.title)
    EditText title;
    @BindView(R.id.link)
    EditText link;
    @BindView(R.id.imageUrl)
    EditText imageUrl;
    @BindView(R.id.summary)
    EditText summary;
    @BindView(R.id.type)
    EditText type;
    @BindView(R.id.shareQQ)
    Button shareQQ;
    @BindView(R.id.shareWx)
    Button shareWx;
    @BindView(R.id.share_json_button)
    Button shareJsonButton;
    @BindView(R.id.json_edit_text)
    EditText jsonEditText;
    @BindView(R.id.share_result_text_view)
    TextView shareResultTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_test);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.shareQQ, R.id.shareWx, R.id.share_json_button})
    public void onViewClicked(View view) {
        String params;
        // The JSON button sends the text box as typed, with no checks here.
        if (view.getId() == R.id.share_json_button) {
            params = jsonEditText.getText().toString();
        } else {
            // 1 QQ, 3 WeChat; the type defaults to a web page (3).
            JsonObject json = new JsonObject();
            // The two platform buttons give platform 1 (QQ) and 3 (WeChat).
            json.addProperty("platform", view.getId() == R.id.shareQQ ? 1 : 3);
            // An empty or non-numeric type falls back to 3. Otherwise the typed number is used,
            // e.g. "2" shares text.
            json.addProperty("type", StringUtil.parseIntOrDefault(type.getText().toString().trim(), 3));
            // The title field goes out as "text" and the summary as "description".
            json.addProperty("text", title.getText().toString());
            json.addProperty("url", link.getText().toString());
            json.addProperty("image", imageUrl.getText().toString());
            json.addProperty("description", summary.getText().toString());
            params = json.toString();
        }
        // Clears the previous code, so the view shows only the result of this share.
        shareResultTextView.setText("");
        new ShareHelper().share(this, params, new ShareResultCallback() {
            @Override
            public void onShareResult(int resultCode) {
                shareResultTextView.setText(String.valueOf(resultCode));
            }
        });
    }
}
