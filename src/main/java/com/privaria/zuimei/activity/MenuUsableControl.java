/*
 * Decides whether ordering is open right now or at a given moment, and builds the text listing the
 * open periods. The time-window checks parse a comma-separated list of "H:M|hours" entries into
 * Config objects and accept the moment if any window covers it. The Order3 checks read a weekday
 * bit mask and day ranges from SharedPreferencesForOrder3Util. The day ranges are used only when
 * the mask is empty.
 */
package com.privaria.zuimei.activity;

import android.content.Context;
import android.text.TextUtils;

import com.privaria.zuimei.R;
import com.privaria.zuimei.application.SoftApplication;
import com.privaria.zuimei.order3.util.SharedPreferencesForOrder3Util;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MenuUsableControl {
	
	/**
	 * 根据时间配置判断当前是否可以订餐
	 * @param dateConfig
	 * @return
	 */
	public boolean isCanUse(String dateConfig) {
		boolean flag = false;
		if (TextUtils.isEmpty(dateConfig)) {
			flag = true;
		} else {
			List<Config> lists = configs(dateConfig);
			if (!lists.isEmpty()) {
				for(int i = 0; i < lists.size(); i++) {
					Config config = lists.get(i);
					String startDate = config.getStartDate();
					String endDate = config.getEndDate();
					// The seconds suffix gives the current time the same "HH:mm:ss" shape as the
					// config times, so a plain string comparison orders them correctly.
					String curDate = DateUtil.getDateTime() + ":00";
					String startTime = startDate.split(" ")[1];
					String endTime = endDate.split(" ")[1];
					String curTime = curDate.split(" ")[1];
					// If start sorts before end, the window lies within one day. For example,
					// "9:5|1.5" gives 09:05:00 to 10:35:00, and both bounds are inclusive.
					if (startTime.compareTo(endTime) < 0) {
						if (curTime.compareTo(startTime) >= 0 && curTime.compareTo(endTime) <= 0) {
							return true;	
						}
					} else {
						// Otherwise the window wraps past midnight. For example, "22:00|3" gives
						// start 22:00:00 and end 01:00:00, so 23:30 passes the first test and
						// 00:30 passes the second.
						if (curTime.compareTo(startTime) >= 0 || curTime.compareTo(endTime) <= 0) {
							return true;
						}
					}
				}
			} else {
				// A non-empty config in which no entry has exactly two "|" parts is treated the
				// same as no config, so ordering is allowed.
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 根据时间配置和订餐当前时间判断能否订餐
	 * @param dateConfig
	 * @return
	 */
	public boolean isCanUse(String dateConfig, Date date) {
		boolean flag = false;
		if (TextUtils.isEmpty(dateConfig)) {
			flag = true;
		} else {
			List<Config> lists = configs(dateConfig);
			if (!lists.isEmpty()) {
				for(int i = 0; i < lists.size(); i++) {
					Config config = lists.get(i);
					String startDate = config.getStartDate();
					String endDate = config.getEndDate();
					String curDate =null;
					// A null date falls back to the current time, which makes this behave like the
					// one-argument overload.
					if(date==null){
						curDate =  DateUtil.getDateTime() + ":00";
					}else{
						curDate =  DateUtil.dateToDateString(date,"yyyy-MM-dd HH:mm") + ":00";
					}
					String startTime = startDate.split(" ")[1];
					String endTime = endDate.split(" ")[1];
					String curTime = curDate.split(" ")[1];
					if (startTime.compareTo(endTime) < 0) {
						if (curTime.compareTo(startTime) >= 0 && curTime.compareTo(endTime) <= 0) {
							return true;	
						}
					} else {
						if (curTime.compareTo(startTime) >= 0 || curTime.compareTo(endTime) <= 0) {
							return true;
						}
					}
				}
			} else {
				flag = true;
			}
		}
		return flag;
	}
	
	
	
	/**
	 * Entries that do not split into exactly two "|" parts are skipped silently. A non-numeric
	 * hours part makes Float.parseFloat throw.
	 */
	private List<Config> configs (String dateConfig) {
		List<Config> lists = new ArrayList<MenuUsableControl.Config>();
		if (!TextUtils.isEmpty(dateConfig)) {
			String [] eachConfig = dateConfig.split(",");
			for (int i = 0; i < eachConfig.length; i++) {
				String [] strConfig = eachConfig[i].split("\\|");
				if (strConfig.length == 2) {
					Config config = new Config(strConfig[0], Float.parseFloat(strConfig[1]));
					lists.add(config);
				}
			}
		}
		return lists;
	}
	
	
	
	/**
	 * The start time is anchored to today's date. The end is start plus the duration, so the end
	 * date moves to the next day when the window crosses midnight.
	 */
	class Config {
		
		private String startDate;
		
		private String endDate;
		
		public Config (String showTime, float configTime) {
			String temp[] = showTime.split(":");
			// Adding 100 and dropping the first digit pads to two digits. For example, 9 becomes
			// 109, which becomes "09". This assumes values below 100.
			String minTime =String.valueOf(Integer.parseInt(temp[0]) + 100).substring(1);
			String secTime = String.valueOf(Integer.parseInt(temp[1]) + 100).substring(1);
			// The duration is given in hours, which may be fractional. For example, 1.5 becomes 90
			// minutes, and any fraction of a minute is truncated.
			int time = (int) (configTime * 60);
			this.startDate = new StringBuffer(DateUtil.getCurDate()).append(" ").append(minTime + ":" + secTime).append(":00").toString();
			this.endDate = DateUtil.addDate(DateUtil.getDate(this.startDate), Calendar.MINUTE, time);
		}
		
		public String getStartDate() {
			return startDate;
		}
		
		public String getEndDate() {
			return endDate;
		}
	}
	
	/**
	 * Starts with the "date_can" resource as a header, then adds one "start - end" line per valid
	 * entry. A leading zero is removed from the start hour only.
	 */
	public String tipInfo (String dateConfig) {
		StringBuffer sb = new StringBuffer(PublicUtils.getResourceString(SoftApplication.context, R.string.date_can) + "\n");
		if (!TextUtils.isEmpty(dateConfig)) {
			String[] eachConfig = dateConfig.split(",");
			for (int i = 0; i < eachConfig.length; i++) {
				String[] timeConfigs = eachConfig[i].split("\\|");
				if (timeConfigs.length == 2) {
					Config config = new Config(timeConfigs[0], Float.parseFloat(timeConfigs[1]));
					String[] startTime = config.getStartDate().split(" ");
					String[] endTime = config.getEndDate().split(" ");
					String startDay = startTime[0];
					String endDay = endTime[0];
					String minTime = startTime[1].split(":")[0] ;
					if(minTime.startsWith("0")) {
						minTime = minTime.substring(1);
					}
					// When the end falls on the next calendar day, the "afterday" resource is
					// placed before the end time. For example, "22:00|3" yields "22:00 - " +
					// afterday + "01:00".
					if(startDay.equals(endDay)) {
						sb.append(minTime + ":" + startTime[1].split(":")[1]).append(" - ");
						sb.append(endTime[1].split(":")[0] + ":" + endTime[1].split(":")[1]).append("\n");
					} else {
						sb.append(minTime + ":" + startTime[1].split(":")[1]).append(" - ");
						sb.append(PublicUtils.getResourceString(SoftApplication.context, R.string.afterday)).append(endTime[1].split(":")[0] + ":" + endTime[1].split(":")[1]).append("\n");
					}
				}
			}
		}
		// Drops the trailing newline. The header always ends with one, so the buffer is never
		// empty here.
		return sb.substring(0, sb.length() -1);
	}

	
	/**
	 * 订餐3判断能否订餐
	 * 周判断 优先于 日期
	 * 周配置为二进制字符串，每一位对应一周中的一天
	 * 日期格式：13~15|20~21
	 * @param context
	 * @return
	 */
	public boolean isOrder3CanUse(Context context) {
		// The week mask takes precedence over day ranges. When a mask is set, the day ranges are
		// never read.
		boolean canUse = false;
		String unableWeek = SharedPreferencesForOrder3Util.getInstance(context).getUnableWeek();
		String unableDate = null;
		if(!TextUtils.isEmpty(unableWeek)){
			Calendar calendar = Calendar.getInstance();
			// Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7.
			int week = calendar.get(Calendar.DAY_OF_WEEK)-1;
			if(week==0)week=7;
			int binary = Integer.valueOf(unableWeek, 2);   //按2进制解析
			// The leftmost of seven digits is Monday and the rightmost is Sunday. For example,
			// with "1111100", Saturday (6) shifts by 1, leaving an even value, so the result is
			// false.
			binary  = binary >> 7-week; //右移
			binary = binary%2;
			if(binary==1){//当前天对应的位为1
				canUse = true;
			}else{
				canUse = false;
			}
		}else{
			// Ranges look like "13~15|20~21". A range is ignored unless it splits into two numeric
			// parts.
			unableDate = SharedPreferencesForOrder3Util.getInstance(context).getUnableDate();//13~14|25~26	  
			if(!TextUtils.isEmpty(unableDate)){
				String strings[] = unableDate.split("\\|");
				for(int i=0;i<strings.length;i++){
					String string = strings[i];
					String[] subs = string.split("~");
					if(subs!=null&&subs.length == 2){
						String startDay = subs[0];
						String endDay = subs[1];
						if(PublicUtils.isNumeric(startDay)&&PublicUtils.isNumeric(endDay)){
							int day = DateUtil.getDay(new Date());
							int one = Integer.parseInt(startDay);
							int two = Integer.parseInt(endDay);
							// Both ends are inclusive. For example, 13~15 accepts the days 13, 14
							// and 15.
							if(day ==one || day ==two || (day>one&&day<two)){
								return true;
							}
						}
					}
				}
			}else{
				// With neither a mask nor ranges configured, ordering is allowed. With ranges
				// configured but none matching, the result stays false.
				canUse = true;
			}
		}	
		return canUse;
	}
	
	/**
	 * Same rules as the one-argument version, but the weekday and day are taken from dateOrder3
	 * instead of the current date.
	 */
	public boolean isOrder3CanUse(Context context,Date dateOrder3) {
		boolean canUse = false;
		String unableWeek = SharedPreferencesForOrder3Util.getInstance(context).getUnableWeek();
		String unableDate = null;
		if(!TextUtils.isEmpty(unableWeek)){
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateOrder3);
			int week = calendar.get(Calendar.DAY_OF_WEEK)-1;
			if(week==0)week=7;
			int binary = Integer.valueOf(unableWeek, 2);   //按2进制解析
			binary  = binary >> 7-week; //右移
			binary = binary%2;
			if(binary==1){//当前天对应的位为1
				canUse = true;
			}else{
				canUse = false;
			}
		}else{
			unableDate = SharedPreferencesForOrder3Util.getInstance(context).getUnableDate();//13~14|25~26	  
			if(!TextUtils.isEmpty(unableDate)){
				String strings[] = unableDate.split("\\|");
				for(int i=0;i<strings.length;i++){
					String string = strings[i];
					String[] subs = string.split("~");
					if(subs!=null&&subs.length == 2){
						String startDay = subs[0];
						String endDay = subs[1];
						if(PublicUtils.isNumeric(startDay)&&PublicUtils.isNumeric(endDay)){
							int day = DateUtil.getDay(dateOrder3);
							int one = Integer.parseInt(startDay);
							int two = Integer.parseInt(endDay);
							if(day ==one || day ==two || (day>one&&day<two)){
								return true;
							}
						}
					}
				}
			}else{
				canUse = true;
			}
		}	
		return canUse;
	}
	
	
	
}
