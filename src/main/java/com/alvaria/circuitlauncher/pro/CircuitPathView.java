/*
 * Draws circuit-board style traces and round pads in two colours. Every position is built from
 * static layout values on MainActivity plus strokeWidth, not from this view's size, which only
 * decides whether to draw at all, so those values must be set before the first draw.
 * Secondary-colour traces go in one path that is drawn first, and primary-colour traces and pads
 * go in a second path drawn on top. Pads are circles of radius strokeWidth * 2, and each trace
 * that ends at a pad stops one radius from its centre, on its edge.
 */
package com.alvaria.circuitlauncher.pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class CircuitPathView extends View {

    /**
     * Both colour strings must parse with Color.parseColor, or onDraw throws.
     */
    String primaryColor;

    String secondaryColor;

    /**
     * Sets the width of both paints, the pad radius (twice this value) and several small offsets.
     */
    int strokeWidth = 0;

    Paint strokePaint;
    Paint secondaryPaint;

    public CircuitPathView(Context context, String iconColor, String bgColor, int stkWidth) {
        super(context);

        primaryColor = iconColor;
        strokeWidth = stkWidth;
        secondaryColor = bgColor;

        initPaints();
    }

    /**
     * Paints are created once here and fully reconfigured on every draw.
     */
    public void initPaints() {
        strokePaint = new Paint();
        secondaryPaint = new Paint();
    }

    protected void onDraw(Canvas canvas) {

        int w = this.getWidth();
        int h = this.getHeight();

        // Skips drawing until the view has been measured; the traces themselves do not depend on w
        // or h.
        if (w != 0 && h != 0) {

            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(Color.parseColor(primaryColor));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setDither(true);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setPathEffect(new CornerPathEffect(10));
            strokePaint.setAntiAlias(true);

            // Configured like strokePaint apart from its colour.
            secondaryPaint.setStrokeWidth(strokeWidth);
            secondaryPaint.setColor(Color.parseColor(secondaryColor));
            secondaryPaint.setStyle(Paint.Style.STROKE);
            secondaryPaint.setDither(true);
            secondaryPaint.setStrokeJoin(Paint.Join.ROUND);
            secondaryPaint.setStrokeCap(Paint.Cap.ROUND);
            secondaryPaint.setPathEffect(new CornerPathEffect(10));
            secondaryPaint.setAntiAlias(true);

            // Traces drawn with the secondary colour
            Path path2 = new Path();

            // Traces drawn with the primary colour
            Path path = new Path();

            // Starts cellWidth / 11 left of wideCellWidth + cellWidth and cellWidth / 4 below
            // halfCellWidth, rises to cellWidth / 11 below halfCellWidth just right of that line,
            // then runs right. With cellWidth 220 it starts 20 left of the line and 55 below
            // halfCellWidth, then climbs to 20 below it.
            path2.moveTo(MainActivity.wideCellWidth + MainActivity.cellWidth - MainActivity.cellWidth / 11, MainActivity.halfCellWidth + MainActivity.cellWidth / 4);
            path2.lineTo(MainActivity.wideCellWidth + MainActivity.cellWidth + MainActivity.cellWidth / 14, MainActivity.halfCellWidth + MainActivity.cellWidth / 11);
            path2.lineTo(MainActivity.wideCellWidth + MainActivity.cellWidth + MainActivity.cellWidth / 2 + MainActivity.cellWidth / 7, MainActivity.halfCellWidth + MainActivity.cellWidth / 11);

            // Lower twin of the previous trace: it starts a quarter cellWidth above halfCellWidth
            // + cellWidth, drops by cellWidth / 12 as it moves right, then runs right to cellWidth
            // / 3 past the line.
            path2.moveTo(MainActivity.wideCellWidth + MainActivity.cellWidth - MainActivity.cellWidth / 11, MainActivity.halfCellWidth + MainActivity.cellWidth - MainActivity.cellWidth / 4);
            path2.lineTo(MainActivity.wideCellWidth + MainActivity.cellWidth + MainActivity.cellWidth / 30, MainActivity.halfCellWidth + MainActivity.cellWidth - MainActivity.cellWidth / 4 + MainActivity.cellWidth / 12);
            path2.lineTo(MainActivity.wideCellWidth + MainActivity.cellWidth + MainActivity.cellWidth / 3, MainActivity.halfCellWidth + MainActivity.cellWidth - MainActivity.cellWidth / 4 + MainActivity.cellWidth / 12);

            // Uses leftColumnX and columnUnit for its heights: it climbs leftward from about
            // seven-eighths of columnUnit below leftColumnX to five-eighths, then runs left to
            // screenWidth / 5 short of rightColumnX.
            path2.moveTo(MainActivity.rightColumnX + MainActivity.screenWidth / 34, MainActivity.leftColumnX + MainActivity.columnUnit - MainActivity.columnUnit / 8 - MainActivity.screenWidth / 130);
            path2.lineTo(MainActivity.rightColumnX - MainActivity.screenWidth / 40, MainActivity.leftColumnX + MainActivity.columnUnit / 2 + MainActivity.columnUnit / 8);
            path2.lineTo(MainActivity.rightColumnX - MainActivity.screenWidth / 5, MainActivity.leftColumnX + MainActivity.columnUnit / 2 + MainActivity.columnUnit / 8);

            // Vertical bus at x = iconMarginX + screenWidth / 15, from tileHalfWidth / 8 above
            // centerX + tileHalfWidth down three steps of screenWidth / 20.
            path2.moveTo(MainActivity.iconMarginX + MainActivity.screenWidth / 15, MainActivity.centerX + MainActivity.tileHalfWidth - MainActivity.tileHalfWidth / 8);
            path2.lineTo(MainActivity.iconMarginX + MainActivity.screenWidth / 15, MainActivity.centerX + MainActivity.tileHalfWidth + MainActivity.screenWidth / 20 * 3);

            // Three stubs run right from the bus to iconMarginX + screenWidth / 10, one at each
            // step, the last at the bus's lower end, forming a comb. On a 1200px-wide screen the
            // bus sits 80 right of iconMarginX, the stubs reach 120 and the steps are 60 apart.
            path2.moveTo(MainActivity.iconMarginX + MainActivity.screenWidth / 15, MainActivity.centerX + MainActivity.tileHalfWidth + MainActivity.screenWidth / 20);
            path2.lineTo(MainActivity.iconMarginX + MainActivity.screenWidth / 10, MainActivity.centerX + MainActivity.tileHalfWidth + MainActivity.screenWidth / 20);

            path2.moveTo(MainActivity.iconMarginX + MainActivity.screenWidth / 15, MainActivity.centerX + MainActivity.tileHalfWidth + MainActivity.screenWidth / 20 * 2);
            path2.lineTo(MainActivity.iconMarginX + MainActivity.screenWidth / 10, MainActivity.centerX + MainActivity.tileHalfWidth + MainActivity.screenWidth / 20 * 2);

            path2.moveTo(MainActivity.iconMarginX + MainActivity.screenWidth / 15, MainActivity.centerX + MainActivity.tileHalfWidth + MainActivity.screenWidth / 20 * 3);
            path2.lineTo(MainActivity.iconMarginX + MainActivity.screenWidth / 10, MainActivity.centerX + MainActivity.tileHalfWidth + MainActivity.screenWidth / 20 * 3);

            // Vertical trace at the screen's centre, starting at the lower edge of the pad on
            // bottomBarHeight. Its length is topPadding plus half of what is left of middleHeight
            // after centerWidth / 3 + centerWidth / 20 is taken away.
            path.moveTo(MainActivity.screenWidth / 2, MainActivity.bottomBarHeight + strokeWidth * 2);
            path.lineTo(MainActivity.screenWidth / 2, MainActivity.bottomBarHeight + MainActivity.topPadding + (MainActivity.middleHeight - (MainActivity.centerWidth / 3 + MainActivity.centerWidth / 20)) / 2);
            path.addCircle(MainActivity.screenWidth / 2, MainActivity.bottomBarHeight, strokeWidth * 2, Path.Direction.CCW);

            // Runs up from contentHeight by the same length as the trace above, so the two centre
            // traces face each other.
            path.moveTo(MainActivity.screenWidth / 2, MainActivity.contentHeight);
            path.lineTo(MainActivity.screenWidth / 2, MainActivity.contentHeight - (MainActivity.topPadding + (MainActivity.middleHeight - (MainActivity.centerWidth / 3 + MainActivity.centerWidth / 20)) / 2));


            // Leaves tileWidth / 16 inside iconMarginX + tileWidth at a quarter of tileHalfWidth
            // above centerX + tileHalfWidth, steps right by tileHalfWidth / 12, runs vertically to
            // bottomBarHeight and then right to the left edge of the centre pad.
            path.moveTo(MainActivity.iconMarginX + MainActivity.tileWidth - MainActivity.tileWidth / 16, MainActivity.centerX + MainActivity.tileHalfWidth - MainActivity.tileHalfWidth / 4);
            path.lineTo(MainActivity.iconMarginX + MainActivity.tileWidth + MainActivity.tileHalfWidth / 12, MainActivity.centerX + MainActivity.tileHalfWidth - MainActivity.tileHalfWidth / 4);
            path.lineTo(MainActivity.iconMarginX + MainActivity.tileWidth + MainActivity.tileHalfWidth / 12, MainActivity.bottomBarHeight);
            path.lineTo(MainActivity.screenWidth / 2 - strokeWidth * 2, MainActivity.bottomBarHeight);

            // Short hook ending in a pad whose centre sits one radius above the line's end, so the
            // line touches the pad's bottom.
            path.moveTo(MainActivity.iconMarginX + MainActivity.tileWidth - MainActivity.tileWidth / 11, MainActivity.centerX + MainActivity.tileHalfWidth / 3);
            path.lineTo(MainActivity.iconMarginX + MainActivity.tileWidth + MainActivity.tileWidth / 30, MainActivity.centerX + MainActivity.tileHalfWidth / 3);
            path.lineTo(MainActivity.iconMarginX + MainActivity.tileWidth + MainActivity.tileWidth / 30, MainActivity.centerX + MainActivity.tileHalfWidth / 8);
            path.addCircle(MainActivity.iconMarginX + MainActivity.tileWidth + MainActivity.tileWidth / 30, MainActivity.centerX + MainActivity.tileHalfWidth / 8 - (strokeWidth * 2), strokeWidth * 2, Path.Direction.CCW);

            // Joins the centre pad's right edge, so three traces meet at that pad: this one, the
            // one from the left and the centre vertical.
            path.moveTo(MainActivity.rightColumnX + MainActivity.columnUnit / 2, MainActivity.leftColumnX + MainActivity.columnUnit);
            path.lineTo(MainActivity.rightColumnX + MainActivity.columnUnit / 2, MainActivity.bottomBarHeight);
            path.lineTo(MainActivity.screenWidth / 2 + strokeWidth * 2, MainActivity.bottomBarHeight);


            // From leftColumnX at rightColumnX + columnUnit / 2 it rises by columnUnit / 4,
            // crosses to wideCellWidth + cellWidth / 2, then runs vertically to halfCellWidth +
            // cellWidth.
            path.moveTo(MainActivity.rightColumnX + MainActivity.columnUnit / 2, MainActivity.leftColumnX);
            path.lineTo(MainActivity.rightColumnX + MainActivity.columnUnit / 2, MainActivity.leftColumnX - MainActivity.columnUnit / 4);
            path.lineTo(MainActivity.wideCellWidth + MainActivity.cellWidth / 2, MainActivity.leftColumnX - MainActivity.columnUnit / 4);
            path.lineTo(MainActivity.wideCellWidth + MainActivity.cellWidth / 2, MainActivity.halfCellWidth + MainActivity.cellWidth);


            // Leaves wideCellWidth at halfCellWidth + cellWidth / 2, steps left by cellWidth / 4,
            // turns to the height iconGap + unitSize / 5 and runs to iconLeft + unitSize.
            path.moveTo(MainActivity.wideCellWidth, MainActivity.halfCellWidth + MainActivity.cellWidth / 2);
            path.lineTo(MainActivity.wideCellWidth - MainActivity.cellWidth / 4, MainActivity.halfCellWidth + MainActivity.cellWidth / 2);
            path.lineTo(MainActivity.wideCellWidth - MainActivity.cellWidth / 4, MainActivity.iconGap + MainActivity.unitSize / 5);
            path.lineTo(MainActivity.iconLeft + MainActivity.unitSize, MainActivity.iconGap + MainActivity.unitSize / 5);

            // Repeats the first two legs of the previous trace shifted right by cellWidth / 22 and
            // down by cellWidth / 8, then turns down and stops on the top edge of its pad.
            path.moveTo(MainActivity.wideCellWidth + MainActivity.cellWidth / 22, MainActivity.halfCellWidth + MainActivity.cellWidth / 2 + MainActivity.cellWidth / 8);
            path.lineTo(MainActivity.wideCellWidth - MainActivity.cellWidth / 4 + MainActivity.cellWidth / 22, MainActivity.halfCellWidth + MainActivity.cellWidth / 2 + MainActivity.cellWidth / 8);
            path.lineTo(MainActivity.wideCellWidth - MainActivity.cellWidth / 4 + MainActivity.cellWidth / 22, MainActivity.halfCellWidth + MainActivity.cellWidth / 2 + MainActivity.cellWidth / 4 + MainActivity.cellWidth / 9 - (2 * strokeWidth));
            path.addCircle(MainActivity.wideCellWidth - MainActivity.cellWidth / 4 + MainActivity.cellWidth / 22, MainActivity.halfCellWidth + MainActivity.cellWidth / 2 + MainActivity.cellWidth / 4 + MainActivity.cellWidth / 9, strokeWidth * 2, Path.Direction.CCW);


            // Vertical drop at iconLeft + unitSize / 2 from iconGap + unitSize to a point
            // tileHalfWidth / 15 below centerX.
            path.moveTo(MainActivity.iconLeft + MainActivity.unitSize / 2, MainActivity.iconGap + MainActivity.unitSize);
            path.lineTo(MainActivity.iconLeft + MainActivity.unitSize / 2, MainActivity.centerX + MainActivity.tileHalfWidth / 15);


            // Lies on the same height iconGap + unitSize / 5 where the wideCellWidth trace above
            // ends, and stops on the edge of a pad centred at iconMarginX.
            path.moveTo(MainActivity.iconLeft + strokeWidth * 4, MainActivity.iconGap + MainActivity.unitSize / 5);
            path.lineTo(MainActivity.iconMarginX + strokeWidth * 2, MainActivity.iconGap + MainActivity.unitSize / 5);
            path.addCircle(MainActivity.iconMarginX, MainActivity.iconGap + MainActivity.unitSize / 5, strokeWidth * 2, Path.Direction.CCW);


            // From tileWidth / 12 right of iconMarginX it runs to iconMarginX, then vertically to
            // indicatorOffset, where a pad is centred strokeWidth * 2 above the end.
            path.moveTo(MainActivity.iconMarginX + MainActivity.tileWidth / 12, MainActivity.centerX + MainActivity.tileHalfWidth / 2);
            path.lineTo(MainActivity.iconMarginX, MainActivity.centerX + MainActivity.tileHalfWidth / 2);
            path.lineTo(MainActivity.iconMarginX, MainActivity.indicatorOffset);
            path.addCircle(MainActivity.iconMarginX, MainActivity.indicatorOffset - strokeWidth * 2, strokeWidth * 2, Path.Direction.CCW);

            // Pad whose top touches contentHeight, where the lower centre trace starts; with
            // strokeWidth 3 its centre is 6 below contentHeight and its bottom 12 below.
            path.moveTo(MainActivity.screenWidth / 2, MainActivity.contentHeight);
            path.addCircle(MainActivity.screenWidth / 2, MainActivity.contentHeight + strokeWidth * 2, strokeWidth * 2, Path.Direction.CCW);

            // Two diagonals leave the bottom of that pad at contentHeight + strokeWidth * 4,
            // spread left and right by screenWidth / 25 while dropping 5 * strokeWidth +
            // screenWidth / 12, then run out to screenWidth / 16 from the centre. On a 1200px-wide
            // screen they bend at x 552 and 648 and end at 525 and 675.
            path.moveTo(MainActivity.screenWidth / 2, MainActivity.contentHeight + strokeWidth * 4);
            path.lineTo(MainActivity.screenWidth / 2 - MainActivity.screenWidth / 25, MainActivity.contentHeight + strokeWidth * 5 + MainActivity.screenWidth / 12);
            path.lineTo(MainActivity.screenWidth / 2 - MainActivity.screenWidth / 16, MainActivity.contentHeight + strokeWidth * 5 + MainActivity.screenWidth / 12);

            // Separate dash at the same height, from x = screenWidth / 6 + screenWidth / 25,
            // screenWidth / 15 long; on a 1200px-wide screen it spans 248 to 328.
            path.moveTo(MainActivity.screenWidth / 6 + MainActivity.screenWidth / 25, MainActivity.contentHeight + strokeWidth * 5 + MainActivity.screenWidth / 12);
            path.lineTo(MainActivity.screenWidth / 6 + MainActivity.screenWidth / 25 + MainActivity.screenWidth / 15, MainActivity.contentHeight + strokeWidth * 5 + MainActivity.screenWidth / 12);

            path.moveTo(MainActivity.screenWidth / 2, MainActivity.contentHeight + strokeWidth * 4);
            path.lineTo(MainActivity.screenWidth / 2 + MainActivity.screenWidth / 25, MainActivity.contentHeight + strokeWidth * 5 + MainActivity.screenWidth / 12);
            path.lineTo(MainActivity.screenWidth / 2 + MainActivity.screenWidth / 16, MainActivity.contentHeight + strokeWidth * 5 + MainActivity.screenWidth / 12);

            // Right-hand dash at that height, starting screenWidth / 6 past the right diagonal's
            // end and screenWidth / 12 long; on a 1200px-wide screen it spans 875 to 975.
            path.moveTo(MainActivity.screenWidth / 2 + MainActivity.screenWidth / 16 + MainActivity.screenWidth / 6, MainActivity.contentHeight + strokeWidth * 5 + MainActivity.screenWidth / 12);
            path.lineTo(MainActivity.screenWidth / 2 + MainActivity.screenWidth / 16 + MainActivity.screenWidth / 6 + MainActivity.screenWidth / 12, MainActivity.contentHeight + strokeWidth * 5 + MainActivity.screenWidth / 12);

            // Secondary traces go down first so primary traces and pads are painted over them
            // wherever they cross.
            canvas.drawPath(path2, secondaryPaint);

            canvas.drawPath(path, strokePaint);

            super.onDraw(canvas);
        }
    }
}
