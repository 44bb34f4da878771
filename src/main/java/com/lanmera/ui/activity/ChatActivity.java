/*
 * Shows one other player's profile and the battles played against them. createIntent packs the
 * profile into extras. onCreate shows the name, the avatar and a sex-and-age line, then sets up
 * the list. Each onResume reloads the battles from the chat database on a background thread and
 * posts them to the UI thread. There the adapter takes them, and an empty label shows when none
 * were found.
 */
package com.lanmera.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.app.ImageLoader;
import com.lanmera.app.XgameApplication;
import com.lanmera.base.GameCache;
import com.lanmera.chat.db.Battle;
import com.lanmera.chat.db.BattleDbHolder;
import com.lanmera.common.util.ThreadUtils;
import com.lanmera.util.DateUtils;
import com.lanmera.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 与好友的对战记录: the other player's profile and the battles the two played, newest first, read
 * from the battle table of chat.db.
 */
public class ChatActivity extends BaseActivity {

    /**
     * The opponent id from the extras, -1 when absent. Each reload uses it as the query key.
     */
    private long userId;
    private TextView emptyView;
    private BattleAdapter adapter;

    public static Intent createIntent(long userId, int sex, int age, String name, String avatar) {
        // The intent is built on the application context, so code without an Activity at hand can
        // create it.
        Intent intent = new Intent(XgameApplication.getAppContext(), ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("sex", sex);
        intent.putExtra("age", age);
        intent.putExtra("name", name);
        intent.putExtra("avatar", avatar);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        userId = intent.getLongExtra("userId", -1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(intent.getStringExtra("name"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView avatar = (ImageView) findViewById(R.id.chat_avatar);
        String avatarUrl = intent.getStringExtra("avatar");
        if (StringUtil.isBlank(avatarUrl)) {
            avatar.setImageResource(R.drawable.default_avatar);
        } else {
            ImageLoader.with(this).load(avatarUrl).placeholder(R.drawable.default_avatar).into(avatar);
        }
        int sex = intent.getIntExtra("sex", 0);
        int age = intent.getIntExtra("age", 0);
        // Sex 1 shows male, 2 female, and anything else no text. Age is appended only when
        // positive, and trim removes the leading space, e.g. sex 0 and age 20 give just the age
        // text.
        String info = sex == 1 ? getString(R.string.male_text) : sex == 2 ? getString(R.string.female_text) : "";
        if (age > 0) {
            info = info + " " + getString(R.string.match_age, String.valueOf(age));
        }
        ((TextView) findViewById(R.id.chat_info)).setText(info.trim());

        emptyView = (TextView) findViewById(R.id.chat_empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.battle_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BattleAdapter(this);
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up battles recorded while the page was hidden.
        loadBattles();
    }

    private void loadBattles() {
        final Context context = getApplicationContext();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<Battle> battles = BattleDbHolder.get(context).battleDao().findByOpponentId(userId);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page may have closed while the query ran, and then its views are
                        // left untouched.
                        if (!isFinishing() && !isDestroyed()) {
                            adapter.setBattles(battles);
                            emptyView.setVisibility(battles.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            }
        });
    }

    private static class BattleAdapter extends RecyclerView.Adapter<BattleHolder> {
        private final Context context;
        /**
         * Maps status code to label: 1 invite pending, 2 cancelled, 3 rejected, 5 win, 6 lose, 7
         * draw. Code 4 and any other code have no entry and bind as an empty string.
         */
        private final SparseArray<String> statusTexts = new SparseArray<String>();
        private List<Battle> battles = new ArrayList<Battle>();

        BattleAdapter(Context context) {
            this.context = context;
            statusTexts.put(1, context.getString(R.string.msg_invite_ing));
            statusTexts.put(2, context.getString(R.string.msg_invite_cancel));
            statusTexts.put(3, context.getString(R.string.msg_invite_reject));
            statusTexts.put(5, context.getString(R.string.msg_win));
            statusTexts.put(6, context.getString(R.string.msg_lose));
            statusTexts.put(7, context.getString(R.string.msg_draw));
        }

        void setBattles(List<Battle> battles) {
            // The list is kept as given, not copied, and every row is redrawn.
            this.battles = battles;
            notifyDataSetChanged();
        }

        @Override
        public BattleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so the root layout params of the item layout
            // are not applied.
            return new BattleHolder(View.inflate(context, R.layout.layout_chat_battle_item, null));
        }

        @Override
        public void onBindViewHolder(BattleHolder holder, int position) {
            Battle battle = battles.get(position);
            // The game title comes from GameCache. An id the cache does not know is shown as the
            // bare number.
            GameCache.GameEntry game = GameCache.getInstance().getByGameId(String.valueOf(battle.gameId));
            holder.game.setText(game != null ? game.title : String.valueOf(battle.gameId));
            holder.status.setText(statusTexts.get(battle.status, ""));
            holder.time.setText(DateUtils.formatTime(context, battle.createTime));
        }

        @Override
        public int getItemCount() {
            return battles.size();
        }
    }

    private static class BattleHolder extends RecyclerView.ViewHolder {
        final TextView game;
        final TextView status;
        final TextView time;

        BattleHolder(View itemView) {
            super(itemView);
            game = (TextView) itemView.findViewById(R.id.battle_game);
            status = (TextView) itemView.findViewById(R.id.battle_status);
            time = (TextView) itemView.findViewById(R.id.battle_time);
        }
    }
}
