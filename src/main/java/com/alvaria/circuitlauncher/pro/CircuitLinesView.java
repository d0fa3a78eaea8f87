/*
 * Draws decorative circuit traces around a centred element of diameter `s`. Two horizontal lines
 * run out from its left and right edges, and four bent traces leave its diagonals and turn
 * horizontal at rows above and below centre. All geometry is recomputed from the current size on
 * every draw.
 */
package com.alvaria.circuitlauncher.pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class CircuitLinesView extends View {
    Paint p;
    int strokeWidth = 0;
    /**
     * Diameter in pixels of the element the traces start from; `RotatingRingFactory` passes its
     * ring size.
     */
    int s;
    String color;

    public CircuitLinesView(Context context, String color, int strokeWidth, int s) {
        super(context);

        this.color = color;
        this.strokeWidth = strokeWidth;
        this.s = s;
        initPaint();

    }

    public void initPaint() {
        p = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Skips drawing until the view has been laid out with a real size.
        if (w != 0 && h != 0) {
            int pad = w / 45;
            // Uses the same formulas as the tile layout in `RotatingRingFactory`, so when this
            // view spans that panel the two rows fall on the centres of the top and bottom tiles.
            // For h = 600: tileDim = 200 − 40 = 160, row 1 = 300 − 160 − 32 = 108 and row 2 = 492.
            int tileDim = h / 3 - (h / 15);
            int lineHeight1 = h / 2 - tileDim - tileDim / 5;
            int lineHeight2 = h / 2 + tileDim + tileDim / 5;
            int halfSpace = w / 25;
            // The lines end at the inner edge of the side tiles. For w = 1000 and s = 383: 500 −
            // 191 − 160 − 40 = 109, so the left line runs from x 309 to 200, which is 40 + 160.
            int lineWidth = w / 2 - s / 2 - tileDim - halfSpace;

            p.setStrokeWidth(strokeWidth);
            p.setColor(Color.parseColor(color));
            p.setStyle(Paint.Style.STROKE);
            p.setDither(true);
            p.setStrokeJoin(Paint.Join.ROUND);
            p.setStrokeCap(Paint.Cap.ROUND);
            // A corner radius of 10 rounds each bend where a diagonal turns horizontal.
            p.setPathEffect(new CornerPathEffect(10));
            p.setAntiAlias(true);

            Path path = new Path();

            path.moveTo(w / 2 - s / 2, h / 2);
            path.lineTo(w / 2 - s / 2 - lineWidth, h / 2);

            path.moveTo(w / 2 + s / 2, h / 2);
            path.lineTo(w / 2 + s / 2 + lineWidth, h / 2);

            // Diagonals start s/6 in from the ring's side edge and s/3 plus pad/4 above or below
            // centre, then climb s/5 sideways to the row before running `lineWidth` outward.
            path.moveTo(w / 2 + s / 2 - s / 6 + pad / 4, h / 2 - s / 3 - pad / 4);
            path.lineTo(w / 2 + s / 2 - s / 6 + pad / 4 + s / 5, lineHeight1);
            path.lineTo(w / 2 + s / 2 - s / 6 + pad / 4 + s / 5 + lineWidth, lineHeight1);
            path.moveTo(w / 2 + s / 2 - s / 6 + pad / 4, h / 2 + s / 3 + pad / 4);
            path.lineTo(w / 2 + s / 2 - s / 6 + pad / 4 + s / 5, lineHeight2);
            path.lineTo(w / 2 + s / 2 - s / 6 + pad / 4 + s / 5 + lineWidth, lineHeight2);

            path.moveTo(w / 2 - s / 2 + s / 6 - pad / 4, h / 2 - s / 3 - pad / 4);
            path.lineTo(w / 2 - s / 2 + s / 6 - pad / 4 - s / 5, lineHeight1);
            path.lineTo(w / 2 - s / 2 + s / 6 - pad / 4 - s / 5 - lineWidth, lineHeight1);
            path.moveTo(w / 2 - s / 2 + s / 6 - pad / 4, h / 2 + s / 3 + pad / 4);
            path.lineTo(w / 2 - s / 2 + s / 6 - pad / 4 - s / 5, lineHeight2);
            path.lineTo(w / 2 - s / 2 + s / 6 - pad / 4 - s / 5 - lineWidth, lineHeight2);

            canvas.drawPath(path, p);
            super.onDraw(canvas);
        }
    }
}
