/*
 * Binds recommended-task rows. Each row gets an icon loaded with rounded corners, the title and
 * description, coins and cash from the first reward, the first prop's count, and an action button
 * styled by progress.buttonStatus. Taps on the button are registered as child clicks on the
 * status_task view.
 */
package com.lanmera.ui.adapter;

import android.text.Html;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanmera.app.ImageLoader;
import com.lanmera.personal.model.Prop;
import com.lanmera.personal.model.RecommendTaskModel;

public class RecommendTaskAdapter extends BaseQuickAdapter<RecommendTaskModel, BaseViewHolder> {
  @Override
  protected void convert(BaseViewHolder helper, RecommendTaskModel item) {
    bindTask(helper, item);
  }

  protected void bindTask(BaseViewHolder helper, RecommendTaskModel item) {
    helper.addOnClickListener(R.id.status_task);
    ImageView avatar = helper.getView(R.id.img_icon);
    ImageLoader.with(mContext).load(item.icon)
      .transform(new RoundedCorners(16))
      .into(avatar);

    TextView name = helper.getView(R.id.txt_title);
    name.setText(item.title);

    TextView status = helper.getView(R.id.txt_des);
    status.setText(item.description);

    // Only the first reward is shown. With no reward the count is blanked and the money view is
    // hidden.
    if(item.reward!=null && item.reward.size()>0){
      RecommendTaskModel.RewardModel reward=item.reward.get(0);
      TextView txt_count=helper.getView(R.id.txt_count);
      txt_count.setText(""+reward.coin);

      TextView txt_money=helper.getView(R.id.txt_money);
      if(reward.cash>0){
        txt_money.setVisibility(View.VISIBLE);
        // cash is divided by 100 and formatted to one decimal place, for example 250 gives "2.5元"
        // and 1234 gives "12.3元". The format follows the default locale.
        txt_money.setText(String.format("%.1f", ((float)reward.cash/100f)) +"元");
      }else{
        txt_money.setVisibility(View.GONE);
      }
    }else{
      TextView txt_count=helper.getView(R.id.txt_count);
      txt_count.setText("");
      helper.getView(R.id.txt_money).setVisibility(View.GONE);
    }
    // The prop view is hidden first, so it shows only when a non-null first prop exists. Any
    // exception from this block is ignored.
    try {
      TextView txtProps=helper.getView(R.id.txt_props);
      txtProps.setVisibility(View.GONE);
      if(item.taskUnvarnishedInfo!=null && item.taskUnvarnishedInfo.props!=null && item.taskUnvarnishedInfo.props.size()>0){
        Prop prop= item.taskUnvarnishedInfo.props.get(0);
        if(prop!=null) {
          txtProps.setText("" + prop.propCount);
          txtProps.setVisibility(View.VISIBLE);
        }else {
          txtProps.setVisibility(View.GONE);
        }
      }
    }catch (Exception e){}

    // With no progress, the button and the progress text are left as they were.
    if(item.progress!=null){
      TextView txtProgress=helper.getView(R.id.txt_progress);
      CheckedTextView txt_task= helper.getView(R.id.status_task);
      // The button is unchecked on every bind, whatever its status.
      txt_task.setChecked(false);
      // Statuses 1 and 2 both use the challenge style, and only 2 shows progress. Status 4 uses
      // the reward style and 3 the finished style. Any other value only unchecks the button.
      switch (item.progress.buttonStatus) {
        case 1:
          txt_task.setText("去完成");
          txt_task.setBackgroundResource(R.drawable.recommend_task_challenge);
          txtProgress.setVisibility(View.GONE);
          break;
        case 2:
          txt_task.setText("去完成");
          txt_task.setBackgroundResource(R.drawable.recommend_task_challenge);
          txtProgress.setVisibility(View.VISIBLE);
          // Type 1 shows finish over target in two colours, for example 3 and 10 give "3/10". Any
          // other type shows progressValue alone.
          if(item.progress.progressType==1){
            String s1= ""+item.progress.finishValue;
            String s2= "/"+item.progress.targetValue;
            txtProgress.setText(Html.fromHtml("<font color=#00B4FF>"+s1+"</font><font color=#686868>"+s2+"</font>" ));
          }else {
            txtProgress.setText(""+item.progress.progressValue);
          }
          break;
        case 4:
          txt_task.setBackgroundResource(R.drawable.recommend_task_reward);
          txt_task.setText("领取奖励");
          txtProgress.setVisibility(View.GONE);
          break;
        case 3:
          txt_task.setBackgroundResource(R.drawable.recommend_task_finish);
          txt_task.setText("已领取");
          txtProgress.setVisibility(View.GONE);
          break;
      }
    }
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
  }

  /**
   * Passes layout id 0 to the base adapter.
   */
  protected RecommendTaskAdapter() {
    super(0);
  }
}
