/*
 * Shows the coin-race home tab. It fetches one CoinResultBean from the home API, turns its
 * non-null parts into SortBean sections ordered by index, and renders each section into a vertical
 * LinearLayout through a cached view object. A flag set in initState holds back the first render
 * until onLazyLoad, so a response that arrives earlier is only stored, while later responses
 * render at once. An ErrorLayout shows loading (1) and error (2) and retries from the error state,
 * and EventBus events update the game section's power or trigger a refetch.
 */
package com.lanmera.ui.activity.home.coinrace;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baiwan.pk.R;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.mvp.result.PackCallback;
import com.lanmera.common.util.DensityUtil;
import com.lanmera.common.util.Logger;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.statistic.event.StatisticEvent;
import com.lanmera.ui.activity.home.coinrace.model.EmptyModel;
import com.lanmera.ui.activity.home.coinrace.model.PowerReward;
import com.lanmera.ui.activity.home.coinrace.bean.CoinResultBean;
import com.lanmera.ui.activity.home.coinrace.bean.CoinTaskBean;
import com.lanmera.ui.activity.home.coinrace.bean.GamesBean;
import com.lanmera.ui.activity.home.coinrace.bean.GoodsBean;
import com.lanmera.ui.activity.home.coinrace.bean.ResourceBean;
import com.lanmera.ui.activity.home.coinrace.bean.SortBean;
import com.lanmera.ui.activity.home.coinrace.view.CoinGamesView;
import com.lanmera.ui.activity.home.coinrace.view.CoinTaskView;
import com.lanmera.ui.activity.home.coinrace.view.DailyRecommendView;
import com.lanmera.ui.activity.home.coinrace.view.ErrorLayout;
import com.lanmera.ui.activity.home.coinrace.view.PickedGoodsController;
import com.lanmera.ui.activity.home.coinrace.view.ResourceContainerView;
import com.lanmera.ui.activity.home.view.BaseHomeFragment;
import com.lanmera.util.preload.GamePreloadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoinRaceFragment extends BaseHomeFragment {

    public final String TAG = getClass().getSimpleName();
    private LinearLayout container;

    /**
     * Sections from the latest response, sorted by index; each element's name tag decides which
     * view renders it. Null until onCreateView runs initState.
     */
    private List<SortBean> sections;
    /**
     * This and the section views below are created on their first render and reused by every later
     * render, so they keep their objects across refreshes.
     */
    private DailyRecommendView recommendView;
    private CoinGamesView gameView;
    private CoinTaskView coinTaskView;
    private ResourceContainerView resourceView;
    private PickedGoodsController pickedGoodsView;
    private ErrorLayout errorLayout;
    private NestedScrollView scrollView;

    public final String mockJson = "{\"code\":200,\"data\":{\"recommend\":{\"title\":\"每日推荐\",\"index\":1,\"goodsList\":[{\"goodTitle\":\"洗衣球\",\"goodIcon\":\"https://cdn.example/image/1536723509117-xiyiqiu.jpg@base@tag=imgScale&F=WEBP\",\"goodUrl\":\"https://api.example/v1/enterCoinMall?dbredirect=https://activity.m.duiba.com.cn/mobil\",\"tagUrl\":\"\",\"cost\":1000,\"goodId\":1},{\"goodTitle\":\"风格派加湿器\",\"goodIcon\":\"https://cdn.example/image/1536723501250-xiangshuiping.jpg@base@tag=imgScale&F=WEBP\",\"goodUrl\":\"https://api.example/v1/enterCoinMall?dbredirect=https://activity.m.duiba.com.cn/mobil\",\"tagUrl\":\"\",\"cost\":3000,\"goodId\":2},{\"goodTitle\":\"韩国原产aplum多层名片盒收纳盒名片座\",\"goodIcon\":\"https://cdn.example/image/1536723491954-shounahe.jpg@base@tag=imgScale&F=WEBP\",\"goodUrl\":\"https://api.example/v1/enterCoinMall?dbredirect=https://activity.m.duiba.com.cn/mobil\",\"tagUrl\":\"\",\"cost\":180000,\"goodId\":3}]},\"game\":{\"title\":\"玩游戏赚金币\",\"index\":2,\"gameList\":[{\"gameId\":17,\"gameIcon\":\"https://cdn.example/image/1527583793341-翻翻乐.png@base@tag=imgScale&F=WEBP\",\"gameTitle\":\"翻翻乐\",\"gameIndex\":0,\"gameUrl\":\"app://app.example/pkbattle/detail?gameId=17\",\"playerCnt\":\"527 人在玩\"},{\"gameId\":11,\"gameIcon\":\"https://cdn.example/image/1527583752634-跳一跳.png@base@tag=imgScale&F=WEBP\",\"gameTitle\":\"跳一跳\",\"gameIndex\":0,\"gameUrl\":\"app://app.example/pkbattle/detail?gameId=11\",\"playerCnt\":\"780 人在玩\"},{\"gameId\":16,\"gameIcon\":\"https://cdn.example/image/1527583852955-魔法手势.png@base@tag=imgScale&F=WEBP\",\"gameTitle\":\"魔法手势\",\"gameIndex\":0,\"gameUrl\":\"app://app.example/pkbattle/detail?gameId=16\",\"playerCnt\":\"535 人在玩\"},{\"gameId\":12,\"gameIcon\":\"https://cdn.example/image/1527583745621-五子棋.png@base@tag=imgScale&F=WEBP\",\"gameTitle\":\"五子棋\",\"gameIndex\":0,\"gameUrl\":\"app://app.example/pkbattle/detail?gameId=12\",\"playerCnt\":\"961 人在玩\"},{\"gameId\":10,\"gameIcon\":\"https://cdn.example/image/1527583724978-bang.png@base@tag=imgScale&F=WEBP\",\"gameTitle\":\"BANG\",\"gameIndex\":0,\"gameUrl\":\"app://app.example/pkbattle/detail?gameId=10\",\"playerCnt\":\"695 人在玩\"},{\"gameId\":4,\"gameIcon\":\"https://cdn.example/image/1527583738020-小猪快跑.png@base@tag=imgScale&F=WEBP\",\"gameTitle\":\"小猪快跑\",\"gameIndex\":0,\"gameUrl\":\"app://app.example/pkbattle/detail?gameId=4\",\"playerCnt\":\"835 人在玩\"}],\"power\":20,\"shareWxSts\":1,\"shareRewards\":{\"addPower\":1,\"addCoin\":170},\"winReward\":{\"targetValue\":0,\"finishValue\":0,\"taskId\":0,\"curRewardSts\":0,\"canReceive\":0,\"confRewards\":[{\"winCnt\":3,\"coin\":500},{\"winCnt\":7,\"coin\":1000},{\"winCnt\":10,\"coin\":1500},{\"winCnt\":15,\"coin\":2500}]}},\"task\":{\"index\":0,\"taskList\":[]},\"resource\":{\"index\":4,\"moduleList\":[{\"moduleIndex\":1,\"resources\":[{\"resourceId\":2,\"title\":\"小猪快跑\",\"resourceIcon\":\"https://cdn.example/image/1527583738020-小猪快跑.png@base@tag=imgScale&F=WEBP\",\"resourceUrl\":\"http://h5.example/platforms/game.php?platform=demo&egretGid=4\",\"type\":\"game\"},{\"resourceId\":2,\"title\":\"小猪快跑\",\"resourceIcon\":\"https://cdn.example/image/1527583738020-小猪快跑.png@base@tag=imgScale&F=WEBP\",\"resourceUrl\":\"http://h5.example/platforms/game.php?platform=demo&egretGid=4\",\"type\":\"game\"}]},{\"moduleIndex\":1,\"resources\":[{\"resourceId\":3,\"title\":\"广告\",\"resourceIcon\":\"https://cdn.example/image/1532950146930-jianyu-50.png@base@tag=imgScale&F=WEBP\",\"resourceUrl\":\"https://cdn.example/image/1532950146930-jianyu-50.png@base@tag=imgScale&F=WEBP\",\"type\":\"activity\",\"showType\":\"static\"}]}]},\"goods\":{\"title\":\"精选商品\",\"index\":5,\"goodsList\":[{\"goodTitle\":\"毛巾沐浴礼盒（咖色）\",\"goodIcon\":\"https://cdn.example/image/1536723479793-kaselihe.jpg@base@tag=imgScale&F=WEBP\",\"goodUrl\":\"https://api.example/v1/enterCoinMall?dbredirect=https://activity.m.duiba.com.cn/mobil\",\"tagUrl\":\"\",\"cost\":356000,\"goodId\":4},{\"goodTitle\":\"随心镜化妆镜 浅蓝色\",\"goodIcon\":\"https://cdn.example/image/1536723466395-huazhuangjing.jpg@base@tag=imgScale&F=WEBP\",\"goodUrl\":\"https://api.example/v1/enterCoinMall?dbredirect=https://activity.m.duiba.com.cn/mobil\",\"tagUrl\":\"\",\"cost\":372000,\"goodId\":5},{\"goodTitle\":\"双面搓澡巾\",\"goodIcon\":\"https://cdn.example/image/1536723456643-cuozaoshenqi.jpg@base@tag=imgScale&F=WEBP\",\"goodUrl\":\"https://api.example/v1/enterCoinMall?dbredirect=https://activity.m.duiba.com.cn/mobil\",\"tagUrl\":\"\",\"cost\":79600,\"goodId\":6}]},\"coinMallUrl\":\"https://mall.example/cms/#page=index&id=be63dd5f-67ef-4611-9090-9e65cc3fe5ab\"},\"timestamp\":1536754204299}";

    public static CoinRaceFragment newInstance() {
        return new CoinRaceFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps both @Subscribe handlers active
        // for the fragment's whole life, including times when it has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefreshData() {
        // Every refresh counts as a page view and refetches; the response renders only once
        // firstLoad is false.
        super.onRefreshData();
        trackPageView();
        requestCoinData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_coin, container, false);
        this.container = (LinearLayout) root.findViewById(R.id.ll_home_coin);
        errorLayout = (ErrorLayout) root.findViewById(R.id.coin_race_error_layout);
        scrollView = (NestedScrollView) root.findViewById(R.id.nsv_scroll);
        setupErrorLayout();
        initState();
        return root;
    }

    /**
     * 防止重复加载数据
     */
    private boolean firstLoad = false;

    /**
     * Starts with an empty section list and firstLoad set, so the first response is stored without
     * rendering until onLazyLoad; state 1 shows the loading view.
     */
    private void initState() {
        sections = new ArrayList<>();
        firstLoad = true;
        // 1: loading state
        errorLayout.setState(1);
    }

    private void setupErrorLayout() {
        errorLayout.setOnErrorLayoutListener(new ErrorLayout.OnErrorLayoutListener() {
            @Override
            public void onState(int state) {
                // 2: error state, 1: loading state
                if (state == 2) {
                    // Switches back to loading before refetching; dataCallback later hides the
                    // layout on data or sets state 2 again on error.
                    errorLayout.setState(1);
                    requestCoinData();
                }
            }
        });
    }

    /**
     * One callback serves every request, whatever triggered it; each response clears and refills
     * sections, so when requests overlap the last response to arrive wins.
     */
    private PackCallback<CoinResultBean> dataCallback = new PackCallback<CoinResultBean>() {
        @Override
        public void onData(CoinResultBean result) {
            // The layout is hidden for any delivered response, before the null check.
            errorLayout.setVisibility(View.GONE);
            if (result != null) {
                // Preloading gets the whole result before it is split into sections.
                GamePreloadHelper.preloadForCoinRace(result);
                applyResult(result);
                // While firstLoad is true the sections are only kept, and onLazyLoad renders them.
                if(!firstLoad) {
                    renderSections();
                }
            }

        }

        @Override
        public void onError(String error) {
            // Clearing firstLoad makes the next successful response render directly in onData
            // instead of waiting for onLazyLoad.
            errorLayout.setState(2);
            firstLoad = false;
        }

        @Override
        public void onFinally() {

        }
    };

    private void requestCoinData() {
        // Asynchronous; the outcome arrives through dataCallback.
        ApiProvider.getHomeApi().reqCoinGameData().enqueue(dataCallback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPowerOrAddCash(PowerReward event) {
        Logger.info(TAG, "onAddPowerOrAddCash");
        if (event != null) {
            if (gameView != null) {
                gameView.setPower(event.power);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequsetCoinGameData(EmptyModel evt) {
        Logger.info(TAG, "onRequsetCoinGameData");
        if (evt != null) {
            requestCoinData();
        }
    }


    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        if (firstLoad) {
            if (sections == null || sections.isEmpty()) {
                requestCoinData();
            } else {
                trackPageView();
                renderSections();
            }
            firstLoad = false;
        } else {
            if(resourceView != null) {
                resourceView.setVisibleFlag(false);
            }
            trackPageView();
            requestCoinData();
        }

    }

    private void renderSections() {
        // Clearing first makes each render rebuild the layout from sections, dropping the previous
        // spacer as well, so repeated renders do not stack views.
        container.removeAllViews();
        for (int i=0; i<sections.size(); i++) {
            SortBean top = sections.get(i);
            // Names are the tags applyResult assigns; a section whose name matches none of these
            // branches is skipped. Each cast relies on applyResult giving a tag only to the
            // matching bean type.
            if (top.name.equals("name_game_race")) {
                if (gameView == null) {
                    gameView = new CoinGamesView(getContext());
                }
                GamesBean gb = (GamesBean) top;
                gameView.setData(gb);
                container.addView(gameView.getView());
            } else if (top.name.equals("name_coin_task")) {
                if (coinTaskView == null) {
                    coinTaskView = new CoinTaskView(getContext());
                }
                CoinTaskBean gb = (CoinTaskBean) top;
                coinTaskView.setData(gb);
                container.addView(coinTaskView.getView());
            } else if (top.name.equals("name_resource")) {
                if(null == resourceView) {
                    resourceView = new ResourceContainerView(getContext());
                }
                ResourceBean rb = (ResourceBean)top;
                // Margins of 20dp left and right and 8dp on top, plus 10dp spacing, each converted
                // to pixels for the current density.
                resourceView.setMargins(DensityUtil.dpToPx(getContext(), 20), DensityUtil.dpToPx(getContext(), 8), DensityUtil.dpToPx(getContext(), 20), 0);
                resourceView.setSpace(DensityUtil.dpToPx(getContext(), 10));
                resourceView.bindData(rb);
                // The resource view is itself a View and is added directly, unlike the other
                // sections, which expose getView().
                container.addView(resourceView);

                // Posted, so the scroll view is handed over on a later turn of the main loop,
                // after the view has been added to the container.
                resourceView.post(new Runnable() {
                    @Override
                    public void run() {
                        resourceView.setScrollView(scrollView);
                    }
                });

            } else if (top.name.equals("name_recommend_goods")) {
                if (recommendView == null) {
                    recommendView = new DailyRecommendView(getContext());
                }
                GoodsBean gb = (GoodsBean) top;
                recommendView.setData(gb);
                container.addView(recommendView.getView());
            } else if (top.name.equals("name_picked_goods")) {
                if (pickedGoodsView == null) {
                    pickedGoodsView = new PickedGoodsController(getContext());
                }
                GoodsBean gb = (GoodsBean) top;
                pickedGoodsView.bindGoods(gb);
                container.addView(pickedGoodsView.getView());
            }
        }
        // A 12dp blank view always closes the list, after the last section.
        addBottomSpacer();
    }

    private void addBottomSpacer() {
        if (container != null) {
            View spacer = new View(getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(), 12));
            spacer.setLayoutParams(lp);
            container.addView(spacer);
        }
    }

    private void applyResult(CoinResultBean result) {
        // Null only before onCreateView has run initState; a result that arrives then is dropped.
        if (sections == null) {
            return;
        }
        // Each response replaces all sections, so a part missing from it disappears on the next
        // render.
        sections.clear();
        if (result != null) {
            if (result.game != null) {
                result.game.name = "name_game_race";
                sections.add(result.game);
            }
            if (result.goods != null) {
                result.goods.name = "name_picked_goods";
                // Both goods sections get the top-level coinMallUrl copied into their bean, so
                // each goods view has it.
                result.goods.coinMallUrl = result.coinMallUrl;
                sections.add(result.goods);
            }
            if (result.recommend != null) {
                result.recommend.name = "name_recommend_goods";
                result.recommend.coinMallUrl = result.coinMallUrl;
                sections.add(result.recommend);
            }
            if (result.task != null) {
                result.task.name = "name_coin_task";
                sections.add(result.task);
            }
            if (result.resource != null) {
                result.resource.name = "name_resource";
                sections.add(result.resource);
            }
            // Ascending by index. Collections.sort is stable, so equal indexes keep the insertion
            // order game, goods, recommend, task, resource. Example: game 2, goods 5, recommend 1,
            // task 0, resource 4 render as task, recommend, game, resource, goods.
            Collections.sort(sections, new Comparator<SortBean>() {
                @Override
                public int compare(SortBean o1, SortBean o2) {
                    return o1.index - o2.index;
                }
            });
        }
    }

    private void trackPageView() {
        // Reported on the first lazy display that renders stored sections, on every later lazy
        // load and on every refresh.
        StatisticEvent event = new StatisticEvent();
        event.setTitle("金币赛页");
        StatisticReporter.reportEvent(event);
    }
}
