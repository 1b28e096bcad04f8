/*
 * Holds one day of the calendar grid: its date, its screen rectangle and the paint for its number.
 * It draws the number centred in the rectangle, draws a dot at the bottom edge and answers hit
 * tests. Subclasses change only the paint colour.
 */
package com.solronor.CORE.Controls.Calendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Date;

public class Cell {
	private static final String TAG = "Cell";

	protected Rect mBound = null;
	protected int mDayOfMonth = 1;
	protected Date mCellDate = null;
	protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

	int dx;
	int dy;

	public Cell(Date cellDate, Rect rect, float textSize, boolean bold) {
		mCellDate = cellDate;
		mBound = rect;
		mPaint.setTextSize(textSize);
		mPaint.setColor(Color.BLACK);

		if (bold)
			mPaint.setFakeBoldText(true);

		// dx is half the width of the number text, and dy is half the ascent plus descent. draw
		// uses centerX − dx and centerY + dy, so a 30-pixel-wide number starts 15 pixels left of
		// centre.
		dx = (int) mPaint.measureText(String.valueOf(mCellDate.getDate())) / 2;
		dy = (int) (-mPaint.ascent() + mPaint.descent()) / 2;
	}

	public Cell(Date cellDate, Rect rect, float textSize) {
		this(cellDate, rect, textSize, true);
	}

	protected void draw(Canvas canvas) {
		canvas.drawText(String.valueOf(mCellDate.getDate()), mBound.centerX() - dx, mBound.centerY()
				+ dy, mPaint);
	}

	protected void drawpoint(Canvas canvas) {
		// The dot's baseline sits on the bottom edge, with its left side at the horizontal centre.
		canvas.drawText(".", mBound.centerX(), mBound.bottom, mPaint);
	}

	protected void drawbackground(Canvas canvas, int color) {
		Paint p = new Paint();
		p.setColor(color);
		canvas.drawRect(mBound, p);
	}

	public int getDay() {
		return mCellDate.getDate();
	}

	public Date getCellDate() {
		return mCellDate;
	}

	/**
	 * dx is not recomputed here, so the centring stays based on the previous day number.
	 */
	public void setCellDate(Date value) {
		mCellDate = value;
	}

	public boolean hitTest(int x, int y) {
		return mBound.contains(x, y);
	}

	public Rect getBound() {
		return mBound;
	}
}
