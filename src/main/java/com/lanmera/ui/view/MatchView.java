/*
 * Lays out a two-player match card with an avatar, gender icon and name for slot 1 and for the
 * opponent in slot 2. Between them sit a VS icon or a score, plus a spinning background with dots
 * shown while an opponent is sought. The constructors inflate the layout into this view and read
 * size, colour and margin attributes into fields. onFinishInflate then finds the children and
 * applies those fields to their layout params. Callers fill slot 1 with setUserInfo and call
 * startLoading while matching. setPeerInfo replaces the loading state with the opponent, and
 * updateScore swaps the VS icon for a score.
 */
package com.lanmera.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.ResourceIds.Styleable;
import com.lanmera.account.model.User;
import com.lanmera.app.ImageLoader;
import com.lanmera.battle.model.Player;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 匹配进度显示
 *
 */
public class MatchView extends RelativeLayout {

	private CircleImageView avatar1;
	private ImageView genderIcon1;
	private TextView name1;
	
	/**
	 * Turns one full circle around the view's own centre. onFinishInflate sets the duration and
	 * infinite repeat before startLoading uses it.
	 */
	private RotateAnimation rotateAnimation = new RotateAnimation(0F, 360F,Animation.RELATIVE_TO_SELF, 0.5f,
					                   		                          Animation.RELATIVE_TO_SELF,0.5f);

	private RelativeLayout avatar2Layout;
	private CircleImageView avatar2;
	private ImageView genderIcon2;
	private TextView name2;
	private GameLoadingView.DotAnimationView loadingView;
	private ImageView rotateBackground;
    private TextView score1;
    private TextView colon;
    private TextView score2;
	private ImageView vsIcon;

	/**
	 * Zero keeps the layout's own size, because onFinishInflate resizes only when a value above
	 * zero was read.
	 */
	private int avatarSize = 0;
	private int genderIconSize;
	private int genderIconMarginLeft;
	private int genderIconMarginBottom;
	private int nameTextSize = 0;
	private int nameColor;
	private int nameMarginTop;

	private int avatar1BorderColor;
	private int avatar2BorderColor;
	private int borderWidth;

	public MatchView(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public MatchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}
	
	public MatchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
        // Inflation runs first so the children exist when onFinishInflate looks them up. When
        // attrs is null, every size, colour and margin field stays at zero.
        View.inflate(context, R.layout.match_view, MatchView.this);

        if (attrs != null) {
            // Attributes are read by index within the MatchAvatarSize styleable. The defaults
            // passed to getDimension are raw pixels, not dp.
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.MatchAvatarSize);
            // 清除了通过Layout中布局设置的宽高，按照属性中设置的Size宽高赋值。
            avatarSize = (int) a.getDimension(0, 65F);
            
            //性别图标大小及位置
            genderIconSize = (int) a.getDimension(1, 16F);
            genderIconMarginLeft = (int) a.getDimension(2, 6.7F);
            genderIconMarginBottom = (int) a.getDimension(3, 3.4F);
            
            //名称字号，默认21像素
            nameTextSize = (int) a.getDimension(5, 21);

            //对对战名称进行设置，默认白色，由属性设置，设置属性优先返回
            nameColor = a.getColor(4, Color.WHITE);

            //头像边界大小，默认0
            borderWidth = (int) a.getDimension(9, 0F);

            //默认白色填充
            avatar1BorderColor = a.getColor(7, Color.WHITE);
            avatar2BorderColor = a.getColor(8, Color.WHITE);

