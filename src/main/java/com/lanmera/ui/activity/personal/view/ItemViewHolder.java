/*
 * Wraps one personal-menu row. The constructor binds the name, info and new-badge views, and
 * fluent setters fill them. setUrl and setCustomClickListener both install the same shared click
 * handler on the row view. On a click the handler hides the badge, reports the menu item if one is
 * set, and then either runs the custom listener or opens the stored URL. The row has no click
 * listener from this class until one of those setters gets a non-empty value.
 */
package com.lanmera.ui.activity.personal.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baiwan.pk.R;
import com.lanmera.common.util.IntentLauncher;
import com.lanmera.personal.model.PersonalMenuItem;
import com.lanmera.personal.model.ProfileRepository;
import com.lanmera.ui.activity.CommonWebViewActivity;
import com.lanmera.util.UrlSigner;

public class ItemViewHolder {
    @BindView(R.id.name) public TextView name;
    @BindView(R.id.info) public TextView info;
    @BindView(R.id.icon_new) public ImageView iconNew;

    public PersonalMenuItem menuItem;

    public View itemView;
    private String url;
    private View.OnClickListener customClickListener;
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The badge is hidden before any navigation, so it stays hidden once the row has been
            // tapped.
            setNewIconVisible(false);
            Context context = itemView.getContext();
            if (menuItem != null) {
                ProfileRepository.onMenuItemClick(context, menuItem.status, menuItem.state);
            }

            // The custom listener wins whenever it is set, so a URL given as well is never opened.
            if (customClickListener != null) {
                customClickListener.onClick(v);
            } else if (!TextUtils.isEmpty(url)) {
                // The prefix test also matches "https". Anything else, such as an in-app scheme,
                // goes to the intent launcher.
                if (url.startsWith("http")) {
                    CommonWebViewActivity.startWithTitle(context,
                            UrlSigner.appendDefaultParams(url),
                            context.getString(R.string.personal_item_faq));
                } else {
                    IntentLauncher.launch(context, url);
                }
            }
        }
    };

    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public ItemViewHolder setUrl(String url) {
        // A null or empty URL is ignored, leaving any earlier URL and listener in place.
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
            itemView.setOnClickListener(clickListener);
        }
        return this;
    }

    public ItemViewHolder setCustomClickListener(View.OnClickListener listener) {
        if (listener != null) {
            this.customClickListener = listener;
            itemView.setOnClickListener(clickListener);
        }
        return this;
    }

    public ItemViewHolder setName(int nameRes) {
        name.setText(nameRes);
        return this;
    }

    public ItemViewHolder setInfo(String infoText) {
        // An empty string hides the view but is still written to it.
        info.setVisibility(TextUtils.isEmpty(infoText) ? View.GONE : View.VISIBLE);
        info.setText(infoText);
        return this;
    }

    public ItemViewHolder setNewIconVisible(boolean visible) {
        // iconNew becomes null after the binding's unbind, so the badge can be toggled safely
        // after that.
        if (iconNew != null) {
            iconNew.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }
}
