/*
 * Dialog built from a GeneralDialogModel with a background image (static or GIF), up to two text
 * buttons and a close button. setDialogItem reads the model at once into a DialogResources and a
 * list of button styles. The views are bound only later, when the first show triggers initDialog
 * and bindViews. Images come from a local resource id, a cached file or a deferred download. Every
 * click goes to the item's button listener through DialogClickListener.
 */
package com.lanmera.util.dialog.operatedialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.google.common.collect.Lists;
import com.lanmera.common.download.DownloadManager2;
import com.lanmera.common.util.DigestUtils;
import com.lanmera.uisupport.feedback.TouchFeedback;
import com.lanmera.util.StringUtil;
import com.lanmera.util.dialog.operatedialog.model.GeneralDialogModel;
import com.lanmera.util.media.AbstractDisplayable;
import com.lanmera.util.media.DeferredPathSource;
import com.lanmera.util.media.Displayable;
import com.lanmera.util.media.GifDisplayable;
import com.lanmera.util.media.ImageFormat;
import com.lanmera.util.media.PathDisplayable;
import com.lanmera.util.media.PathImageSource;
import com.lanmera.util.media.PathSource;
import com.lanmera.util.media.ResourceDisplayable;
import com.lanmera.util.media.ResourceIdSource;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class GeneralDialog extends AbstractOperateDialog {

    private static final String TAG = GeneralDialog.class.getSimpleName();

    /**
     * Filled by setDialogItem; GeneralDialogItem reads it to decide whether the dialog is ready to
     * show.
     */
    public DialogResources resources;
    private GifImageView backgroundImage;
    private ImageView closeButton;
    private TextView leftButton;
    private TextView rightButton;
    private List<OperateButtonStyle> buttons;
    private OperateButtonStyle closeItem;

    public GeneralDialog(Context context) {
        this(context, R.style.BaseTransparentDialog);
    }

    public GeneralDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widge_general_dialog;
    }

    @Override
    protected void bindViews(View root) {
        backgroundImage = (GifImageView) root.findViewById(R.id.comm_dialog_image);
        closeButton = (ImageView) root.findViewById(R.id.comm_dialog_x);
        leftButton = (TextView) root.findViewById(R.id.comm_dialog_left_tv);
        rightButton = (TextView) root.findViewById(R.id.comm_dialog_right_tv);
        // The close button is bound first; each binder assumes populateFromModel has already set
        // resources, buttons and closeItem.
        bindCloseButton();
        bindBackground();
        bindButtons();
    }


    @Override
    public AbstractOperateDialog setDialogItem(OperateDialogItem dialogItem) {
        super.setDialogItem(dialogItem);
        populateFromModel();
        return this;
    }

    /**
     * Leaves the background view with its layout visibility when the model has no background
     * image.
     */
    private void bindBackground() {
        Displayable resource = resources.background;
        if (resource != null) {
            backgroundImage.setVisibility(View.VISIBLE);
            resource.display(backgroundImage);
        }
    }

    private void bindButtons() {
        if (buttons == null || buttons.size() == 0) {
            return;
        }

        int count = buttons.size();
        if (count == 0) {
            return;
        }

        // The first style always goes to the left view and the second, if any, to the right one;
        // with one button the right view keeps its layout visibility.
        leftButton.setVisibility(View.VISIBLE);
        OperateButtonStyle button = buttons.get(0);
        button.applyStyle(leftButton);
        leftButton.setOnClickListener(new DialogClickListener(dialogItem.buttonClickListener, this, button));

        if (count > 1) {
            button = buttons.get(1);
            rightButton.setVisibility(View.VISIBLE);
            button.applyStyle(rightButton);
            rightButton.setOnClickListener(new DialogClickListener(dialogItem.buttonClickListener, this, button));
        }
    }

    private void bindCloseButton() {
        if (closeItem != null) {
            closeButton.setVisibility(View.VISIBLE);
            Displayable image = resources.closeImage;
            if (image != null) {
                image.display(closeButton);
            }
        } else {
            closeButton.setVisibility(View.GONE);
        }

        // The click listener is attached whether or not the close button is visible.
        closeButton.setOnClickListener(new DialogClickListener(dialogItem.buttonClickListener, this, closeItem));
        closeButton.setOnTouchListener(TouchFeedback.darkenOnTouch);
    }

    /**
     * Runs on every setDialogItem call, replacing earlier resources and buttons. Example:
     * buttonNumber 1 adds only button one, with action "1". buttonNumber 2 adds both, with actions
     * "1" and "2". buttonNumber 0 adds none.
     */
    private void populateFromModel() {
        GeneralDialogModel model = (GeneralDialogModel) dialogItem.getModel();
        resources = buildResources(model);
        OperateButtonStyle buttonOne = createButton(model.buttonOneTitle, model.buttonOneTextColor, model.buttonOneTargetUrl);

        buttons = Lists.newArrayList();
        if (null != buttonOne && model.buttonNumber > 0) {
            buttonOne.actionUrl = "1";
            buttonOne.hint = model.buttonOneTitle;
            buttonOne.background = resources.buttonOneImage;
            buttons.add(buttonOne);
        }

        if (model.buttonNumber == 2) {
            OperateButtonStyle buttonTwo = createButton(model.buttonTwoTitle, model.buttonTwoTextColor, model.buttonTwoTargetUrl);
            if (null != buttonTwo) {
                buttonTwo.actionUrl = "2";
                buttonTwo.hint = model.buttonTwoTitle;
                buttonTwo.background = resources.buttonTwoImage;
                buttons.add(buttonTwo);
            }
        }

        // close button
        closeItem = createCloseButton();
    }

    /**
     * The background type comes from the model; the button and close images are always treated as
     * PNG.
     */
    public DialogResources buildResources(GeneralDialogModel base) {
        DialogResources r = new DialogResources();
        r.background = createImage(base.backgroundImgUrl, base.backgroundImgType, base.backgroungImageRes);
        r.buttonOneImage = createImage(base.buttonOneImgUrl, "PNG", base.buttonOneImgRes);
        r.buttonTwoImage = createImage(base.buttonTwoImgUrl, "PNG", base.buttonTwoImgRes);
        r.closeImage = createImage(base.closeButtonImgUrl, "PNG", base.closeImgRes);
        return r;
    }

    /**
     * The third argument is stored in title, not in actionUrl; callers set actionUrl separately.
     */
    public OperateButtonStyle createButton(String text, String textColor, String actionUrl) {
        OperateButtonStyle button = new OperateButtonStyle();
        button.text = text;
        button.textColor = textColor;
        button.title = actionUrl;
        return button;
    }

    /**
     * The close style always carries action "close", so listeners can tell it apart from the
     * numbered buttons.
     */
    public OperateButtonStyle createCloseButton() {
        OperateButtonStyle button = new OperateButtonStyle();
        button.title = "cancel";
        button.actionUrl = "close";
        button.hint = "关闭x按钮";
        return button;
    }

    /**
     * A non-zero resId wins over the URL. A blank URL with no resId gives null, which makes the
     * image count as ready and leaves its view unset. Otherwise the cache key is a digest of the
     * URL bytes: a cached file is used directly, and if there is none a deferred source waits for
     * the download. type must name an ImageFormat constant, since valueOf rejects other names, and
     * only PNG, JPG and GIF are accepted.
     */
    private Displayable createImage(String url, String type, int resId) {
        AbstractDisplayable image = null;
        if(resId == 0) {
            if(!StringUtil.isBlankOrNullString(url)) {
                String key = DigestUtils.digest(url.getBytes());
                PathSource source;
                DownloadManager2 fileCache = OperateDialogManager.getInstance().getResourceCache();
                if(fileCache.existsInCache(key)){
                    source = new PathImageSource(fileCache.localPath(key));
                } else {
                    source = new DeferredPathSource(url);
                }
                ImageFormat fmt = ImageFormat.valueOf(type);
                switch (fmt) {
                    case PNG:
                    case JPG:
                        image =  new PathDisplayable(source);
                        break;
                    case GIF:
                        image = new GifDisplayable(source);
                        break;
                    default:
                        throw new RuntimeException("invalid image type " + type);
                }
            }
        } else {
            image = new ResourceDisplayable(new ResourceIdSource(resId));
        }
        return image;
    }

}
