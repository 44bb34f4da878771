/*
 * Binds cash record items to the battle_record_item row layout. createBaseViewHolder makes every
 * holder a MyViewHolder, and convertRecord fills that holder's cached views with the game icon,
 * name, date, rank and cash.
 */
package com.lanmera.battle.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanmera.battle.record.model.BattleRecordData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BattleRecordAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Both casts hold only while holders come from createBaseViewHolder and the list contains
        // only CashRecord items.
        convertRecord((MyViewHolder) helper, (BattleRecordData.Recommend.CashRecord) item);
        }

    public BattleRecordAdapter(List data) {
        super(R.layout.battle_record_item, data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MyViewHolder(view);
    }

    protected void convertRecord(final MyViewHolder helper, BattleRecordData.Recommend.CashRecord item) {
        Glide.with(mContext).load(item.getGame().getIcon()).into(helper.icon);
        helper.gameName.setText(item.getGame().getGameName());
        // The time is taken as milliseconds since the epoch and formatted in the device's default
        // time zone, so March 5 becomes "03月05日".
        Date date = new Date(item.getTime());
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        String dateStr = format.format(date);
        helper.date.setText(dateStr);
        // Rank 3 is shown as "第3名", and a cash value of 5 as "+5元".
        helper.placing.setText("第"+item.getRank()+"名");
        helper.profit.setText("+"+item.getCash()+"元");
    }


        @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public static class MyViewHolder extends BaseViewHolder {

        public ImageView icon;
        public TextView gameName;
        public TextView date;
        public TextView placing;
        public TextView profit;

        /**
         * Looks up each row view once when the holder is created, so binding does not search the
         * layout again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.game_icon);
            gameName = (TextView) itemView.findViewById(R.id.game_name);
            date = (TextView) itemView.findViewById(R.id.date);
            placing = (TextView) itemView.findViewById(R.id.placing);
            profit = (TextView) itemView.findViewById(R.id.profit);
        }

    }
}
