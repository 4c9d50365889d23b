/*
 * Builds a month-view calendar grid: the constructor works out the month's length and its starting
 * weekday, getCount picks a grid of 28, 35 or 42 cells, and getView turns each cell position into
 * a day number and leaves the leading cells blank. Days passed to setSignInfo get a sign-in mark,
 * and the cell for the current day gets a solid blue background.
 */
package com.fenletro.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.utils.SpecialCalendar;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CalenderAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Scratch day number: getView recomputes it from the position on every call and sets it back
	 * to 1 after the last cell.
	 */
	private int day=1;
	private List<Integer> signInfos;
	public static int ANIM_ALPHA_DURATION = 100;// 动画的时间，毫秒
	/**
	 * 本月天数
	 */
	private int daysOfCurrentMonth;
	/**
	 * 星期几
	 */
	private int dayOfWeek;
	/**
	 * 有多少天是显示上一个月的
	 */
	private int lastMonthShowDays;
	/**
	 * 今天
	 */
	private int dayOfMonth;
	public CalenderAdapter(Context context, int currentYear,int currentMonth, int currentDay) {
		this.context = context;
		this.dayOfMonth=currentDay;
		boolean isLeapYear = SpecialCalendar.isLeapYear(currentYear);//是否为闰年
		daysOfCurrentMonth = SpecialCalendar.getDaysOfMonth(isLeapYear, currentMonth);// 得到当前月的天数
		dayOfWeek = SpecialCalendar.getWeekdayOfMonth(currentYear, currentMonth);
		// Number of blank cells before day 1, so the value is always between 0 and 6; for example,
		// a dayOfWeek of 3 leaves three blank cells and a dayOfWeek of 7 leaves none.
		lastMonthShowDays=dayOfWeek%7;
		
	}
	
	
	/**
	 * 是否签到
	 */
	private boolean isSignByDayOfMonth(int i){
		// Before setSignInfo is called the list is null, so no day is marked.
		if(signInfos!=null&&signInfos.contains(i)){
			return true;
		}	
		return false;
	}
	
	/**
	 * The list is kept as passed in, and the grid only shows the new marks once it redraws its
	 * cells.
	 */
	public void setSignInfo(List<Integer> signInfos){
		this.signInfos=signInfos;
	}

	public int getCount() {
		// A 28-day month with no offset fills exactly four rows; 30 days plus an offset of 3 gives
		// 33 and rounds up to 35 cells; 31 plus 5 gives 36 and needs 42.
		switch (daysOfCurrentMonth+dayOfWeek) {
		case 28:
			return 28;
		default:
			return daysOfCurrentMonth+dayOfWeek>35? 42:35;
		}
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.lewan_calendar_item, null);
			holder=new ViewHolder();
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// 跳过上个月占用的格子，依次填入本月日期
		// The cell's day comes from its position, as the grid may ask for cells more than once or
		// out of order.
		day = position - lastMonthShowDays + 1;
		// With three blank cells, position 3 gives day 1 and position 33 gives day 31 of a 31-day
		// month; cells after that stay blank.
		if (lastMonthShowDays <= position
				&& day <= daysOfCurrentMonth) {
			holder.tvtext.setText(day + "");
			day++;
			// day was incremented just above, so day-1 is the number shown in this cell.
			if(isSignByDayOfMonth(day-1)){
				holder.tvtext.setBackgroundResource(R.drawable.ic_checkin_mark);
			}else{
				holder.tvtext.setBackgroundResource(R.drawable.ic_checkin_toumin);
			}
			if(dayOfMonth==day-1){
				convertView.setBackgroundColor(0xFF00BFFF);
			}else{
				convertView.setBackgroundResource(R.drawable.calender_item_select);
			}
		} else { // a blank cell, maybe reused from a day's cell
			holder.tvtext.setText("");
			holder.tvtext.setBackgroundResource(0);
			convertView.setBackgroundResource(0);
		}
		// Resets the counter after the last cell.
		if(getCount()==position+1){
			day=1;
		}
		return convertView;
	}
	
	public static class ViewHolder{
		@ViewInject(R.id.tvtext)
		public TextView tvtext;
		
	}

}
