/*
 * Shows up to three tab labels taken from a string-array attribute, with an indicator image one
 * third of the screen wide that slides under the selected label. Each label stores its index as a
 * tag. tabClickListener reads that tag, animates the indicator from previousPosition to
 * selectedPosition, swaps the label colours and reports the index to OnItemClickListener. These
 * two positions are the only selection state, and both start at 0.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.R;

/**
 * 功能描述：Tab标签切换器
 * */
public class TabSwitcher extends LinearLayout {

	private TextView firstLabel, middleLabel, lastLabel;

	private ImageView indexIcon;

	private int indicatorWidth;

	private String[] tabTitles;

	private OnItemClickListener itemClickListener;

	private Context mContext;

	private int arrayId;

	private View content = null;

	/**
	 * Both start at tab 0, so tapping the first label before any other tab does nothing.
	 */
	private int selectedPosition = 0, previousPosition = selectedPosition;

	public TabSwitcher(Context context) {
		super(context);
		init(context);
	}

	public TabSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.mx_tabswitcher_attr);
		// Reads the first attribute of the styleable as a string-array resource; 0 means none,
		// which leaves the title list empty and no label wired.
		arrayId = typedArray.getResourceId(0, 0);
		typedArray.recycle();
		init(context);
	}

	private void animateIndexIcon() {
		// Offsets are multiples of indicatorWidth; with a 1080 px screen the width is 360, so
		// moving from tab 0 to tab 2 slides from 0 to 720.
		TranslateAnimation anim = new TranslateAnimation(previousPosition
				* indicatorWidth, selectedPosition * indicatorWidth, 0, 0);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(200);
		// fillAfter keeps the icon drawn at its end offset, because the animation does not move
		// the view itself.
		anim.setFillAfter(true);
		indexIcon.startAnimation(anim);
	}

	private void init(Context context) {

		mContext = context;

		if (arrayId != 0) {
			tabTitles = getResources().getStringArray(arrayId);
		} else {
			tabTitles = new String[0];
		}

		content = LayoutInflater.from(mContext).inflate(
				R.layout.mx_system_tab_switcher, null);

		firstLabel = (TextView) content.findViewById(R.id.first_switch_label);
		middleLabel = (TextView) content.findViewById(R.id.middle_switch_label);
		lastLabel = (TextView) content.findViewById(R.id.last_switch_label);
		indexIcon = (ImageView) content.findViewById(R.id.index_icon);

		// When titles exist, the first two labels are always set up and the third only when there
		// are more than two titles.
		if (tabTitles.length > 0) {
			firstLabel.setTag(0);
			firstLabel.setText(tabTitles[0]);
			firstLabel.setOnClickListener(tabClickListener);

			middleLabel.setTag(1);
			middleLabel.setText(tabTitles[1]);
			middleLabel.setOnClickListener(tabClickListener);

			if (tabTitles.length > 2) {
				middleLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.mx_switch_split, 0);

				lastLabel.setTag(2);
				lastLabel.setText(tabTitles[2]);
				lastLabel.setOnClickListener(tabClickListener);
			}

			// Always one third of the display width, whatever the number of titles.
			indicatorWidth = ((WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()/3;

			ViewGroup.LayoutParams layoutParams = indexIcon.getLayoutParams();
			layoutParams.width = indicatorWidth;
			indexIcon.setLayoutParams(layoutParams);
		}

		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setOnItemClickLisener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	OnClickListener tabClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			selectedPosition = (Integer) v.getTag();
			// Tapping the selected tab neither animates nor calls the listener.
			if (selectedPosition != previousPosition) {
				animateIndexIcon();
				((TextView) v).setTextColor(mContext.getResources().getColor(
						R.color.mx_switch_label_selected));
				View preSelectedView = content
						.findViewWithTag(previousPosition);
				if (preSelectedView != null) {
					((TextView) preSelectedView).setTextColor(mContext
							.getResources().getColor(
									R.color.mx_switch_label_no_selected));
				}
				previousPosition = selectedPosition;
				if (itemClickListener != null) {
					itemClickListener.onItemClick(v, selectedPosition);
				}
			}

		}
	};

	public interface OnItemClickListener {
		public void onItemClick(View view, int index);

	}
}
