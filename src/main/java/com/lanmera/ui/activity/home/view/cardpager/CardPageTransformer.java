/*
 * Page transformer that shrinks pager cards as they move away from the centre and shifts them
 * inwards, so neighbours peek in beside the current card. Pages within one page width scale
 * linearly from full size down to minScale. Pages further out stay at minScale with the same
 * inward shift they had at the edge.
 */
package com.lanmera.ui.activity.home.view.cardpager;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.lanmera.common.util.Logger;

public class CardPageTransformer implements ViewPager.PageTransformer {

    private static final String TAG = CardPageTransformer.class.getSimpleName();

    private float minScale = 0.75f;
    private float maxScale = 0.55f;
    @Override
    public void transformPage(View page, float position) {
        Logger.debug(TAG, "position: "+ position);

        // position is the page's offset from the current page in page widths; 0 means centred.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            transformOutside(page, position);
        } else if (position <= 0) { // [-1,0]
            transformLeftPage(page, position);
        } else if (position <= 1) { // (0,1]
            transformRightPage(page, position);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            transformOutside(page, position);
        }
    }

    public void transformOutside(View page, float position) {
        float scaleFactor = minScale;
        float heightDifference = page.getHeight() * (1 - scaleFactor) / 2;
        float widthDifference = page.getWidth() * (1 - scaleFactor) / 2;
        if (position < 0) {
            ViewCompat.setTranslationX(page, (widthDifference - heightDifference / 2));
        } else {
            ViewCompat.setTranslationX(page, (-widthDifference + heightDifference / 2));
        }
        ViewCompat.setScaleX(page, scaleFactor);
        ViewCompat.setScaleY(page, scaleFactor);
    }

    public void transformLeftPage(View page, float position) {
        // At position -0.5 the scale is 1 - 0.25 * 0.5 = 0.875. A 1000x400 page then has
        // widthDifference 62.5 and heightDifference 25, so it moves 62.5 - 12.5 = 50px right,
        // toward the centre.
        float scaleFactor = 1 - (1 - minScale) * Math.abs(position);
        float heightDifference = page.getHeight() * (1 - scaleFactor) / 2;
        float widthDifference = page.getWidth() * (1 - scaleFactor) / 2;
        ViewCompat.setScaleX(page, scaleFactor);
        ViewCompat.setScaleY(page, scaleFactor);
        ViewCompat.setTranslationX(page, (widthDifference - heightDifference / 2));
    }

    public void transformRightPage(View page, float position) {
        float scaleFactor = 1 - (1 - minScale) * position;
        float heightDifference = page.getHeight() * (1 - scaleFactor) / 2;
        float widthDifference = page.getWidth() * (1 - scaleFactor) / 2;
        ViewCompat.setScaleX(page, scaleFactor);
        ViewCompat.setScaleY(page, scaleFactor);
        // Mirror of the left page: the shift is negative and pulls the card left, toward the
        // centre.
        ViewCompat.setTranslationX(page, -widthDifference + heightDifference / 2);
    }
}
