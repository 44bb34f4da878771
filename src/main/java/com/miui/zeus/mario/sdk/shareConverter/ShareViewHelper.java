/*
 * Renders the invitation card off screen, entirely inside the private constructor that
 * Builder.build calls. The card is a vertical LinearLayout holding the head image, the nick name,
 * the invitation code and the QR code, and it is never attached to a window. For that reason it is
 * measured, laid out at the share_view width and height, and drawn into an ARGB_8888 bitmap by
 * hand, in that order. The thumbnail is a scaled copy of that bitmap. Both bitmaps exist once
 * build returns, and Builder setters called after build do not change a helper that is already
 * built.
 */
package com.miui.zeus.mario.sdk.shareConverter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mario.sdk.R;

/**
 * Draws the invitation share image: the user's head, nick name, invitation code and the QR code of
 * the share url, on a share_view_width x share_view_height card, and a thumbnail of it.
 */
public class ShareViewHelper {
    /**
     * Full-size card, share_view_width × share_view_height pixels.
     */
    private final Bitmap mViewBitmap;
    /**
     * Scaled copy at the Builder's thumbnail size, 100 × 100 unless it is changed.
     */
    private final Bitmap mThumbnail;

    private ShareViewHelper(Builder builder) {
        Activity activity = builder.activity;
        // Every size is read from dimension resources in pixels, so the card's proportions follow
        // the resource files and not the screen.
        Resources res = activity.getResources();
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        // Children are centred horizontally; the nick name also gets a left margin, which shifts
        // it off centre by that amount.
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundColor(Color.WHITE);

        int headSize = res.getDimensionPixelSize(R.dimen.header_size);
        ImageView head = new ImageView(activity);
        // The circle background sits behind the image, so it shows wherever the drawable is
        // transparent.
        head.setBackgroundResource(R.drawable.bg_circle);
        head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With no head set, the bundled header drawable is used instead.
        if (builder.head != null) {
            head.setImageDrawable(builder.head);
        } else {
            head.setImageResource(R.drawable.header);
        }
        card.addView(head, params(headSize, headSize, 0, res.getDimensionPixelSize(R.dimen.header_margin_top)));

        TextView nickName = new TextView(activity);
        nickName.setGravity(Gravity.CENTER);
        // Keeps a long nick name on one line, so the code and QR rows below it do not move down.
        nickName.setSingleLine(true);
        nickName.setTextColor(res.getColor(R.color.nickName_color));
        // getDimension already returns pixels, so the size is set in PX; the default unit, sp,
        // would scale it a second time.
        nickName.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.nickName_size));
        nickName.setText(builder.nickName);
        // A fixed width combined with CENTER gravity centres the name inside that width, whatever
        // the name's length.
        card.addView(nickName, params(res.getDimensionPixelSize(R.dimen.nickName_width),
                LinearLayout.LayoutParams.WRAP_CONTENT, res.getDimensionPixelSize(R.dimen.nickName_margin_left),
                res.getDimensionPixelSize(R.dimen.nickName_margin_top)));

        TextView invitation = new TextView(activity);
        invitation.setGravity(Gravity.CENTER);
        invitation.setTextColor(res.getColor(R.color.invitationCode_color));
        invitation.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.invitationCode_size));
        invitation.setText(builder.invitationNumber);
        card.addView(invitation, params(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0, res.getDimensionPixelSize(R.dimen.invitationCode_margin_top)));

        int qrSize = res.getDimensionPixelSize(R.dimen.qrCode_size);
        ImageView qrCode = new ImageView(activity);
        // A null QR drawable leaves the image empty, but the slot still takes qrSize × qrSize, so
        // the layout does not change.
        qrCode.setImageDrawable(builder.qrCode);
        card.addView(qrCode, params(qrSize, qrSize, 0, res.getDimensionPixelSize(R.dimen.qrCode_margin_top)));

        int width = res.getDimensionPixelSize(R.dimen.share_view_width);
        int height = res.getDimensionPixelSize(R.dimen.share_view_height);
        // EXACTLY forces the card to the configured size whatever its children ask for; without
        // measure and layout every view has zero size and draw paints nothing.
        card.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Placing the card at the origin makes the canvas coordinates match the bitmap, from (0,0)
        // to (width,height).
        card.layout(0, 0, width, height);
        mViewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(mViewBitmap));
        // filter=true smooths the downscale; a thumbnail width or height of zero or less makes the
        // platform throw IllegalArgumentException.
        mThumbnail = Bitmap.createScaledBitmap(mViewBitmap, builder.thumbnailWidth, builder.thumbnailHeight, true);
    }

    /**
     * Every child goes through this helper, so margins are given only on the left and top.
     */
    private static LinearLayout.LayoutParams params(int width, int height, int left, int top) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        return params;
    }

    public Bitmap getViewBitmap() {
        return mViewBitmap;
    }

    public Bitmap getShareThumbnail() {
        return mThumbnail;
    }

    public static class Builder {
        private final Activity activity;
        private Drawable head;
        private Drawable qrCode;
        private String nickName;
        private String invitationNumber;
        /**
         * With the defaults, a card of any size is squeezed to 100 × 100, so a non-square card is
         * distorted unless both values are set.
         */
        private int thumbnailWidth = 100;
        private int thumbnailHeight = 100;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** Null keeps the default head image. */
        public Builder addHeadView(Drawable head) {
            this.head = head;
            return this;
        }

        public Builder addQrCode(Drawable qrCode) {
            this.qrCode = qrCode;
            return this;
        }

        public Builder addNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder addInvitationNumber(String invitationNumber) {
            this.invitationNumber = invitationNumber;
            return this;
        }

        public Builder setShareThumbnailWidth(int width) {
            this.thumbnailWidth = width;
            return this;
        }

        public Builder setShareThumbnailHeight(int height) {
            this.thumbnailHeight = height;
            return this;
        }

        /**
         * Each call renders the card again and allocates two new bitmaps.
         */
        public ShareViewHelper build() {
            return new ShareViewHelper(this);
        }
    }
}
