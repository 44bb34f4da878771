/*
 * Draws a score track: a pale rounded bar with one marker per level, a stage icon above each
 * marker and its minimum score below, and a purple fill up to the current score. setScoreAndLevels
 * stores the score and a sorted list of levels. onDraw splits the padded width into levels+1 equal
 * steps and places marker i at step i+1. drawTrack paints the pale layer, then drawProgress paints
 * the fill and the reached markers over it. Nothing is drawn until at least one level is set.
 */
package com.lanmera.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.baiwan.pk.R;
import com.lanmera.battle.model.SoloBattleDetailLevel;
import com.lanmera.common.util.DensityUtil;
import com.lanmera.common.util.Logger;
import com.lanmera.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;

public class SoloBattleSegView extends View {
	private int currentScore;
	private ArrayList<SoloBattleDetailLevel> levels;
	private float contentWidth;
	private int colorBackground; 
	private int colorProgress; 
	private int colorActiveText; 
	private int colorInactiveText; 
	private int colorLabel; 
	private Paint paint;
	/**
	 * Exactly four images are loaded and indexed by level position; levels past the fourth reuse
	 * the last image.
	 */
	private Bitmap[] stageBitmaps;
	private Bitmap[] darkStageBitmaps;

	private int iconSize;
	private float barThickness = 5;
	private float horizontalPadding = 30;
	/**
	 * Shifts the bar below centre in raw pixels. Unlike the fields above, init does not convert it
	 * from dp.
	 */
	private int barOffsetYDefault = 30;

	public SoloBattleSegView(Context context) {
		super(context);
		init();
	}

