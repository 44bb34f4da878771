/*
 * Builds a loading screen from an inflated layout: a game icon loaded from a URL, a text line, a
 * quit button and a row of dots that pulse one at a time. The outer view only wires these children
 * and forwards quit clicks to an optional listener. The nested dot row builds its dots once in
 * init from XML attributes, then drives itself. Each tick enlarges the next dot, returns the
 * previous one to normal size and posts the next tick after animationInterval milliseconds, until
 * stop sets a flag that ends the chain.
 */
package com.lanmera.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.res.Styleable;
import com.lanmera.app.ImageLoader;
import com.lanmera.common.util.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

public class GameLoadingView extends RelativeLayout {

    private TextView loadingText;
    private CircleImageView gameIcon;
    private DotAnimationView dotAnimationView;
    private ImageView quitButton;
    private QuitListener quitListener;

    public GameLoadingView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.game_loading_layout, this);
        loadingText = (TextView) findViewById(R.id.loading_text);
        gameIcon = (CircleImageView) findViewById(R.id.game_icon);
        dotAnimationView = (DotAnimationView) findViewById(R.id.dot_animation_view);

        // The listener is read at click time, so it may be set after construction; clicks before
        // that do nothing.
        quitButton = (ImageView) findViewById(R.id.quit_game);
        quitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quitListener != null) {
                    quitListener.onQuit();
                }
            }
        });
    }


    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setQuitGameVisiable(int visiable) {
        quitButton.setVisibility(visiable);
    }

    public void setQuitGameOnClickListener(QuitListener listener) {
        quitListener = listener;
    }

    public void setLoadingText(String text) {
        if (loadingText != null)
            loadingText.setText(text);
    }

    public void setLoadingText(int resId) {
        if (loadingText != null)
            loadingText.setText(resId);
    }

    /**
     * Null or empty URLs are ignored, and any exception from the image loader is swallowed, so a
     * failed load never reaches the caller.
     */
    public void loadGameIcon(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                ImageLoader.with(getContext()).load(url).into(gameIcon);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only halts the dot cycle; the views stay as they are, including whichever dot is enlarged at
     * that moment.
     */
    public void stopLoading() {
        dotAnimationView.stop();
    }

    public interface QuitListener {
        void onQuit();
    }

    /**
     * A horizontal row of dotCount dots in which one dot at a time is drawn with the big size and
     * background. previousBigDotIndex and currentBigDotIndex, shared by the stepping methods and
     * the setters, track which child is enlarged now and which comes next.
     */
    public static class DotAnimationView extends LinearLayout {

        private static final String TAG = DotAnimationView.class.getSimpleName();

        /**
         * 普通的小点的宽度
         */
        private int normalDotWidth;
        /**
         * 普通的小点的高度
         */
        private int normalDotHeight;
        /**
         * 普通小点的背景
         */
        private Drawable normalDotBackground;

        /**
         * 放大的小点的宽度
         */
        private int bigDotWidth;
        /**
         * 放大的小点的高度
         */
        private int bigDotHeight;
        /**
         * 放大的小点的背景
         */
        private Drawable bigDotBackground;
        /**
         * 小点之间的间隔
         */
        private int dotMarginLeft;

        /**
         * 小点的数量
         */
        private int dotCount = 3;

        /**
         * Milliseconds between steps, read each time the next step is posted, so a change applies
         * from the next post.
         */
        private int animationInterval = 500;

        /**
         * Child index of the dot that is enlarged now; -1 before the first step, which
         * setDotViewToNormal treats as nothing to restore.
         */
        private int previousBigDotIndex = -1;

        /**
         * Child index of the dot to enlarge on the next step; it can run one past the last child
         * and is wrapped to 0 in setDotViewToBig.
         */
        private int currentBigDotIndex = 0;

        /**
         * Set only by stop, and nothing in this class clears it, so a stopped row does not
         * restart.
         */
        protected boolean stopped;

        public DotAnimationView(Context context) {
            super(context);
            this.init(context, null);
        }

        public DotAnimationView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context, attrs);
        }

        public DotAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context, attrs);
        }

        /**
         * 创建一个小点view
         * @param context context不能为null
         */
        protected View createDotView(Context context) {
            if (context == null) {
                throw new IllegalArgumentException(TAG + "context can not be null!");
            }
            // The outer frame always takes the big dot size and the dot sits centred in it, so
            // enlarging a dot changes only the inner view and the row's layout does not shift.
            FrameLayout frameLayout = new FrameLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bigDotWidth, bigDotHeight);
            frameLayout.setLayoutParams(params);

            View textDot = new View(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(normalDotWidth, normalDotHeight, Gravity.CENTER);
            textDot.setLayoutParams(layoutParams);

            textDot.setBackground(normalDotBackground);

            frameLayout.addView(textDot);
            return frameLayout;
        }

        /**
         * 创建一个小点view,这个小点view有左边距
         * @param context context不能为null
         */
        protected View createDotViewWithMargin(Context context) {
            View view = createDotView(context);
            // The frame's params were created as LinearLayout.LayoutParams in createDotView, so
            // the cast holds; the margin spaces this dot from the one on its left.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = dotMarginLeft;
            return view;
        }

        /**
         * 解析定义在xml中的属性
         */
        protected void parseAttributes(AttributeSet attrs) {
            // Without attrs the sizes stay 0 and the backgrounds null, so the dots have no visible
            // size; dotCount and animationInterval keep their field defaults of 3 and 500.
            if (attrs == null) {
                Logger.error(TAG, "parseAttribute method invoke: attrs is null");
                return;
            }
            // Indices are positions in the styleable array: 0 big background, 1 big height, 2 big
            // width, 3 interval, 4 count, 5 margin, 6 normal background, 7 normal height, 8 normal
            // width. Each missing dimension or drawable falls back to a resource.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleable.DotAnimationView);

            Resources resources = getResources();
            normalDotWidth = (int) typedArray.getDimension(8, resources.getDimension(R.dimen.dpx_7));
            normalDotHeight = (int) typedArray.getDimension(7, resources.getDimension(R.dimen.dpx_7));
            Drawable drawable = typedArray.getDrawable(6);
            if (drawable == null) {
                drawable = resources.getDrawable(R.drawable.default_game_loading_dot_view_background);
            }
            normalDotBackground = drawable;

            bigDotWidth = (int) typedArray.getDimension(2, resources.getDimension(R.dimen.dpx_12));
            bigDotHeight = (int) typedArray.getDimension(1, resources.getDimension(R.dimen.dpx_12));
            drawable = typedArray.getDrawable(0);
            if (drawable == null) {
                drawable = resources.getDrawable(R.drawable.big_game_loading_dot_view_background);
            }
            bigDotBackground = drawable;

            dotMarginLeft = (int) typedArray.getDimension(5, resources.getDimension(R.dimen.dpx_10));

            animationInterval = typedArray.getInteger(3, 500);

            dotCount = typedArray.getInteger(4, 3);

            typedArray.recycle();
        }

        protected void init(Context context, AttributeSet attrs) {
            if (context == null) {
                throw new IllegalArgumentException("context can not be null!");
            }
            // Attributes must be parsed before any dot is created, because createDotView reads the
            // sizes and backgrounds.
            parseAttributes(attrs);

            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);

            // The first dot is added without a margin before the loop, so the row always has at
            // least one child: a dotCount of 0 or 1 yields one dot, and 3 yields one plain dot and
            // two with a margin.
            View textDot = createDotView(context);
            addView(textDot);

            for (int i = 1; i < dotCount; i++) {
                View dotView = createDotViewWithMargin(context);
                addView(dotView);
            }
            // Starts the cycle at once: the first dot is enlarged now and the next step is posted.
            scheduleNextDot();
        }

        private void setDotViewToNormal() {
            if (previousBigDotIndex < 0 || previousBigDotIndex >= getChildCount()) {
                return;
            }
            ViewGroup viewGroup = (ViewGroup) getChildAt(previousBigDotIndex);

            View dotView = viewGroup.getChildAt(0);

            ViewGroup.LayoutParams layoutParams = dotView.getLayoutParams();
            layoutParams.width = normalDotWidth;
            layoutParams.height = normalDotHeight;

            dotView.setLayoutParams(layoutParams);
            dotView.setBackground(normalDotBackground);
        }

        private void setDotViewToBig() {
            if (currentBigDotIndex < 0) {
                Logger.error(TAG, "method setDotViewToBig invoke: currentBigDotViewIndex is negative!");
                return;
            }

            // The previous dot returns to normal before the next one grows, so at most one dot is
            // big at a time.
            setDotViewToNormal();

            int childCount = getChildCount();
            // The index grows by one per step, so equality is enough to wrap: with three dots it
            // runs 0, 1, 2, and then 3 becomes 0.
            if (currentBigDotIndex == childCount) {
                currentBigDotIndex = 0;
            }
            ViewGroup viewGroup = (ViewGroup) getChildAt(currentBigDotIndex);
            View dotView = viewGroup.getChildAt(0);
            ViewGroup.LayoutParams layoutParams = dotView.getLayoutParams();
            layoutParams.width = bigDotWidth;
            layoutParams.height = bigDotHeight;
            dotView.setLayoutParams(layoutParams);
            dotView.setBackground(bigDotBackground);

            // Records this dot for the next restore and advances to the next index.
            previousBigDotIndex = currentBigDotIndex++;
        }

        private void scheduleNextDot() {
            // Returning without posting ends the chain, so no further callbacks are queued after a
            // stop.
            if (stopped) {
                return;
            }
            setDotViewToBig();
            // Each step posts the next one on this view's message queue, so the cycle runs on the
            // UI thread without a separate timer.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleNextDot();
                }
            }, animationInterval);
        }

        /**
         * Resizes the inner dot of every child except the one now enlarged; that dot gets the new
         * width when setDotViewToNormal restores it, because that method reads the field.
         */
        public void setNormalDotWidth(int normalDotWidth) {
            if (normalDotWidth != this.normalDotWidth) {
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    ViewGroup viewGroup = (ViewGroup) getChildAt(i);
                    View dotView = viewGroup.getChildAt(0);
                    ViewGroup.LayoutParams layoutParams = dotView.getLayoutParams();
                    this.normalDotWidth = normalDotWidth;
                    if (i != previousBigDotIndex) {
                        layoutParams.width = normalDotWidth;
                        dotView.setLayoutParams(layoutParams);
                    }
                }
            }
        }

        public void setNormalDotHeight(int normalDotHeight) {
            if (normalDotHeight != this.normalDotHeight) {
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    ViewGroup viewGroup = (ViewGroup) getChildAt(i);
                    View dotView = viewGroup.getChildAt(0);
                    ViewGroup.LayoutParams layoutParams = dotView.getLayoutParams();
                    this.normalDotHeight = normalDotHeight;
                    if (i != previousBigDotIndex) {
                        layoutParams.height = normalDotHeight;
                        dotView.setLayoutParams(layoutParams);
                    }
                }
            }
        }

        /**
         * Only stores the drawable; dots already showing keep their old background until a step
         * switches them back to normal.
         */
        public void setNormalDotBackground(Drawable normalDotBackground) {
            if (this.normalDotBackground != normalDotBackground) {
                this.normalDotBackground = normalDotBackground;
            }
        }

        /**
         * Resizes the outer frame of each child, not the inner dot; the enlarged inner dot takes
         * the new width the next time setDotViewToBig runs.
         */
        public void setBigDotWidth(int bigDotWidth) {
            if (this.bigDotWidth != bigDotWidth) {
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View dotView = getChildAt(i);
                    ViewGroup.LayoutParams layoutParams = dotView.getLayoutParams();
                    this.bigDotWidth = bigDotWidth;
                    layoutParams.width = bigDotWidth;
                    dotView.setLayoutParams(layoutParams);
                }
            }
        }

        public void setBigDotHeight(int bigDotHeight) {
            if (this.bigDotHeight != bigDotHeight) {
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View dotView = getChildAt(i);
                    ViewGroup.LayoutParams layoutParams = dotView.getLayoutParams();
                    this.bigDotHeight = bigDotHeight;
                    layoutParams.height = bigDotHeight;
                    dotView.setLayoutParams(layoutParams);
                }
            }
        }

        public void setBigDotBackground(Drawable bigDotBackground) {
            if (this.bigDotBackground != bigDotBackground) {
                this.bigDotBackground = bigDotBackground;
            }
        }

        public void setAnimationInterval(int animationInterval) {
            this.animationInterval = animationInterval;
        }

        /**
         * Read only by createDotViewWithMargin, which runs only during init, so dots already in
         * the row keep their margin.
         */
        public void setDotMarginLeft(int dotMarginLeft) {
            this.dotMarginLeft = dotMarginLeft;
        }

        public int getBigDotWidth() {
            return bigDotWidth;
        }

        public int getBigDotHeight() {
            return bigDotHeight;
        }

        public Drawable getBigDotBackground() {
            return bigDotBackground;
        }

        public int getDotMarginLeft() {
            return dotMarginLeft;
        }

        public int getDotCount() {
            return dotCount;
        }

        public int getAnimationInterval() {
            return animationInterval;
        }

        /**
         * A step already posted still runs once, then returns without posting another; see
         * scheduleNextDot.
         */
        public void stop() {
            Logger.debug(TAG, "stop method invoke!");
            stopped = true;
        }
    }
}
