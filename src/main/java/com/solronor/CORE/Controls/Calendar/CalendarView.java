/*
 * Draws a month calendar over a background image as a 6×7 grid of Cell objects, with weeks
 * starting on Monday. MonthDisplayHelper holds the month on show, and initCells rebuilds mCells
 * from it whenever the month, the frame or the selection changes. setFrame centres the layout for
 * the view width and places the arrows and week header. A touch on an arrow or a cell moves the
 * month or the selection and notifies the listeners. onDraw paints the today and selected
 * highlights, the day numbers, a dot for each matching entry in mDates, and the title. mSelected
 * is read without null checks by the month methods and onDraw. The first initCells sets it to
 * today, because the helper starts on the current month.
 */
package com.solronor.CORE.Controls.Calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.solronor.BEC.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CalendarView extends ImageView {
	private static final String TAG = "CalendarView";

	/**
	 * These sizes are static, so every instance shares them. They are overwritten from dimension
	 * resources in initCalendarView, and the horizontal margins again in setFrame, so the last
	 * view laid out wins.
	 */
	private static int WEEK_TOP_MARGIN = 44;
	private static int WEEK_LEFT_MARGIN = 40;
	private static int CELL_WIDTH = 58;
	private static int CELL_HEIGH = 53;
	private static int CELL_MARGIN_TOP = 92;
	private static int CELL_MARGIN_LEFT = 39;
	private static int TITLE_TOP_MARGIN = 50;
	private static int LEFT_ARROW_LEFT_MARGIN = 95;
	private static int RIGHT_ARROW_LEFT_MARGIN = 472;
	private static int ARROW_TOP_MARGIN = 12;
	private static int ARROW_MARGIN = 5;
	private static float CELL_TEXT_SIZE;

	private Calendar mRightNow = null;
	private Drawable mWeekTitle = null;
	private Drawable mLeftArrow = null;
	private Drawable mRightArrow = null;
	private Drawable mSelectedBackground = null;
	private Cell mToday = null;
	private Cell mSelected = null;
	/**
	 * Indexed [week][day]: six rows of seven columns, Monday first, filled by initCells.
	 */
	private Cell mCells[][] = new Cell[6][7];
	private int mDayOtherMonthColor;
	private OnCellTouchListener mOnCellTouchListener = null;
	private OnChangeMonthListener mOnChangeMonthListener = null;
	Drawable mTodayBackground = null;
	Drawable mBackground = null;
	MonthDisplayHelper mHelper;
	/**
	 * A cell gets a dot when an entry here compares equal to its date. Cell dates are midnight in
	 * the default time zone, so entries must be at that exact instant to match.
	 */
	private Vector<Date> mDates = new Vector<Date>();
	private Vector<Date> mCurrentDates = new Vector<Date>();
	/**
	 * Day of month of the cell whose date equals mSelected, updated by initCells; it starts as
	 * today's day.
	 */
	private int mDay = 1;
	private int mRowPoint = 0;
	private int mColumnPoint = 0;

	/**
	 * The other two constructors chain into this one, so the setup below runs for every way the
	 * view is built.
	 */
	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTodayBackground = context.getResources().getDrawable(R.drawable.cal_day_today_background);
		setVerticalScrollBarEnabled(true);
		initCalendarView();
	}

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Vector<Date> getDates() {
		return mDates;
	}

	public void setDates(Vector<Date> dates) {
		mDates = dates;
	}

	private void initCalendarView() {
		mRightNow = Calendar.getInstance();

		Resources res = getResources();

		WEEK_TOP_MARGIN = (int) res.getDimension(R.dimen.week_top_margin);
		WEEK_LEFT_MARGIN = (int) res.getDimension(R.dimen.week_left_margin);
		CELL_WIDTH = (int) res.getDimension(R.dimen.cell_width);
		CELL_HEIGH = (int) res.getDimension(R.dimen.cell_height);
		CELL_MARGIN_TOP = (int) res.getDimension(R.dimen.cell_margin_top);
		CELL_MARGIN_LEFT = (int) res.getDimension(R.dimen.cell_margin_left);
		TITLE_TOP_MARGIN = (int) res.getDimension(R.dimen.title_top_margin);
		ARROW_TOP_MARGIN = (int) res.getDimension(R.dimen.arrow_top_margin);
		LEFT_ARROW_LEFT_MARGIN = (int) res.getDimension(R.dimen.left_arrow_left_margin);
		RIGHT_ARROW_LEFT_MARGIN = (int) res.getDimension(R.dimen.right_arrow_left_margin);
		ARROW_MARGIN = (int) res.getDimension(R.dimen.arrow_margin);
		CELL_TEXT_SIZE = res.getDimension(R.dimen.cell_text_size);

		mBackground = res.getDrawable(R.drawable.cal_background2);
		mWeekTitle = res.getDrawable(R.drawable.calendar_week_esp);
		mLeftArrow = res.getDrawable(R.drawable.cal_arrow_left);
		mRightArrow = res.getDrawable(R.drawable.cal_arrow_right);
		mSelectedBackground = res.getDrawable(R.drawable.cal_day_selected_background);
		mDayOtherMonthColor = Color.rgb(144, 151, 158);
		setImageDrawable(mBackground);

		// weeks start on Monday
		mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR), mRightNow.get(Calendar.MONTH),
				Calendar.MONDAY);
		mDay = Calendar.getInstance().get(Calendar.DATE);
	}

	/**
	 * Pairs a grid date with whether it belongs to the month on show; the one-argument form marks
	 * it as outside.
	 */
	private class _calendar {
		public Date date;
		public boolean thisMonth;

		public _calendar(Date date, boolean inMonth) {
			this.date = date;
			this.thisMonth = inMonth;
		}

		public _calendar(Date date) {
			this(date, false);
		}
	}

	/**
	 * The first pass turns the helper's day digits into dates. The second pass builds the cells,
	 * finds today and the selected cell, and assigns each cell its rectangle.
	 */
	private void initCells() {
		_calendar tmp[][] = new _calendar[6][7];

		for (int week = 0; week < tmp.length; week++) {
			int[] digits = mHelper.getDigitsForRow(week);

			for (int day = 0; day < digits.length; day++) {
				Date date;

				if (mHelper.isWithinCurrentMonth(week, day)) {
					date = new GregorianCalendar(mHelper.getYear(), mHelper.getMonth(), digits[day])
							.getTime();
					tmp[week][day] = new _calendar(date, true);
				} else {
					// In row 0, digits outside the month belong to the previous month; in later
					// rows they belong to the next. GregorianCalendar is lenient, so January 2024
					// (month 0) with month − 1 gives a December 2023 date.
					if (week == 0) {
						date = new GregorianCalendar(mHelper.getYear(), mHelper.getMonth() - 1,
								digits[day]).getTime();
					} else {
						date = new GregorianCalendar(mHelper.getYear(), mHelper.getMonth() + 1,
								digits[day]).getTime();
					}
					tmp[week][day] = new _calendar(date);
				}
			}
		}

		Calendar today = Calendar.getInstance();
		// thisDay stays 0 unless the shown month is the current one. Day numbers start at 1, so no
		// cell is marked as today in other months.
		int thisDay = 0;

		mToday = null;

		if (mHelper.getYear() == today.get(Calendar.YEAR)
				&& mHelper.getMonth() == today.get(Calendar.MONTH)) {
			thisDay = today.get(Calendar.DAY_OF_MONTH);
		}

		// Bound starts on the top-left cell and moves CELL_WIDTH right per day, then CELL_HEIGH
		// down and back to the left margin per week. With left margin 39 and width 58, column 2
		// starts at 39 + 2×58 = 155. Each cell gets its own copy of the Rect.
		Rect Bound = new Rect(CELL_MARGIN_LEFT, CELL_MARGIN_TOP, CELL_WIDTH + CELL_MARGIN_LEFT,
				CELL_HEIGH + CELL_MARGIN_TOP);

		for (int week = 0; week < mCells.length; week++) {
			for (int day = 0; day < mCells[week].length; day++) {
				if (tmp[week][day].thisMonth) {
					mCells[week][day] = new Cell(tmp[week][day].date, new Rect(Bound), CELL_TEXT_SIZE);
				} else {
					mCells[week][day] = new GrayCell(tmp[week][day].date, new Rect(Bound),
							CELL_TEXT_SIZE);
				}
				// Only an in-month cell can be today. Today becomes the selection only when
				// nothing was selected yet.
				if (tmp[week][day].date.getDate() == thisDay && tmp[week][day].thisMonth) {
					mToday = mCells[week][day];
					if (mSelected == null)
						mSelected = mToday;
				}
				// Any cell whose date equals the selection is rebuilt as a WhiteCell, so its
				// number contrasts with the selected background, and its day is stored in mDay.
				if (mSelected != null && tmp[week][day].date.compareTo(mSelected.getCellDate()) == 0) {
					mCells[week][day] = new WhiteCell(tmp[week][day].date, new Rect(Bound),
							CELL_TEXT_SIZE);
					mDay = tmp[week][day].date.getDate();

				}

				Bound.offset(CELL_WIDTH, 0);
			}
			Bound.offset(0, CELL_HEIGH);
			Bound.left = CELL_MARGIN_LEFT;
			Bound.right = CELL_MARGIN_LEFT + CELL_WIDTH;
		}
	}

	private void drawTitle(Canvas canvas) {
		// The title is the long month name plus the year, centred across the view width from its
		// measured bounds, with its baseline at TITLE_TOP_MARGIN.
		String title = new StringBuilder().append(DateUtils.getMonthString(getMonth(), DateUtils.LENGTH_LONG))
				.append(" ").append(getYear()).toString();
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

		p.setColor(Color.BLACK);
		p.setTextSize(CELL_TEXT_SIZE);
		p.setFakeBoldText(true);
		Rect bounds = new Rect();
		p.getTextBounds(title, 0, title.length(), bounds);
		int left = (getWidth() - bounds.width()) / 2;
		canvas.drawText(title, left, TITLE_TOP_MARGIN, p);
	}

	private void removeRepeatedDates() {
		// For each index, lastIndexOf finds the last equal entry. If that entry is beyond i, it is
		// removed and i is retried, so only the first copy survives. For [a,b,a,a], i=0 removes
		// index 3, then index 2, leaving [a,b].
		for (int i = 0; i < mDates.size(); i++) {
			int cP = mDates.lastIndexOf(mDates.get(i));
			if (cP != i) {
				mDates.remove(cP);
				i--;
			}
		}
	}

	public void setTimeInMillis(long milliseconds) {
		mRightNow.setTimeInMillis(milliseconds);

		initCells();
		invalidate();
	}

	public int getYear() {
		return mHelper.getYear();
	}

	public int getMonth() {
		return mHelper.getMonth();
	}

	public int getDay() {
		return mDay;

	}

	public void nextMonth() {
		mHelper.nextMonth();
		// mSelected must be set. Its Date is moved to the new month and year in place (setYear
		// takes the year minus 1900), so initCells finds it there. A day the month lacks becomes
		// its last: 31 January becomes 28 February, or 29 in a leap year.
		Date d = mSelected.getCellDate();
		d.setDate(Math.min(d.getDate(), mHelper.getNumberOfDaysInMonth()));
		d.setMonth(getMonth());
		d.setYear(getYear() - 1900);
		mSelected.setCellDate(d);
		initCells();
		invalidate();
		if (mOnChangeMonthListener != null)
			mOnChangeMonthListener.onChangeMonth();
	}

	public void previousMonth() {
		// Mirrors nextMonth going backwards. A selected 31 March becomes the last day of February.
		mHelper.previousMonth();
		Date d = mSelected.getCellDate();
		d.setDate(Math.min(d.getDate(), mHelper.getNumberOfDaysInMonth()));
		d.setMonth(getMonth());
		d.setYear(getYear() - 1900);
		mSelected.setCellDate(d);
		initCells();
		invalidate();
		if (mOnChangeMonthListener != null)
			mOnChangeMonthListener.onChangeMonth();
	}

	public boolean firstDay(int day) {
		return (day == 1);
	}

	public boolean lastDay(int day) {
		// Compares against the length of the month on show, not the current month.
		return (mHelper.getNumberOfDaysInMonth() == day);
	}

	/**
	 * Shows the current month but keeps mSelected, which initCells then leaves unchanged. The
	 * change-month listener is not called here.
	 */
	public void goToday() {
		Calendar cal = Calendar.getInstance();

		mHelper = new MonthDisplayHelper(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), Calendar.MONDAY);

		initCells();
		invalidate();
	}

	public Calendar getDate() {
		// Returns the view's own Calendar object, not a copy.
		return mRightNow;
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {

		int bgWidth = mBackground.getMinimumWidth();

		// (width − background width) / 2 centres the background. With a 720-wide frame and a
		// 600-wide background, the offset is 60: the left arrow starts at 60 + ARROW_MARGIN and
		// the right arrow ends at 720 − 60 − ARROW_MARGIN.
		WEEK_LEFT_MARGIN = CELL_MARGIN_LEFT = (r - l - bgWidth) / 2;
		LEFT_ARROW_LEFT_MARGIN = (r - l - bgWidth) / 2 + ARROW_MARGIN;
		RIGHT_ARROW_LEFT_MARGIN = r - l - (r - l - bgWidth) / 2 - mRightArrow.getMinimumWidth()
				- ARROW_MARGIN;

		mWeekTitle.setBounds(WEEK_LEFT_MARGIN, WEEK_TOP_MARGIN, WEEK_LEFT_MARGIN
				+ mWeekTitle.getMinimumWidth(), WEEK_TOP_MARGIN + mWeekTitle.getMinimumHeight());

		mLeftArrow.setBounds(LEFT_ARROW_LEFT_MARGIN, ARROW_TOP_MARGIN, LEFT_ARROW_LEFT_MARGIN
				+ mLeftArrow.getMinimumWidth(), ARROW_TOP_MARGIN + mLeftArrow.getMinimumHeight());

		mRightArrow.setBounds(RIGHT_ARROW_LEFT_MARGIN, ARROW_TOP_MARGIN, RIGHT_ARROW_LEFT_MARGIN
				+ mRightArrow.getMinimumWidth(), ARROW_TOP_MARGIN + mRightArrow.getMinimumHeight());

		mSelectedBackground.setBounds(0, 0, 100, 100);

		// Cell rectangles depend on CELL_MARGIN_LEFT, which was just recomputed, so the grid is
		// rebuilt here.
		initCells();

		return super.setFrame(l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Arrows are tested first, and this runs for every touch event delivered, not only the
		// first press.
		if (mLeftArrow.getBounds().contains((int) event.getX(), (int) event.getY())) {
			previousMonth();
			return super.onTouchEvent(event);
		} else if (mRightArrow.getBounds().contains((int) event.getX(), (int) event.getY())) {
			nextMonth();
			return super.onTouchEvent(event);
		} else {
			for (Cell[] week : mCells) {
				for (Cell day : week) {
					if (day.hitTest((int) event.getX(), (int) event.getY())) {
						// The touched cell becomes the selection before any month change, so
						// nextMonth or previousMonth moves its date into the new month. Month
						// numbers compared across a year edge are reversed: a January cell while
						// December is shown means the next month.
						mSelected = day;
						if (day.getCellDate().getMonth() < getMonth()) {
							if (day.getCellDate().getMonth() == Calendar.JANUARY && getMonth() == Calendar.DECEMBER)
								nextMonth();
							else
								previousMonth();
						} else if (day.getCellDate().getMonth() > getMonth()) {
							if (day.getCellDate().getMonth() == Calendar.DECEMBER && getMonth() == Calendar.JANUARY)
								previousMonth();
							else
								nextMonth();
						} else {
							initCells();
							invalidate();
						}
						// The listener receives the touched cell after the selection and any month
						// change have been applied.
						if (mOnCellTouchListener != null) {
							mOnCellTouchListener.onTouch(day);
						}
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Drawing order matters: highlights go under the numbers, and the title goes last.
		mWeekTitle.draw(canvas);
		mLeftArrow.draw(canvas);
		mRightArrow.draw(canvas);

		if (mTodayBackground != null && mToday != null) {
			mTodayBackground.setBounds(mToday.getBound().left + 1, mToday.getBound().top + 5, mToday
					.getBound().right, mToday.getBound().bottom + 4);
			mTodayBackground.draw(canvas);
		}

		for (Cell[] week : mCells) {
			for (Cell day : week) {
				// Every cell whose date equals the selection, including a grey one from a
				// neighbouring month, gets the selected background.
				if (mSelected.getCellDate().compareTo(day.getCellDate()) == 0) {
					mSelectedBackground.setBounds(day.getBound().left + 2, day.getBound().top + 5,
							day.getBound().right, day.getBound().bottom + 3);
					mSelectedBackground.draw(canvas);
				}
				
				day.draw(canvas);
				
				Date cellDate = day.getCellDate();
				// Each matching entry draws the dot again, so repeated dates overdraw the same
				// spot.
				for (Date date : mDates) {
					if (date.compareTo(cellDate) == 0)
						day.drawpoint(canvas);
				}
			}
		}
		drawTitle(canvas);
	}

	public void drawPoint(int row, int column) {
		mRowPoint = row;
		mColumnPoint = column;
	}

	/**
	 * Days from the neighbouring months, drawn in the muted colour.
	 */
	private class GrayCell extends Cell {
		public GrayCell(Date date, Rect rect, float s) {
			super(date, rect, s);
			mPaint.setColor(mDayOtherMonthColor);
		}
	}

	private class RedCell extends Cell {

		public RedCell(Date date, Rect rect, float s) {
			super(date, rect, s);
			mPaint.setColor(Color.RED);
		}

	}

	private class WhiteCell extends Cell {

		public WhiteCell(Date date, Rect rect, float s) {
			super(date, rect, s);
			mPaint.setColor(Color.WHITE);
		}

	}

	public void setOnCellTouchListener(OnCellTouchListener p) {
		mOnCellTouchListener = p;
	}

	public void setOnChangeMonthListener(OnChangeMonthListener p) {
		mOnChangeMonthListener = p;
	}

	/**
	 * Notified with the touched cell once the grid has been updated.
	 */
	public interface OnCellTouchListener {
		public void onTouch(Cell cell);
	}

	/**
	 * Called by nextMonth and previousMonth after the grid is rebuilt and invalidated.
	 */
	public interface OnChangeMonthListener {
		public void onChangeMonth();
	}
}