	public SoloBattleSegView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(DensityUtil.spToPx(getContext(), 8f));
		paint.setTypeface(Typeface.MONOSPACE);
		colorBackground = Color.argb(255, 221, 217, 225);
		colorProgress = Color.argb(255, 160, 92, 242);
		colorActiveText = Color.argb(255, 25, 25, 25);
		colorInactiveText = Color.argb(255, 141, 141, 141);
		colorLabel = Color.argb(255, 133, 133, 133);
		loadStageBitmaps();
		barThickness = DensityUtil.dpToPx(getContext(), 5);
		horizontalPadding = DensityUtil.dpToPx(getContext(), 30);
		iconSize = DensityUtil.dpToPx(getContext(), 35);

	}
	
	private void loadStageBitmaps() {
		stageBitmaps = new Bitmap[4];
		stageBitmaps[0] = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.stage1)).getBitmap();
		stageBitmaps[1] = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.stage2)).getBitmap();
		stageBitmaps[2] = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.stage3)).getBitmap();
		stageBitmaps[3] = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.stage4)).getBitmap();
		darkStageBitmaps = new Bitmap[4];
		darkStageBitmaps[0] = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.stage1_dark)).getBitmap();
		darkStageBitmaps[1] = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.stage2_dark)).getBitmap();
		darkStageBitmaps[2] = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.stage3_dark)).getBitmap();
		darkStageBitmaps[3] = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.stage4_dark)).getBitmap();
	}

	public void setScoreAndLevels(int currentScore,
			SoloBattleDetailLevel[] levels) {
		this.currentScore = currentScore;
		setLevels(levels);
	}

	private void setLevels(SoloBattleDetailLevel[] levels) {
		// A null array keeps the previous list, while an empty one clears it so onDraw draws
		// nothing. The sort uses the level type's natural order, and drawProgress treats element 0
		// as the lowest minimum score and the last element as the highest.
		if (levels != null) {
			if (this.levels == null)
				this.levels = new ArrayList<SoloBattleDetailLevel>();
			this.levels.clear();
			if (levels.length > 0) {
				for (int i = 0; i < levels.length; i++) {
					this.levels.add(levels[i]);
				}
			}
			Collections.sort(this.levels);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		contentWidth = width - horizontalPadding * 2;
		if (levels == null || levels.size() == 0)
			return;
		// Example: width 1000 and padding 90 leave 820 px of content. With 4 levels each step is
		// 164, so markers sit at x = 254, 418, 582 and 746.
		float stepWidth = contentWidth / (levels.size() + 1);
		Logger.debug("SoloBattleSegView", "width = " + width + " height = " + height);
		// height / 2 is integer division, so for an odd height the bar centre rounds down before
		// the offset is added.
		float top = height / 2 - barThickness / 2;
		top = top + barOffsetYDefault;
		float bottom = height / 2 + barThickness / 2;
		bottom = bottom + barOffsetYDefault;

		drawTrack(canvas, top, bottom, width, height, stepWidth);
		drawProgress(canvas, top, bottom, height, stepWidth);
	}

	private void drawTrack(Canvas canvas, float top, float bottom, float width,
			float height, float stepWidth) {
		// 画线条
		paint.setColor(colorBackground);

		// 左端弧形
		canvas.drawArc(new RectF(horizontalPadding, top, horizontalPadding
				+ barThickness, bottom), 90, 180, false, paint);
		// 右端弧形
		canvas.drawArc(new RectF(width - horizontalPadding - barThickness, top,
				width - horizontalPadding, bottom), -90, 180, false, paint);
		drawTargetLabel(canvas, top);

		// 中间直线
		paint.setColor(colorBackground);
		// 留出1像素空隙
		canvas.drawRect(horizontalPadding + barThickness / 2 - 1, top, width
				- horizontalPadding - barThickness / 2 + 1, bottom + 1, paint);

		for (int i = 0; i < levels.size(); i++) {
			float centerX = (i + 1) * stepWidth + horizontalPadding;
			float centerY = (height) / 2f + barOffsetYDefault;
			float radius = (int) (barThickness * 1.1);
			paint.setColor(colorBackground);
			canvas.drawCircle(centerX, centerY, radius, paint);
			int score = levels.get(i).getLevelMinScore();
			drawStageIcon(canvas, score, centerX, top, i);
			drawScoreText(canvas, score, centerX, height, bottom);
		}
	}

	private void drawTargetLabel(Canvas canvas, float top) {
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(colorLabel);

		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
		// The baseline is half the bar's top plus half the font height, which puts the label in
		// the band above the bar.
		int y = (int) (top / 2 + fontTotalHeight / 2);
		canvas.drawText(getResources().getString(R.string.target_score),
				horizontalPadding, y, paint);
	}

	private void drawScoreText(Canvas canvas, int score, float x, float height,
			float bottom) {
		paint.setTextAlign(Paint.Align.CENTER);
		if (currentScore >= score)
			paint.setColor(colorActiveText);
		else
			paint.setColor(colorInactiveText);
		// The baseline sits midway between the bar bottom and the view bottom, 5 px lower. The
		// text turns dark once currentScore reaches this score.
		canvas.drawText(StringUtil.intToString(score), x, (height + bottom + 10) / 2,
				paint);
	}

	private void drawStageIcon(Canvas canvas, int score, float centerX,
			float top, int i) {
		// The icon is a square iconSize wide, centred on the marker's x and on top / 2, midway
		// between the view top and the bar.
		RectF rect = new RectF(centerX - iconSize / 2, (top - iconSize) / 2
				+ 0, iconSize / 2 + centerX, (iconSize + top) / 2
				+ 0);
		int stage = Math.min(i, stageBitmaps.length - 1);
		if (currentScore >= score)
			canvas.drawBitmap(stageBitmaps[stage], null, rect, paint);
		else
			canvas.drawBitmap(darkStageBitmaps[stage], null, rect, paint);
	}

	private void drawProgress(Canvas canvas, float top, float bottom,
			float height, float stepWidth) {
		paint.setColor(colorProgress);
		// A score of exactly 0 leaves only the pale track.
		if (currentScore == 0)
			return;
		// 左端弧形
		canvas.drawArc(new RectF(horizontalPadding, top, horizontalPadding
				+ barThickness, bottom), 90, 180, false, paint);

		// 动态计算长度
		float length = 0;
		int i = -1;
		// Below the first threshold the fill grows linearly across the first step. With step 164
		// and first threshold 100, score 50 gives 82 px, and no marker fills because i stays -1.
		if (currentScore < levels.get(0).getLevelMinScore()) {
			SoloBattleDetailLevel c = levels.get(0);
			length = currentScore * stepWidth / c.getLevelMinScore();
		} else {
			// At or past the last threshold, every marker fills. A score above it adds half a
			// step: with 4 levels and step 164, the fill is 656 px at the threshold and 738 px
			// above it.
			if (currentScore >= levels.get(levels.size() - 1).getLevelMinScore()) {
				i = levels.size();
				float left = 0;
				if (currentScore != levels.get(levels.size() - 1)
						.getLevelMinScore())
					left = stepWidth / 2;
				length = (levels.size()) * stepWidth + left;
			} else {
				for (int j = 0; j < levels.size() - 1; j++) {
					SoloBattleDetailLevel c = levels.get(j);
					SoloBattleDetailLevel d = levels.get(j + 1);
					// An exact match ends the fill on marker j and fills that marker and those
					// before it. Between two thresholds the fill interpolates: levels 100 and 300,
					// score 200 and step 164 give 164 + 100 × 164 / 200 = 246 px.
					if (currentScore == c.getLevelMinScore()) {
						// 相等的画个点就行了。
						i = j + 1;
						length = (j + 1) * stepWidth;
					}
					if (currentScore > c.getLevelMinScore()
							&& currentScore < d.getLevelMinScore()) {
						length = (j + 1)
								* stepWidth
								+ (currentScore - c.getLevelMinScore())
								* stepWidth
								/ (d.getLevelMinScore() - c.getLevelMinScore());
						i = j + 1;
					}
				}
			}
		}
		// A fill too short to reach past the left cap is skipped. The rect starts 1 px inside the
		// cap so the two join.
		if (length > barThickness / 2 - 1)
			canvas.drawRect(horizontalPadding + barThickness / 2 - 1, top,
					length + horizontalPadding, bottom + 1, paint);

		// Redraws the first i markers in the progress colour over the pale ones from drawTrack.
		for (int j = 0; j < i; j++) {
			canvas.drawCircle(horizontalPadding + (j + 1) * stepWidth, height
					/ 2f + barOffsetYDefault, (int) (barThickness * 1.1),
					paint);
		}
	}

}
