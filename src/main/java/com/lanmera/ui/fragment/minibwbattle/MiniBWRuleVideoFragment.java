/*
 * Plays the battle's rule video behind a cover image, all inside one fragment. The cover is loaded
 * with Glide from the battle detail's rule image, and tapping the play button hides it and acts on
 * the current player. A player is created and released in step with the lifecycle callbacks.
 * Before each release, playback window, position and play flag are saved into fields, and the next
 * init hands them to the new player. The media source is prepared lazily, only once play is
 * requested, with `sourcePrepared` stopping a second preparation.
 */
package com.lanmera.ui.fragment.minibwbattle;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baiwan.pk.R;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.g.h;
import com.google.android.exoplayer2.h.s;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.battle.BattleManager;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.ToastUtil;

/**
 * 小程序-百万答题对战规则视频
 */
public class MiniBWRuleVideoFragment extends Fragment {

    /**
     * These view fields are set by the generated binding class and nulled on unbind, so they are
     * usable only between `onCreateView` and `onDestroyView`.
     */
    @BindView(R.id.view_video)
    SimpleExoPlayerView mPlayerView;
    @BindView(R.id.view_video_mask)
    RelativeLayout mVideoMask;
    @BindView(R.id.image_video_mask)
    ImageView mVideoMaskImage;
    @BindView(R.id.btn_play)
    ImageButton mVideoMaskPlay;

    /**
     * Null whenever no player is live: `initializePlayer2` builds one only while it is null, and
     * `releasePlayer` clears it.
     */
    private SimpleExoPlayer player;
    /**
     * Starts false, so a first init prepares nothing until play is asked for; it is updated by the
     * state listener and saved again on release.
     */
    private boolean playWhenReady = false;
    private int playbackWindow;
    private long playbackPosition;
    /**
     * Marks that the current player already has its media source, so the listener and
     * `initializePlayer2` do not both prepare it; it is reset on every init and release.
     */
    private boolean sourcePrepared = false;


    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bwbattle_rule_video, container, false);
        // Binding must come before `initViews`, which uses the bound button and image.
        unbinder = ButterKnife.bind(this, view);

        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    // Above API 23 the player lives from start to stop, otherwise from resume to pause.
    @Override
    public void onStart() {
        super.onStart();
        // `onResume` repeats this call whenever `player` is still null, for example after this
        // call returned early because the battle detail was missing.
        if (s.a > 23) {
            initializePlayer2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (s.a <= 23 || player == null) {
            initializePlayer2();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (s.a <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (s.a > 23) {
            releasePlayer();
        }
    }

    private void initViews() {
        // With no detail the cover stays blank, but the play listener is still installed.
        final BWBattleDetail bwBattleDetail = BattleManager.getInstance().getBattleDetail();

        if (bwBattleDetail != null) {
            Glide.with(this).load(bwBattleDetail.getImageRule()).into(mVideoMaskImage);
        }

        mVideoMaskPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 19 or lower a toast is shown and the cover stays in place; with no live
                // player a tap does nothing.
                if (Build.VERSION.SDK_INT <= 19) {
                    ToastUtil.show(getContext(), R.string.play_rule_video_fail);
                } else if (player != null) {
                    player.e();
                    player.a(true);
                    // The cover returns when the listener sees `STATE_ENDED`.
                    mVideoMask.setVisibility(View.GONE);
                }

            }
        });

    }

    private void initializePlayer2() {
        sourcePrepared = false;
        BWBattleDetail bwBattleDetail = BattleManager.getInstance().getBattleDetail();
        // An early return leaves `player` null and the button state unchanged, so the next
        // `onResume` tries again.
        if (bwBattleDetail == null) {
            Logger.log("MiniBWRuleVideoFragment", "initializePlayer() : bwBattleDetail null");
            return;
        }

        // Final so the state listener below can capture the URL.
        final String videoUrl = bwBattleDetail.getVideoRule();
        if (player == null) {

            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getContext());

            com.google.android.exoplayer2.f.b trackSelector =
                    new com.google.android.exoplayer2.f.b();
            DefaultLoadControl loadControl = new DefaultLoadControl();
            player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);

            mPlayerView.setKeepScreenOn(true);
            mPlayerView.setPlayer(player);
            player.a(new Player.DefaultEventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Logger.log("MiniBWRuleVideoFragment", "onPlayerStateChanged() : playWhenReady - " + playWhenReady + " , playbackState - " + playbackState);
                    super.onPlayerStateChanged(playWhenReady, playbackState);
                    // The first time the listener reports play requested with no source yet, the
                    // source is built and prepared here, and the flag stops later callbacks from
                    // preparing it again.
                    if (playWhenReady && !sourcePrepared) {
                        MediaSource mediaSource = buildMediaSource(Uri.parse(videoUrl));
                        player.prepare(mediaSource, true, false);
                        sourcePrepared = true;
                    }
                    if (playWhenReady) {
                        mPlayerView.b();
                    } else {
                        mPlayerView.a();
                    }

                    // The qualified name is needed because the callback parameter hides the field;
                    // this keeps the field current for the next release.
                    MiniBWRuleVideoFragment.this.playWhenReady = playWhenReady;

                    if (playbackState == Player.STATE_ENDED) {
                        mVideoMask.setVisibility(View.VISIBLE);
                    }

                }
            });

            // Hands the saved values to the new player; on a first run these are the defaults
            // false, 0 and 0.
            player.a(playWhenReady);
            player.a(playbackWindow, playbackPosition);
        }

        // Covers a player recreated after release while playing: the saved play flag is true, so
        // the source is prepared at once. For example, backgrounding mid-video stores true, and
        // returning prepares here and sets the flag so the listener skips its own preparation.
        if (playWhenReady && !sourcePrepared) {
            MediaSource mediaSource = buildMediaSource(Uri.parse(videoUrl));
            player.prepare(mediaSource, true, false);
            sourcePrepared = true;
        }

        mPlayerView.a();
        // The button is re-enabled only on a full init; an early return above skips this.
        mVideoMaskPlay.setClickable(true);
    }

    private void releasePlayer() {
        if (player != null) {
            // Saved before the player is dropped so the next `initializePlayer2` can resume at
            // this window and position.
            playbackPosition = player.m();
            playbackWindow = player.i();
            playWhenReady = player.b();
            player.g();
            // Nulling makes `onResume` build a fresh player and makes taps a no-op until then.
            player = null;

        }
        sourcePrepared = false;
        mVideoMaskPlay.setClickable(false);
    }

    private MediaSource buildMediaSource(Uri uri) {
        // Builds a new extractor-based source for the given URI on each call.
        return new ExtractorMediaSource.Factory(
                new h("exoplayer-codelab")).
                createMediaSource(uri);
    }

}
