package org.egret.runtime.component.FPSBoard;

/**
 * Gives the board's rows a new background colour, keeping the board's transparency.
 */
class ColorUpdater implements Runnable {
    private final FPSBoard board;
    private final int color;

    ColorUpdater(FPSBoard board, int color) {
        this.board = board;
        this.color = color;
    }

    @Override
    public void run() {
        board.fpsView.setBackgroundColor(color);
        board.fpsView.getBackground().setAlpha(FPSBoard.backgroundAlpha);
        board.infoView.setBackgroundColor(color);
        board.infoView.getBackground().setAlpha(FPSBoard.backgroundAlpha);
    }
}