            //名称上边距，默认7
            nameMarginTop = (int) a.getDimension(6, 7F);
            // Recycling hands the TypedArray back to the framework, so it must not be read after
            // this line.
            a.recycle();
        }
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		avatar1 = (CircleImageView) findViewById(R.id.avatar_1);
		genderIcon1 = (ImageView) findViewById(R.id.gender_icon_1);
		name1 = (TextView) findViewById(R.id.name_1);
		rotateBackground = (ImageView) findViewById(R.id.match_view_rotate_background);
        // A repeat count of -1 equals Animation.INFINITE, so the background spins every 2 s until
        // clearAnimation is called.
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(-1);
		avatar2 = (CircleImageView) findViewById(R.id.avatar_2);
		genderIcon2 = (ImageView) findViewById(R.id.gender_icon_2);
		name2 = (TextView) findViewById(R.id.name_2);
		vsIcon = (ImageView) findViewById(R.id.vs);
		score1 = (TextView) findViewById(R.id.score_1);
		colon = (TextView) findViewById(R.id.colon);
	    score2 = (TextView) findViewById(R.id.score_2);
        avatar2Layout = (RelativeLayout) findViewById(R.id.avatar2_layout);
        loadingView = (GameLoadingView.DotAnimationView) findViewById(R.id.loading_view);

		// 设置头像大小
		if (avatarSize > 0) {
			ViewGroup.LayoutParams avatar1Params = avatar1.getLayoutParams();
			avatar1Params.width = avatarSize;
			avatar1Params.height = avatarSize;
			avatar1.setLayoutParams(avatar1Params);
			
			ViewGroup.LayoutParams avatar2Params = avatar2.getLayoutParams();
			avatar2Params.width = avatarSize;
			avatar2Params.height = avatarSize;
			avatar2.setLayoutParams(avatar2Params);
			
			ViewGroup.LayoutParams loadingParams = loadingView.getLayoutParams();
			loadingParams.width = avatarSize;
			loadingParams.height = avatarSize;
			loadingView.setLayoutParams(loadingParams);

            ViewGroup.LayoutParams avatar2ParentParams = avatar2Layout.getLayoutParams();
            avatar2ParentParams.width = avatarSize;
            avatar2ParentParams.height = avatarSize;
            avatar2Layout.setLayoutParams(avatar2ParentParams);
		}
		
		if (genderIconSize > 0) {
			// LayoutParams here is RelativeLayout's, so both gender icons must be direct children
			// of a RelativeLayout in the inflated layout.
			LayoutParams params1 = (LayoutParams) genderIcon1.getLayoutParams();
			params1.width = genderIconSize;
			params1.height = genderIconSize;
			// The margin read as genderIconMarginLeft becomes the right margin of the first icon
			// and the left margin of the second, mirroring the two sides. Both icons share the
			// bottom margin.
			params1.setMargins(params1.leftMargin, params1.topMargin, genderIconMarginLeft, genderIconMarginBottom);
			genderIcon1.setLayoutParams(params1);

			LayoutParams params2 = (LayoutParams) genderIcon2.getLayoutParams();
			params2.width = genderIconSize;
			params2.height = genderIconSize;
	        params2.setMargins(genderIconMarginLeft, params2.topMargin, params2.rightMargin, genderIconMarginBottom);
			genderIcon2.setLayoutParams(params2);
		}
		
		// Unlike the blocks above, name size, colour and top margin are applied with no guard.
		// They always take whatever readAttributes stored.
		name1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
		name1.setTextColor(nameColor);
		// The names must sit inside a LinearLayout. Only the top margin changes, and the other
		// three are kept.
		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) name1.getLayoutParams();
		layoutParams1.setMargins(layoutParams1.leftMargin, nameMarginTop, layoutParams1.rightMargin, layoutParams1.bottomMargin);
		name1.setLayoutParams(layoutParams1);

		name2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
		name2.setTextColor(nameColor);
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) name2.getLayoutParams();
		layoutParams2.setMargins(layoutParams2.leftMargin, nameMarginTop, layoutParams2.rightMargin, layoutParams2.bottomMargin);
		name2.setLayoutParams(layoutParams2);


		// A border width of zero, the default, draws no ring around the avatars.
		avatar1.setBorderWidth(borderWidth);
	    avatar1.setBorderColor(avatar1BorderColor);

	    avatar2.setBorderWidth(borderWidth);
	    avatar2.setBorderColor(avatar2BorderColor);
	}

	/**
	 * 更换对等名称的背景样式
	 */
	public void setPeerNameBg(int resId) {
		name2.setBackgroundResource(resId);
	}

	/**
	 * 更换PK对打玩家的名称显示
	 */
	public void setPeerName(String name) {
		name2.setText(name);
	}
	
	public void setUserInfo(User user) {
		if (user != null) {
			Resources resources = getResources();
			
			name1.setText(user.getNickname());
			
            StringBuilder sb = new StringBuilder();
			// Gender 1 or 2 loads the male or female icon and shows it. Gender 0 hides the icon
			// with INVISIBLE so its space stays. Any other value adds no text and leaves the
			// icon's image and visibility unchanged.
			if (user.getGender() == 1) {
				sb.append(resources.getString(R.string.male_text) + " ");
                ImageLoader.with(this)
                        .load(Integer.valueOf(R.drawable.match_gender_male))
                        .into(genderIcon1);
				genderIcon1.setVisibility(View.VISIBLE);
			} else if (user.getGender() == 2) {
				sb.append(resources.getString(R.string.female_text) + " ");
                ImageLoader.with(this)
                        .load(Integer.valueOf(R.drawable.match_gender_female))
                        .into(genderIcon1);
				genderIcon1.setVisibility(View.VISIBLE);
			} else if (user.getGender() == 0) {
				sb.append(resources.getString(R.string.unknown_text) + " ");
				genderIcon1.setVisibility(View.INVISIBLE);
			}
			
			// A negative age is left out, so the description is then just the gender word and a
			// space, or empty.
			if (user.getAge() >= 0) {
				sb.append(resources.getString(R.string.match_age, user.getAge()));
			}
			// The gender icon carries the gender and age as its description.
			genderIcon1.setContentDescription(sb.toString());
			
			// Loading is skipped when the context is not an Activity or the Activity is finishing,
			// so avatar1 keeps what it already shows.
			if (!isActivityFinished()) {
                ImageLoader.with(this)
                        .load(user.getHeadimgurl())
                        .placeholder(R.drawable.default_avatar)
                        .into(avatar1);
			}
		}
	}
	
	public void setUserInfo(Player player) {
		if (player != null) {
			Resources resources = getResources();
			
			name1.setText(player.getName());

			StringBuilder sb = new StringBuilder();
			// Unlike the User overload, the icon is shown first, and any gender other than 1 or 2,
			// including 0, hides it without adding text.
			genderIcon1.setVisibility(View.VISIBLE);
			if (player.getGender() == 1) {
				sb.append(resources.getString(R.string.male_text) + " ");
                ImageLoader.with(this)
                        .load(Integer.valueOf(R.drawable.match_gender_male))
                        .into(genderIcon1);
			} else if (player.getGender() == 2) {
				sb.append(resources.getString(R.string.female_text) + " ");
                ImageLoader.with(this)
                        .load(Integer.valueOf(R.drawable.match_gender_female))
                        .into(genderIcon1);
			} else {
                genderIcon1.setVisibility(View.INVISIBLE);
            }
			
			if (player.getAge() >= 0) {
				sb.append(resources.getString(R.string.match_age, player.getAge()));
			}
			genderIcon1.setContentDescription(sb.toString());
			
			if (!isActivityFinished()) {
                ImageLoader.with(this)
                        .load(player.getAvatar())
                        .placeholder(R.drawable.default_avatar)
                        .into(avatar1);
			}
		}
	}


    public void updateScore(int score1, int score2) {
		// The centre changes from the VS icon to the two scores joined by the colon.
		this.score1.setVisibility(VISIBLE);
		this.score1.setText(String.valueOf(score1));
		vsIcon.setVisibility(GONE);
        colon.setVisibility(VISIBLE);
		this.score2.setVisibility(VISIBLE);
        this.score2.setText(String.valueOf(score2));
    }

	public void reset() {
	}
	
	public void setPeerInfo(Player player) {
		if (player != null) {
			Resources resources = getResources();
			
			name2.setText(player.getName());

			StringBuilder sb = new StringBuilder();
			genderIcon2.setVisibility(View.VISIBLE);
			if (player.getGender() == 1) {
				sb.append(resources.getString(R.string.male_text) + " ");
                ImageLoader.with(this)
                        .load(Integer.valueOf(R.drawable.match_gender_male))
                        .into(genderIcon2);
			} else if (player.getGender() == 2) {
				sb.append(resources.getString(R.string.female_text) + " ");
                ImageLoader.with(this)
                        .load(Integer.valueOf(R.drawable.match_gender_female))
                        .into(genderIcon2);
			} else {
                genderIcon2.setVisibility(View.INVISIBLE);
            }
            if (player.getAge() >= 0) {
				sb.append(resources.getString(R.string.match_age, player.getAge()));
			}
			genderIcon2.setContentDescription(sb.toString());

			// Receiving the opponent ends the loading state. The dots are hidden and stopped, the
			// spin is cleared, and avatar2 is shown in their place.
			loadingView.setVisibility(GONE);
            rotateBackground.clearAnimation();
            loadingView.stop();
			avatar2.setVisibility(VISIBLE);
			if (!isActivityFinished()) {
                ImageLoader.with(this)
                        .load(player.getAvatar())
                        .placeholder(R.drawable.default_avatar)
                        .into(avatar2);
			}
		}
	}
	
	public void startLoading() {
		// Puts the dots in avatar2's place and starts spinning the background.
		loadingView.setVisibility(VISIBLE);
        avatar2.setVisibility(GONE);
        rotateBackground.startAnimation(rotateAnimation);
	}

	public void stopLoading() {
        // Only the motion stops here. The dots stay visible and avatar2 stays hidden until
        // setPeerInfo swaps them.
        rotateBackground.clearAnimation();
        loadingView.stop();
	}


	// 没有Activity上下文时也视为已结束
	private boolean isActivityFinished() {
		return getContext() == null || !(getContext() instanceof Activity)
                || ((Activity) getContext()).isFinishing();
	}
	
	public View getAvatar1() {
		return avatar1;
	}

	public View getAvatar2() {
		return avatar2;
	}
}
