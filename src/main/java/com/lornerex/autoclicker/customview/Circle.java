/*
 * Custom view that draws, around its centre, a stroked outer ring, a filled inner dot and,
 * optionally, a number as text. Whether the number appears comes from the first styled attribute,
 * which defaults to true. The outer radius takes a default of 60 on the first draw unless
 * setRadius has already run. setRadius rescales the ring, dot and stroke from one 0..100 value and
 * redraws.
 */
package com.lornerex.autoclicker.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.resources.StyleableAttrs;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Circle extends View {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private final Paint outerPaint;
    private final Paint innerPaint;
    private final Paint textPaint;
    private boolean showNumber;
    private int number;
    private float radius;
    private float innerRadius;
    private boolean firstDraw;

    public Circle(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.outerPaint = new Paint();
        this.innerPaint = new Paint();
        this.textPaint = new Paint();
        this.showNumber = true;
        this.number = 1;
        this.innerRadius = 7.0F;
        this.firstDraw = true;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.StyleCircle, 0x0, 0x0);
        this.showNumber = a.getBoolean(0, true);
        a.recycle();

        outerPaint.setColor(Color.parseColor("#2256b5"));
        outerPaint.setStrokeWidth(8f);
        outerPaint.setStyle(Paint.Style.STROKE);

        innerPaint.setColor(Color.parseColor("#2256b5"));

        textPaint.setColor(Color.RED);
        textPaint.setTextSize(80f);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Integer division happens before the float conversion, so a 101-pixel width gives a
        // centre of 50.
        float cx = this.getMeasuredWidth() / 2;
        float cy = this.getMeasuredHeight() / 2;
        if (this.firstDraw) {
            this.radius = 60.0F;
            Log.d("5555", String.valueOf(radius));
            this.firstDraw = false;
        }

        canvas.drawCircle(cx, cy, radius, outerPaint);
        canvas.drawCircle(cx, cy, innerRadius, innerPaint);
        if (this.showNumber) {
            // Adding a third of the text size (about 26.7 for size 80) lowers the baseline, so the
            // digits sit roughly centred on cy.
            canvas.drawText(String.valueOf(this.number), cx, cy + this.textPaint.getTextSize() / 3, this.textPaint);
        }

    }

    // Scales the outer ring, inner dot and stroke by a 0..100 value.
    public final void setRadius(final int value) {

        // Linear maps: 0 gives radius 35, dot 5 and stroke 7; 100 gives 95, 15 and 15; 50 gives
        // 65, 10 and 11.
        this.radius = value * 60.0F / 100 + 35f;
        this.innerRadius = value * 10.0F / 100 + 5f;


        this.outerPaint.setStrokeWidth(value * 8.0F / 100 + 7);
        // A size set before the first draw is kept, not replaced by the default.
        this.firstDraw = false;

        Log.d("5555", radius + "   " + innerRadius);
        this.invalidate();
    }




}
