package org.egret.runtime.component.FPSBoard;

/**
 * Writes the latest frame numbers into the board, in the form of its first text.
 */
class FpsTextUpdater implements Runnable {
    private final FPSBoard board;
    private final int maxFps;
    private final int fps;
    private final int drawCount;

    FpsTextUpdater(FPSBoard board, int maxFps, int fps, int drawCount) {
        this.board = board;
        this.maxFps = maxFps;
        this.fps = fps;
        this.drawCount = drawCount;
    }

    @Override
    public void run() {
        board.fps = fps;
        board.drawCount = drawCount;
        board.maxFps = maxFps;
        board.fpsView.setText("FPS: " + fps + " / " + maxFps + "\nDraw: " + drawCount);
    }
}
