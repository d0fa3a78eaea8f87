/*
 * Draws two identical six-point outlines, one above the other, as a stroked icon whose size
 * follows the view's width and the shared MainActivity margin.
 */
package com.alvaria.circuitlauncher.pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class ChipIconView extends View {

    /**
     * Must be a string Color.parseColor accepts, such as #RRGGBB, or onDraw throws.
     */
    String color;

    /**
     * Besides line width, it sets how far each outline's flat top and bottom sit inside the tile,
     * at ten times this value.
     */
    int strokeWidth = 0;

    Paint paint;

    public ChipIconView(Context context, String iconColor, int stkWidth) {
        super(context);

        color = iconColor;
        strokeWidth = stkWidth;

        initPaint();
    }

    /**
     * The Paint is created once here and reconfigured on every draw.
     */
    public void initPaint() {

        paint = new Paint();
    }

    protected void onDraw(Canvas canvas) {

        int w = this.getWidth();
        int h = this.getHeight();
        // For w = 400 and margin 10, cellWidth is 50, tileWidth 75, iconLeft 20, iconGap 60 and
        // secondIconGap 170, so the lower outline sits 110px below the upper one.
        int cellWidth = w / 8;
        int iconLeft = MainActivity.margin * 2;
        int iconGap = MainActivity.margin + cellWidth;
        int secondIconGap = cellWidth * 3 + MainActivity.margin * 2;
        int tileWidth = cellWidth * 3 / 2;


        // Nothing is drawn before the view has a size.
        if (w != 0 && h != 0) {

            paint.setStrokeWidth(strokeWidth);
            paint.setColor(Color.parseColor(color));
            paint.setStyle(Paint.Style.STROKE);
            paint.setDither(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Rounds each corner with a 10px radius.
            paint.setPathEffect(new CornerPathEffect(10));
            paint.setAntiAlias(true);

            Path path = new Path();


            // Upper outline
            path.moveTo(iconLeft + tileWidth, iconGap + tileWidth / 2);
            // With the numbers above and stroke 2, the upper outline runs from the left point (95,
            // 97) up to (135, 80), across to (295, 80), to the right point (335, 97), down to
            // (295, 115), back to (135, 115) and then to its start.
            path.lineTo(iconLeft + tileWidth + w / 10, iconGap + strokeWidth * 10);
            path.lineTo(iconLeft + tileWidth + w / 2, iconGap + strokeWidth * 10);
            path.lineTo(iconLeft + tileWidth + w / 2 + w / 10, iconGap + tileWidth / 2);
            path.lineTo(iconLeft + tileWidth + w / 2, iconGap + tileWidth - strokeWidth * 10);
            path.lineTo(iconLeft + tileWidth + w / 10, iconGap + tileWidth - strokeWidth * 10);
            path.lineTo(iconLeft + tileWidth, iconGap + tileWidth / 2);


            // Lower outline
            path.moveTo(iconLeft + tileWidth, secondIconGap + tileWidth / 2);
            path.lineTo(iconLeft + tileWidth + w / 10, secondIconGap + strokeWidth * 10);
            path.lineTo(iconLeft + tileWidth + w / 2, secondIconGap + strokeWidth * 10);
            path.lineTo(iconLeft + tileWidth + w / 2 + w / 10, secondIconGap + tileWidth / 2);
            path.lineTo(iconLeft + tileWidth + w / 2, secondIconGap + tileWidth - strokeWidth * 10);
            path.lineTo(iconLeft + tileWidth + w / 10, secondIconGap + tileWidth - strokeWidth * 10);
            // The lower outline's last point stops strokeWidth * 3 left of its starting point
            // instead of returning to it.
            path.lineTo(iconLeft + tileWidth - strokeWidth * 3, secondIconGap + tileWidth / 2);


            // Both outlines are in one path, so a single draw call strokes them.
            canvas.drawPath(path, paint);

            super.onDraw(canvas);
        }
    }
}
