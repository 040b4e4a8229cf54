/*
 * Shows a bottom popup where the user picks a date, a time, or both, and hands the choice to a
 * callback as a 14-digit yyyyMMddHHmmss string. The constructor inflates the layout, works out a
 * column width from the screen width, looks up views, wires listeners, sets up the pickers, and
 * then shows the window at once while dimming the host activity. Each change in either picker
 * rebuilds the shared dateTime field from the current values of both pickers. The confirm button
 * passes dateTime to ISelectTimeCallBack, and any dismiss sets the host window alpha back to 1.
 */
package com.renranor.starofseaapp.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lc.sky.R;
import com.zhl.library.util.DisplayUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registers itself as the listener of both pickers, so a change in either one goes through
 * onDateChanged.
 */
public class CustomDatePicker extends PopupWindow implements
		DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

	private TextView title_tv;

	private DatePicker datePicker;
	private TimePicker timePicker;

	private Button cancel;// 取消
	private Button select;// 选择

	private View click_to_dismiss;

	/**
	 * Current selection as a yyyyMMddHHmmss string; it is rewritten on every picker change and is
	 * the value sent to the callback on confirm.
	 */
	private String dateTime;
	/**
	 * If this is non-empty when init runs, it is parsed for the starting values; otherwise init
	 * fills it with the current time.
	 */
	private String initDateTime;

	private Activity context;

	/**
	 * Width in pixels given to each NumberPicker column. It is set in the constructor before
	 * initViews resizes the columns with it.
	 */
	private int numberPickerWidth;
	
	private boolean isShowDate = false;
	private boolean isShowTime = false;

	private ISelectTimeCallBack mISelectTimeCallBack;

	private View mMenuView;

	public ISelectTimeCallBack getmISelectTimeCallBack() {
		return mISelectTimeCallBack;
	}

	public void setmISelectTimeCallBack(
			ISelectTimeCallBack mISelectTimeCallBack) {
		this.mISelectTimeCallBack = mISelectTimeCallBack;
	}

	public CustomDatePicker(Activity context, View view, boolean isdate, boolean istime) {
		super();

		this.context = context;
		this.isShowDate = isdate;
		this.isShowTime = istime;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_datetimepick, null);

		//获取屏幕宽度
		int SCREEN_WIDTH = context.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		
		// The screen width, minus a dp gap, is split across the columns shown: 5 for date plus
		// time, 3 for date only, and 2 otherwise. For example, if the screen is 1080 px and dip2px
		// gives 300 for 100 dp, each column is (1080 - 300) / 5 = 156 px.
		if(isdate && istime){
			//宽度间隔
			int distance = DisplayUtil.dip2px(context, 100);
			numberPickerWidth = (SCREEN_WIDTH - distance) / 5;
		}else {
			if(isdate){
				numberPickerWidth = (SCREEN_WIDTH - DisplayUtil.dip2px(context, 40)) / 3;
			}else {
				numberPickerWidth = (SCREEN_WIDTH - DisplayUtil.dip2px(context, 30)) / 2;
			}
		}

		// findView must run first, because setListener and initViews use the view fields it fills
		// in.
		findView();
		setListener();
		initViews();

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.Animbottom);

		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setOutsideTouchable(true);

		// 设置弹出位置
		this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		this.update();
		// Dims the host activity to half opacity; the dismiss listener on the next line sets it
		// back to 1.
		this.backgroundAlpha(0.5f);
		this.setOnDismissListener(new poponDismissListener());
	}

	public void setTitle(String title) {
		title_tv.setText(title);
	}

	private void initViews() {
		
		// Columns are resized before init sets the values. Both pickers are resized even when one
		// of them will be hidden.
		resizePikcer(datePicker);
		resizePikcer(timePicker);

		// 初始化日期时间并添加change监听
		init(datePicker, timePicker);
		// 添加change监听
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(this);
		
		// Only the visibility changes here; a hidden picker still takes part in onDateChanged, so
		// its values still go into dateTime.
		datePicker.setVisibility(isShowDate ? View.VISIBLE : View.GONE);
		timePicker.setVisibility(isShowTime ? View.VISIBLE : View.GONE);

	}

	public void init(DatePicker datePicker, TimePicker timePicker) {
		Calendar calendar = Calendar.getInstance();
		// A null or empty initDateTime means the current time is used and stored as both
		// initDateTime and dateTime; otherwise dateTime stays null until a picker changes.
		if (!(null == initDateTime || "".equals(this.initDateTime))) {
			calendar = this.getCalendarByInintData(this.initDateTime);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			initDateTime = sdf.format(calendar.getTime());

			dateTime = initDateTime;
		}

		// Passing this as the listener is what registers date-change callbacks. The month comes
		// from Calendar and is zero-based, matching DatePicker.
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				this);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	}

	private void setListener(){
		cancel.setOnClickListener(new MyOnClickListener());
		select.setOnClickListener(new MyOnClickListener());
		click_to_dismiss.setOnClickListener(new MyOnClickListener());
	}

	private void findView() {
		title_tv = (TextView) mMenuView.findViewById(R.id.title_tv);

		datePicker = (DatePicker) mMenuView.findViewById(R.id.datepicker);
		timePicker = (TimePicker) mMenuView.findViewById(R.id.timepicker);

		cancel = (Button) mMenuView.findViewById(R.id.cancel_btn);
		select = (Button) mMenuView.findViewById(R.id.sure_btn);

		click_to_dismiss = mMenuView.findViewById(R.id.click_to_dismiss);
	}

	public void setminCalendar(Calendar minCalendar) {
		if (datePicker != null) {
			datePicker.setMinDate(minCalendar.getTimeInMillis());
		}
	}

	public void setmaxCalendar(Calendar maxCalendar) {
		if (datePicker != null) {
			datePicker.setMaxDate(maxCalendar.getTimeInMillis());
		}
	}

	/**
	 * 设置时间的时间范围
	 * 
	 * @param min
	 *            时间下限制 0-23
	 * @param max
	 *            时间上限制 0-23
	 */
	public void setTimeHourLimit(int min, int max) {
		// The hour column is reached through reflection on the private mHourSpinner field. If that
		// field does not exist on the running platform, the exception is caught and logged, and
		// the range stays unchanged.
		if (timePicker != null) {
			try {
				Field field = timePicker.getClass().getDeclaredField(
						"mHourSpinner");
				field.setAccessible(true);
				NumberPicker numberPicker = (NumberPicker) field
						.get(timePicker);
				numberPicker.setMinValue(min);
				numberPicker.setMaxValue(max);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置分钟的时间范围
	 * 
	 * @param min
	 *            时间下限制 0-59
	 * @param max
	 *            时间上限制 0-59
	 */
	public void setTimeMinuteLimit(int min, int max) {
		// Same reflection approach as setTimeHourLimit, this time applied to the mMinuteSpinner
		// field.
		if (timePicker != null) {
			try {
				Field field = timePicker.getClass().getDeclaredField(
						"mMinuteSpinner");
				field.setAccessible(true);
				NumberPicker numberPicker = (NumberPicker) field
						.get(timePicker);
				numberPicker.setMinValue(min);
				numberPicker.setMaxValue(max);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);

		}
	}

	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// Tapping the outside area or Cancel just dismisses the popup without calling the
			// callback.
			case R.id.click_to_dismiss:
				dismiss();
				break;
			case R.id.cancel_btn:// 取消
				dismiss();
				break;

			case R.id.sure_btn:// 选择
				// Sends whatever dateTime holds at this moment and then dismisses, which also
				// brings the host alpha back to 1.
				if (mISelectTimeCallBack != null) {
					mISelectTimeCallBack.selectTime(dateTime);
				}
				dismiss();
				break;
			default:
				break;
			}

		}

	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// The arguments are placeholders: onDateChanged ignores its parameters and reads both
		// pickers directly.
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// This five-argument set leaves seconds and milliseconds as they were from getInstance, so
		// the seconds in the formatted string are those of the current clock.
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		dateTime = sdf.format(calendar.getTime());

	}

	/**
	 * Reads characters 0-4 as the year, 4-6 as the month, 6-8 as the day, 8-10 as the hour and
	 * 10-12 as the minute; any seconds are ignored. A string shorter than 12 characters or with
	 * non-digits throws.
	 */
	private Calendar getCalendarByInintData(String initDateTime) {
		Calendar calendar = Calendar.getInstance();

		// 截取
		String yearStr = initDateTime.substring(0, 4);
		String monthStr = initDateTime.substring(4, 6);
		String dayStr = initDateTime.substring(6, 8);

		String hourStr = initDateTime.substring(8, 10);
		String minuteStr = initDateTime.substring(10, 12);

		int currentYear = Integer.valueOf(yearStr.trim()).intValue();
		// The minus one converts to Calendar's zero-based month, so "07" becomes 6.
		int currentMonth = Integer.valueOf(monthStr.trim()).intValue() - 1;
		int currentDay = Integer.valueOf(dayStr.trim()).intValue();
		int CurrentHour = Integer.valueOf(hourStr.trim()).intValue();
		int CurrentMinute = Integer.valueOf(minuteStr.trim()).intValue();

		calendar.set(currentYear, currentMonth, currentDay, CurrentHour,
				CurrentMinute);
		return calendar;
	}


	/**
	 * 设置手机屏幕背景颜色透明度半透明
	 * */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		context.getWindow().setAttributes(lp);
	}

	/**
	 * 遍历所有子视图
	 */
	private void resizePikcer(FrameLayout tp) {
		List<NumberPicker> npList = findNumberPicker(tp);
		for (NumberPicker np : npList) {
			resizeNumberPicker(np);
		}
	}

	/**
	 * 得到viewGroup里面的numberpicker组件
	 */
	private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		View child = null;
		// Direct NumberPicker children are collected. A LinearLayout child is searched
		// recursively, and the first non-empty nested result is returned straight away in place of
		// this level's list.
		if (null != viewGroup) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPicker((ViewGroup) child);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}
		return npList;
	}

	/*
	 * 调整numberpicker大小
	 */
	private void resizeNumberPicker(NumberPicker np) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				numberPickerWidth, LayoutParams.WRAP_CONTENT);
		// setMargins takes raw pixels, so this is 10 px on each side, not dp.
		params.setMargins(10, 0, 10, 0);
		np.setLayoutParams(params);
	}

	// 回调接口
	public interface ISelectTimeCallBack {
		public void selectTime(String selectTime);
	}
}
