/*
 * Notification board entry parsed from JSON and rendered as styled text by toSpannableString. Type
 * 8 runs userName plus occasion through ColorTextParser, applies the tag colors via
 * convertSpannable, then marks the occasion red and underlined; other types build a congratulation
 * sentence with the occasion yellow and the prize red.
 */
package com.lanmera.home.model;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.google.gson.annotations.SerializedName;
import com.lanmera.base.api.DataProtocol;
import com.lanmera.util.ColorTextParser;
import com.lanmera.util.StringUtil;

import java.util.List;

public class NotificationModel implements DataProtocol {

    public static final int DEF_COLOR_YELLOW = Color.parseColor("#FFE400");
    public static final int DEF_COLOR_RED = Color.parseColor("#FF4660");
    /**
     * Longer names become 5 characters plus "...", so "abcdefgh" shows as "abcde...".
     */
    public static final int MAX_NAME_LENGTH = 6;
    /**
     * 跳转地址
     */
    @SerializedName("targetUrl")
    public String action;

    @SerializedName("address")
    public
    String occasion;  //场次

    @SerializedName("awardContent")
    public
    String prize;  //中奖

    @SerializedName("notificationBoardType")
    public
    int type;
    public int id;
    @SerializedName("notificationBoardComment")
    public
    String remark;

    public long startTime;
    public long endTime;

    public String downlineText;
    private String userName;//用户名


    //构造文案
    public SpannableString toSpannableString() {
        SpannableString mSpannableString = null;
        if (type == 8) {

            ColorTextParser.ColorTextResult result = ColorTextParser.parseColorTags((userName + occasion));
            mSpannableString = convertSpannable(result);
            // Both spans cover the last occasion.length() characters of the parsed text, counted
            // back from its end.
            mSpannableString.setSpan(new ForegroundColorSpan(DEF_COLOR_RED), result.text.length() - occasion.length(), result.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(new UnderlineSpan(), result.text.length() - occasion.length(), result.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        } else {
            String notificationBoardContent = "恭喜" + " " + getUserName() + "在" + " " + occasion + "获得" + prize;
            mSpannableString = new SpannableString(notificationBoardContent);

            // getUserName() in the previous statement already shortened userName, so its length
            // here matches the sentence; prefix and space take 3 chars, then the name, then 2
            // more. For name "Tom" and a 2-char occasion the yellow span runs 8 to 10. A null name
            // counts as the 4 chars of "null" in both places.
            mSpannableString.setSpan(new ForegroundColorSpan(DEF_COLOR_YELLOW), 3 + String.valueOf(userName).length() + 1 + 1, 3 + String.valueOf(userName).length() + 1 + 1 + occasion.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The prize is the sentence's tail, so the red span runs from total length minus prize
            // length to the end.
            mSpannableString.setSpan(new ForegroundColorSpan(DEF_COLOR_RED), notificationBoardContent.length() - prize.length(), notificationBoardContent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return mSpannableString;
    }

    /**
     * Returns null for a null result and unstyled text when there are no indicators; otherwise
     * each indicator colors its start-to-end range.
     */
    private SpannableString convertSpannable(ColorTextParser.ColorTextResult result) {
        if (result == null) {
            return null;
        }
        SpannableString spanContent = new SpannableString(result.text);
        List<ColorTextParser.ColorIndicator> indicators = result.indicators;
        if (indicators == null || indicators.size() == 0) {
            return spanContent;
        }
        for (ColorTextParser.ColorIndicator model : indicators) {
            spanContent.setSpan(new ForegroundColorSpan(Color.parseColor(model.color)),
                    model.startIndex, model.endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanContent;
    }

    public String getUserName() {
        // The shortened name is stored back; a second call cuts "abcde..." to the same "abcde...",
        // so repeated calls agree.
        if (!StringUtil.isBlankOrNullString(userName) && userName.length() > MAX_NAME_LENGTH) {
            userName = userName.substring(0, MAX_NAME_LENGTH - 1) + "...";
        }
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
