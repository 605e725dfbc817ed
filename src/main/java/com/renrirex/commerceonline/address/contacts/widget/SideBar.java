/*
 * Paints the fixed 27 LETTERS top to bottom and turns touches into letter changes: while the
 * finger is down, each move into a new letter reports it, shows it in the popup TextView and
 * highlights it blue; release or cancel clears both.
 */
package com.renrirex.commerceonline.address.contacts.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index at the side of a sorted list: touching a letter tells the listener, and the
 * letter is shown large in the dialog TextView while the finger is down.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: at height 550 each letter gets 20 px and the last 10 px stay empty;
		// the text size is 70% of that, at least 10.
		int singleHeight = height / LETTERS.length;
		paint.setTextSize(Math.max(10, singleHeight * 0.7f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.DKGRAY);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// The baseline sits at the bottom of the letter's cell.
			float y = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Touches are mapped over the full height: y = 100 at height 540 gives 5 ("F"), and a
		// point just above the top truncates to 0.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			// Down, move and other actions land here; staying on the current letter does nothing,
			// so the listener fires once per letter entered.
			if (c != choose && c >= 0 && c < LETTERS.length) {
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Always consumes the event, so the view keeps getting moves until release.
		return true;
	}
}
