/*
 * Holds a MiniGridLayout child's grid cell, its previous cell and its computed pixel position.
 * MiniGridLayout assigns cellX and cellY, computePosition turns them into posX and posY centered
 * in the cell, and onLayout places the child at that point. The locked flag freezes the position
 * while an animator drives posX and posY.
 */
package com.f.minigrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;

public class MiniGridLayoutParams extends android.view.ViewGroup.MarginLayoutParams {

    @ViewDebug.ExportedProperty
    public int cellX;
    @ViewDebug.ExportedProperty
    public int cellY;
    public int oldCellX;
    public int oldCellY;
    @ViewDebug.ExportedProperty
    public int posX;
    @ViewDebug.ExportedProperty
    public int posY;
    public boolean locked;
    public boolean positionChanged;
    public boolean validLayout;
    private boolean firstLayout;

    public MiniGridLayoutParams(int cX, int cY)
    {
        // Starts with MATCH_PARENT (-1) width and height.
        super(-1, -1);
        locked = false;
        positionChanged = false;
        validLayout = true;
        firstLayout = true;
        cellX = cX;
        cellY = cY;
    }

    public MiniGridLayoutParams(Context context, AttributeSet att)
    {
        super(context, att);
        locked = false;
        positionChanged = false;
        validLayout = true;
        firstLayout = true;
    }

    public MiniGridLayoutParams(android.view.ViewGroup.LayoutParams lp)
    {
        super(lp);
        locked = false;
        positionChanged = false;
        validLayout = true;
        firstLayout = true;
    }

    public final void computePosition(int paddingH, int paddingV, int width, int height, int cellWidth, int cellHeight)
    {
        validLayout = true;
        // While locked, the animator's interpolated position is kept, though validLayout is still
        // set.
        if(locked)
        {
            return;
        } else
        {
            int hSpace = cellWidth;
            int vSpace = cellHeight;
            // Centers the child in its cell: with padding 8, cellWidth 100, child width 60 and
            // cellX 2, posX is 8 + 200 + 20 = 228.
            posX = paddingH + cellX * hSpace + (hSpace - width) / 2;
            posY = paddingV + cellY * vSpace + (vSpace - height) / 2;
            // On the first computation only, the old cell is set to the current cell.
            if(firstLayout)
            {
                firstLayout = false;
                oldCellX = cellX;
                oldCellY = cellY;
            }
            return;
        }
    }

    public String toString()
    {
        return "cell(" + cellX + ", " + cellY + "), oldCell(" + oldCellX + ", " + oldCellY + "), postion(" + posX + ", " + posY + ")" + ", mPositionChanged : " + positionChanged + ", mIsLocked : " + locked + ", this = " + super.toString();
    }
}
