package com.lanmera.ui.activity.personal.bubble;

import android.content.Context;

import com.lanmera.app.XgameApplication;
import com.lanmera.base.ApiProvider;
import com.lanmera.common.api.Call;
import com.lanmera.common.api.ResultCallback;
import com.lanmera.personal.model.Bubble;
import com.lanmera.personal.model.BubbleConfigs;
import com.lanmera.ui.activity.personal.bubble.event.BubbleEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the personal-centre bubbles (bubble/getBubbles), keeps those that are on now and not yet
 * seen in BubbleCache, and posts a BubbleEvent SHOW for each. Times are in seconds. The home page
 * makes the manager; the newest one made is the instance.
 */
public class BubbleManager {

    private static volatile BubbleManager instance;

    private final Context context;
    private final Set<String> popped = new HashSet<>();
    private Call<BubbleConfigs> pending;

    public BubbleManager(Context context) {
        this.context = context.getApplicationContext();
        instance = this;
    }

    public static BubbleManager getInstance() {
        if (instance == null) {
            synchronized (BubbleManager.class) {
                if (instance == null) {
                    instance = new BubbleManager(XgameApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    public void load() {
        pending = ApiProvider.getHomeApi().loadBubbleConfigs().enqueue(new ResultCallback<BubbleConfigs>() {
            @Override
            public void onSuccess(BubbleConfigs configs) {
                pending = null;
                apply(configs);
            }

            @Override
            public void onFailure(BubbleConfigs configs) {
                pending = null;
            }
        });
    }

    private void apply(BubbleConfigs configs) {
        if (configs == null || configs.bubbles == null) {
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        for (Bubble bubble : configs.bubbles) {
            String key = BubbleKeys.keyOf(bubble.getType());
            if (key == null || bubble.getStartTime() > now || bubble.getEndTime() <= now
                    || BubbleKeys.isRedPointShown(context, bubble)) {
                continue;
            }
            Bubble old = BubbleCache.getInstance().getBubble(key);
            BubbleCache.getInstance().put(key, bubble);
            // A new bubble of a type that popped up before pops up again.
            if (old == null || old.getId() != bubble.getId()) {
                popped.remove(key);
            }
            EventBus.getDefault().post(new BubbleEvent(bubble.getType(), BubbleEvent.SHOW));
        }
    }

    /**
     * Stops a load still under way.
     */
    public void release() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }

    public Bubble getBubble(String key) {
        return BubbleCache.getInstance().getBubble(key);
    }

    /**
     * The bubbles on now that have not popped up yet; each is returned once.
     */
    public List<Bubble> getPendingBubbles() {
        List<Bubble> list = new ArrayList<>();
        for (Bubble bubble : BubbleCache.getInstance().getAll()) {
            if (popped.add(BubbleKeys.keyOf(bubble.getType()))) {
                list.add(bubble);
            }
        }
        return list;
    }

    /**
     * Takes the bubble off and remembers it as seen, so it does not come back.
     */
    public void dismissBubble(Context context, String key) {
        Bubble bubble = BubbleCache.getInstance().remove(key);
        if (bubble != null) {
            BubbleKeys.markRedPointShown(context != null ? context : this.context, bubble);
        }
    }
}
