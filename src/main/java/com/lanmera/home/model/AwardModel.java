/*
 * Reward payload: an array of award items, a jump action and a button setting; each item carries a
 * numeric award type and an amount.
 */
package com.lanmera.home.model;

import com.lanmera.base.api.DataProtocol;

import java.util.Arrays;

public class AwardModel implements DataProtocol {
    /**
     * Codes for AwardItem.awardType, numbered 1 through 6.
     */
    public static final int AWARD_TYPE_DISCOUNT_COUPON = 1; //打折券
    public static final int AWARD_TYPE_GOLD_COIN = 2; //金币
    public static final int AWARD_TYPE_CASH = 3; //现金
    public static final int AWARD_TYPE_FRAGMENT = 4; //碎片
    public static final int AWARD_TYPE_GOOLS = 5; //道具
    public static final int AWARD_TYPE_TELEPHONE_CHARGE = 6; //话费


    public AwardItem[] awards;  //奖励列表
    public String action; //跳转协议
    public String btnUrl; //功能按钮配置


    @Override
    public String toString() {
        // A missing awards array prints as "null" rather than failing.
        return "AwardModel{" +
                "awards=" + Arrays.toString(awards) +
                ", action='" + action + '\'' +
                ", btnUrl='" + btnUrl + '\'' +
                '}';
    }

    public static class AwardItem implements DataProtocol {
        public int id;
        public int awardType;   //奖励类型 1、打折券， 2、金币，3 、现金，4、碎片
        public String imgUrl;   //背景图
        public String name;     //奖励名
        public int amount;      //奖励数目

        @Override
        public String toString() {
            // Yields e.g. "AwardItem[id:1,awardType:2,imgUrl:x,name:y,amount:5]": the opening
            // bracket is added at return, the closing one after amount.
            StringBuffer buffer = new StringBuffer();
            buffer.append("id:" + id + ",");
            buffer.append("awardType:" + awardType + ",");
            buffer.append("imgUrl:" + imgUrl + ",");
            buffer.append("name:" + name + ",");
            buffer.append("amount:" + amount + "]");

            return "AwardItem[" + buffer.toString();
        }
    }

}
