package org.egret.runtime.component.video;

/**
 * Tells native code that a video played to its end. Event values echo the command numbers (as
 * command 1000 is answered with 1000), so the end of a video is told as 7, the stop command.
 */
class VideoCompletionAdapter implements VideoPlayerView.OnCompletionListener {

    static final int VIDEO_ENDED = 7;

    private final VideoHelper helper;

    VideoCompletionAdapter(VideoHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCompletion(VideoPlayerView view) {
        helper.runtime.queueTask(helper.new VideoCallback(view.getVideoId(), VIDEO_ENDED));
    }
}
