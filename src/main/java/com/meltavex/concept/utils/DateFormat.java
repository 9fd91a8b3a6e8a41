/*
 * Turns epoch milliseconds, or the current clock, into display strings. These include fixed
 * numeric layouts, an HTTP-style date with a numeric GMT offset, and relative labels such as just
 * now, minutes ago, yesterday or N days ago, whose words come from the application's string
 * resources. The "now" formatters, formatHttpDate and the month-or-today check all reuse one
 * static calendar: each sets its time first and then reads fields from it. Their result therefore
 * depends on nothing else touching that calendar in between. The relative formatters build a local
 * Calendar instead, and find day boundaries by zeroing hour, minute and second and comparing raw
 * milliseconds. Static initializers read resources through the application singleton, so the
 * application must exist before this class loads.
 */
package com.meltavex.concept.utils;

import android.text.TextUtils;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormat {

	/**
	 * Starting value for the result in formatChatTime and formatListTime; every branch of both
	 * methods overwrites it before returning.
	 */
	private static final String defaultText = null;
	/**
	 * Year plus zero-padded month; formatListTime uses it for times before January 1 of the
	 * current year.
	 */
	private static final String yearMonthPattern = "yyyy-MM";
	/**
	 * Zero-padded month and day; formatListTime uses it for future times and for older times
	 * within this year.
	 */
	private static final String monthDayPattern = "MM-dd";
	/**
	 * Zero-padded 24-hour clock, e.g. 9 h 5 min gives "09:05"; used for times since today's
	 * midnight and after the yesterday labels.
	 */
	private static final String hourMinutePattern = "HH:mm";
	/**
	 * Full date and minute layout, used for future or older times in formatChatTime; its output is
	 * also the shape shortDateTime slices by character positions.
	 */
	private static final String dateTimePattern = "yyyy-MM-dd HH:mm";
	/**
	 * Scratch fields written by formatRelativeTime, monthNameOf and dayOfMonthNameOf. An index
	 * outside a switch's cases leaves the previous value, which is returned as is; it is null
	 * before any valid call.
	 */
	private static String monthName = null;
	private static String dayOfMonthName = null;

	static {
		// result is not used
		RenrenApplication.getApplication().getString(R.string.today);
	}

	/**
	 * Resolved once when the class loads, so formatChatTime reuses this text on every call instead
	 * of looking it up each time.
	 */
	private static final String yesterdayLabel = RenrenApplication.getApplication().getString(R.string.yesterday);
	/**
	 * Resolved once at class load, like yesterdayLabel; formatChatTime puts it before the clock
	 * time for the day before yesterday.
	 */
	private static final String dayBeforeYesterdayLabel = RenrenApplication.getApplication().getString(R.string.label_dbyesterday);
	/**
	 * Shared calendar in the default time zone as of class load; methods that use it call setTime
	 * before reading any field.
	 */
	private static Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
	
	/**
	 * Builds a 14-character stamp for four-digit years: year, then month, day, hour, minute and
	 * second, each zero-padded to two digits. For example, 9:05:03 ends the stamp with "090503".
	 */
	public static String formatNowCompact() {
		// Every field below is read from this instant, so the shared calendar must not be reset by
		// another call before the appends finish.
		calendar.setTime(new Date());

		// The month goes through monthAbbreviation and then monthIndex, which hands back the same
		// 0-based index for 0–11; adding 1 gives the usual 1–12.
		StringBuffer formattedDateTime = new StringBuffer("");

		// yyyy
		formattedDateTime.append(calendar.get(Calendar.YEAR));

		// MM, zero-padded
		formattedDateTime.append(padTwoDigits(monthIndex(monthAbbreviation(calendar.get(Calendar.MONTH))) + 1));

		// dd, zero-padded
		formattedDateTime.append(padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));

		// hh
		formattedDateTime.append(padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)));

		// mm
		formattedDateTime.append(padTwoDigits(calendar.get(Calendar.MINUTE)));

		// ss
		formattedDateTime.append(padTwoDigits(calendar.get(Calendar.SECOND)));

		// The buffer holds only digits, with no separators, so each field has a fixed width except
		// the year.
		return formattedDateTime.toString();
	}
	
	/**
	 * Maps a 0-based Calendar.MONTH index to an English three-letter name; indexes outside 0–11
	 * match no case and keep the initial "Jan".
	 */
	private static String monthAbbreviation(int monthIndex) {
		// The default doubles as the fallback for out-of-range indexes.
		String monthAbbreviation = "Jan";
		switch (monthIndex) {
		case 0:
			monthAbbreviation = "Jan";
			break;
		case 1:
			monthAbbreviation = "Feb";
			break;
		case 2:
			monthAbbreviation = "Mar";
			break;
		case 3:
			monthAbbreviation = "Apr";
			break;
		case 4:
			monthAbbreviation = "May";
			break;
		case 5:
			monthAbbreviation = "Jun";
			break;
		case 6:
			monthAbbreviation = "Jul";
			break;
		case 7:
			monthAbbreviation = "Aug";
			break;
		case 8:
			monthAbbreviation = "Sep";
			break;
		case 9:
			monthAbbreviation = "Oct";
			break;
		case 10:
			monthAbbreviation = "Nov";
			break;
		case 11:
			monthAbbreviation = "Dec";
			break;
		}
		// monthIndex is the inverse of this table, which lets the formatters round-trip a month
		// through it.
		return monthAbbreviation;
	}
	
	/**
	 * Picks a label from the age of time in milliseconds. Under five minutes gives just now, and
	 * under an hour gives whole minutes. Older times get a date part (today, yesterday, or an
	 * optional year plus month and day names) followed by HH:mm.
	 */
	public static String formatRelativeTime(long time){
		StringBuffer formattedRelativeTime = new StringBuffer();
		
		long nowInMillis = System.currentTimeMillis();
		long interval = nowInMillis - time;
		
		// 300000 ms is five minutes. A future time gives a negative interval, so it also lands
		// here.
		if (interval < 300000) { // 5分钟内
			formattedRelativeTime.append(RenrenApplication.getApplication().getResources().getString(R.string.just_now));
		} else if (interval < 3600000) { // 1小时内
			// Integer division truncates, e.g. an interval of 754000 ms gives 754000 / 60 / 1000 =
			// 12, followed directly by the minutes suffix text.
			formattedRelativeTime.append(interval / 60 / 1000 + RenrenApplication.getApplication().getResources().getString(R.string.minutesago));
		} else {
			// A local calendar keeps this branch from disturbing the shared static one.
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
	
	
			// Starts from the same instant used for the interval, so both checks agree on what now
			// is.
			calendar.setTimeInMillis(nowInMillis);
			// Zeroing hour, minute and second gives today's local midnight. MILLISECOND keeps the
			// clock's value, so the boundary sits 0–999 ms past midnight.
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			// Boundary for the today label; anything strictly after it is shown as today.
			long todayInMillis = calendar.getTimeInMillis();
	
			// Moving the midnight value to day 1 gives midnight on January 1 of the current year,
			// the cutoff for printing a year.
			calendar.set(Calendar.DAY_OF_YEAR, 1);
			long theYearInMillis = calendar.getTimeInMillis();

			// From here on the calendar describes the target time, and every field read below
			// comes from it.
			calendar.setTimeInMillis(time);
	
			// Strictly greater, so a time exactly on the boundary falls to the next check.
			if (time > todayInMillis) {
				formattedRelativeTime.append(RenrenApplication.getApplication().getResources().getString(R.string.today));
			} else if (time > todayInMillis - 24 * 3600 * 1000) {
				formattedRelativeTime.append(RenrenApplication.getApplication().getResources().getString(R.string.yesterday));
			} else {
				// Only times before January 1 of this year get the year number and its suffix;
				// times within this year show just month and day.
				if (time < theYearInMillis) {
					// 年
					formattedRelativeTime.append(calendar.get(Calendar.YEAR));
					formattedRelativeTime.append(RenrenApplication.getApplication().getResources().getString(R.string.yearofDate));
				}
				// Calendar.MONTH is 0-based, so adding 1 lets the cases run 1–12.
				int monthIndex = calendar.get(Calendar.MONTH) + 1;
				switch (monthIndex) {
				case 1:
					monthName = RenrenApplication.getApplication().getResources().getString(R.string.jan);	
					break;
				case 2:
					monthName = RenrenApplication.getApplication().getResources().getString(R.string.feb);
					break;
				case 3:
					monthName = RenrenApplication.getApplication().getResources().getString(R.string.mar);
					break;
				case 4:
					monthName = RenrenApplication.getApplication().getResources().getString(R.string.apr);
					break;
				case 5:
					monthName = RenrenApplication.getApplication().getResources().getString(R.string.may);
					break;
				case 6:
					monthName = RenrenApplication.getApplication().getResources().getString(R.string.jun);
					break;
				case 7:
					monthName = RenrenApplication.getApplication().getResources().getString(R.string.jul);
					break;
				case 8:
					monthName = RenrenApplication.getApplication().getResources().getString(R.string.aug);
					break;
				case 9:
					monthName = RenrenApplication.getApplication().getResources().getString(R.string.sep);
					break;
				case 10:
					monthName = RenrenApplication.getApplication().getResources().getString(R.string.oct);
					break;
				case 11:
					monthName = RenrenApplication.getApplication().getResources().getString(R.string.nov);
					break;
				case 12:
					monthName = RenrenApplication.getApplication().getResources().getString(R.string.dec);
					break;
				default:
					break;
				}
				// The month name is appended with no separator; the day name follows immediately.
				formattedRelativeTime.append(monthName);

				// d
				int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

				

				// Holds the day name plus a trailing space, so the HH:mm appended later is
				// separated from the date.
				StringBuilder dayOfMonthBuilder = new StringBuilder();
				// Cases 1–31 cover every value DAY_OF_MONTH can take in the Gregorian calendar.
				switch (dayOfMonth) {
				case 1:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.first);	
					break;
				case 2:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.second);
					break;
				case 3:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.third);
					break;
				case 4:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.fourth);
					break;
				case 5:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.fifth);
					break;
				case 6:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.sixth);
					break;
				case 7:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.seventh);
					break;
				case 8:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.eighth);
					break;
				case 9:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.ninth);
					break;
				case 10:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.tenth);
					break;
				case 11:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.eleventh);
					break;
				case 12:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twelfth);
					break;
				case 13:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.thirteenth);
					break;
				case 14:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.fourteenth);
					break;
				case 15:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.fifteenth);
					break;
				case 16:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.sixteenth);
					break;
				case 17:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.seventeenth);
					break;
				case 18:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.eighteenth);
					break;
				case 19:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.nineteenth);
					break;
				case 20:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentieth);
					break;
				case 21:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentyfirst);
					break;
				case 22:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentysecond);
					break;
				case 23:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentythird);
					break;
				case 24:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentyfourth);
					break;
				case 25:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentyfifth);
					break;
				case 26:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentysixth);
					break;
				case 27:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentyseventh);
					break;
				case 28:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentyeighth);
					break;
				case 29:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentyninth);
					break;
				case 30:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.thirtieth);
					break;
				case 31:
					dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.thirtyfirst);
					break;
				default:
					break;
				}
				// Appends the day name and the space in one step.
				formattedRelativeTime.append(dayOfMonthBuilder.append(dayOfMonthName).append(" ").toString());
			}
	
			// Every branch past one hour ends with a zero-padded clock, e.g. 14 h 5 min gives
			// "14:05".
			formattedRelativeTime.append(padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)));
			formattedRelativeTime.append(":");
			formattedRelativeTime.append(padTwoDigits(calendar.get(Calendar.MINUTE)));
		}
		
		return formattedRelativeTime.toString();
	}
	
	
	
	/**
	 * Compares a 1-based month and a day with the current date from the shared calendar; the year
	 * is not compared.
	 */
	private static String formatMonthDayOrToday(long month, long day) {

		
		calendar.setTime(new Date());

		// The month is compared as MONTH + 1, so callers pass 1 for January.
		if (month == (long) (calendar.get(Calendar.MONTH) + 1)
				&& day == (long) (calendar.get(Calendar.DAY_OF_MONTH))) {
			return RenrenApplication.getApplication().getResources().getString(R.string.todayofDate);
		}

		// Otherwise the result joins the numbers with resource suffixes, e.g. month 3 and day 7
		// give "3" + month text + "7" + day text.
		return month + RenrenApplication.getApplication().getResources().getString(R.string.month) + day + RenrenApplication.getApplication().getResources().getString(R.string.day);
	}
	

	/**
	 * Parses a string shaped like "MM-dd HH:mm" and replaces it with a coarse age label measured
	 * against the shared calendar's current date. If the string cannot be parsed, or no bucket
	 * matches, the input comes back unchanged.
	 */
	private static String describeRelativeDate(String formattedDate) {
		String description = formattedDate;
		// The first '-' ends the month, the first space ends the day, and the first ':' ends the
		// hour.
		int sep1Index = formattedDate.indexOf('-');
		int sep2Index = formattedDate.indexOf(' ');
		int sep3Index = formattedDate.indexOf(':');

		// Without both a '-' and a space the string is returned as is. A missing ':' leaves
		// sep3Index at -1, so the hour substring throws and the catch below keeps the input.
		if (sep1Index >= 0 && sep2Index >= 0) {

			try {
				String monthStr = formattedDate.substring(0, sep1Index);
				String dayStr = formattedDate.substring(sep1Index + 1,
						sep2Index);
				String hourStr = formattedDate.substring(sep2Index + 1,
						sep3Index);

				// Subtracting 1 makes the month 0-based to match Calendar.MONTH.
				int month = Integer.parseInt(monthStr) - 1;
				int day = Integer.parseInt(dayStr);
				int hours = Integer.parseInt(hourStr);

				// Now is taken after parsing; only month, day and hour are compared, never the
				// year.
				calendar.setTime(new Date());

				int currentMonth = calendar.get(Calendar.MONTH);

				// Same month: decide by day, and by hour when the day also matches.
				if (month == currentMonth) {
					int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

					if (day == currentDay) {
						int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

						// Same hour gives justnow. Otherwise the first threshold the hour gap
						// exceeds picks the label, e.g. now 15 and parsed 9 give a gap of 6, which
						// is not over 6 but is over 5, so sixhours. A parsed hour later than now
						// matches no branch and keeps the input.
						if (hours == currentHour) {
							description = RenrenApplication.getApplication().getResources().getString(R.string.justnow);
						} else if (currentHour - hours > 10) {
							description = RenrenApplication.getApplication().getResources().getString(R.string.elevenhours);
						} else if (currentHour - hours > 9) {
							description = RenrenApplication.getApplication().getResources().getString(R.string.tenhours);
						} else if (currentHour - hours > 8) {
							description = RenrenApplication.getApplication().getResources().getString(R.string.ninehours);
						} else if (currentHour - hours > 7) {
							description = RenrenApplication.getApplication().getResources().getString(R.string.eighthours);
						} else if (currentHour - hours > 6) {
							description = RenrenApplication.getApplication().getResources().getString(R.string.sevenhours);
						} else if (currentHour - hours > 5) {
							description = RenrenApplication.getApplication().getResources().getString(R.string.sixhours);
						} else if (currentHour - hours > 4) {
							description = RenrenApplication.getApplication().getResources().getString(R.string.fivehours);
						} else if (currentHour - hours > 3) {
							description = RenrenApplication.getApplication().getResources().getString(R.string.fourhours);
						} else if (currentHour - hours > 2) {
							description = RenrenApplication.getApplication().getResources().getString(R.string.threehours);
						} else if (currentHour - hours > 1) {
							description = RenrenApplication.getApplication().getResources().getString(R.string.twohours);
						} else if (currentHour - hours > 0) {
							description = RenrenApplication.getApplication().getResources().getString(R.string.onehours);
						}
					} else {
						// Day gaps are bucketed the same way, e.g. a gap of 10 is over 7, giving
						// oneweeks, and a gap of 3 gives twodays; a later day keeps the input.
						if (currentDay - day > 21) {
							description = RenrenApplication.getApplication().getResources().getString(R.string.threeweeks);
						} else if (currentDay - day > 14) {
							description = RenrenApplication.getApplication().getResources().getString(R.string.twoweeks);
						} else if (currentDay - day > 7) {
							description = RenrenApplication.getApplication().getResources().getString(R.string.oneweeks);
						} else if (currentDay - day > 1) {
							description = RenrenApplication.getApplication().getResources().getString(R.string.twodays);
						} else if (currentDay - day > 0) {
							description = RenrenApplication.getApplication().getResources().getString(R.string.oneday);
						}
					}
				} else {
					// Month gaps use the 0-based indexes, e.g. now 4 and parsed 1 give 3, which
					// selects twomonth. A parsed month later than now gives a negative gap and
					// falls to the final oneyear branch.
					if (currentMonth - month > 11) {
						description = RenrenApplication.getApplication().getResources().getString(R.string.oneyear);
					} else if (currentMonth - month > 5) {
						description = RenrenApplication.getApplication().getResources().getString(R.string.sixmonth);
					} else if (currentMonth - month > 1) {
						description = RenrenApplication.getApplication().getResources().getString(R.string.twomonth);
					} else if (currentMonth - month > 0) {
						description = RenrenApplication.getApplication().getResources().getString(R.string.onemonth);
					} else {
						description = RenrenApplication.getApplication().getResources().getString(R.string.oneyear);
					}
				}

			} catch (Exception e) {
				// Number-format and substring failures end up here; description still holds the
				// original string.
				e.printStackTrace();
			}
		}

		return description;
	}

	/**
	 * Builds a date in the style of HTTP headers from the shared calendar: weekday, day, month,
	 * year, time, then a signed hhmm offset. Day and hour are not padded; minute and second are.
	 */
	private static String formatHttpDate(Date date) {
		calendar.setTime(date);

		StringBuffer formattedDateTime = new StringBuffer("");

		// Day of week
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; the default branch also writes "Sun".
		case Calendar.SUNDAY:
			formattedDateTime.append("Sun");
			break;
		case Calendar.MONDAY:
			formattedDateTime.append("Mon");
			break;
		case Calendar.TUESDAY:
			formattedDateTime.append("Tue");
			break;
		case Calendar.WEDNESDAY:
			formattedDateTime.append("Wed");
			break;
		case Calendar.THURSDAY:
			formattedDateTime.append("Thu");
			break;
		case Calendar.FRIDAY:
			formattedDateTime.append("Fri");
			break;
		case Calendar.SATURDAY:
			formattedDateTime.append("Sat");
			break;
		default:
			formattedDateTime.append("Sun");
			break;
		}
		formattedDateTime.append(", ");

		// d
		formattedDateTime.append(calendar.get(Calendar.DAY_OF_MONTH)).append(
				" ");

		// month abbreviation
		formattedDateTime.append(monthAbbreviation(calendar.get(Calendar.MONTH)))
				.append(" ");

		// yyyy
		formattedDateTime.append(calendar.get(Calendar.YEAR)).append(" ");

		// hh
		formattedDateTime.append(calendar.get(Calendar.HOUR_OF_DAY)).append(":");

		// mm
		formattedDateTime.append(padTwoDigits(calendar.get(Calendar.MINUTE)))
				.append(":");

		// ss
		formattedDateTime.append(padTwoDigits(calendar.get(Calendar.SECOND)))
				.append(" ");

		// GMT offset
		int offsetMinutes = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 60000;
		// The offset is zone plus daylight saving in minutes. For example, 28800000 ms gives 480,
		// written as "+0800", and -16200000 ms gives -270, written as "-0430". The sign is written
		// once and both parts use the absolute value.
		formattedDateTime.append(offsetMinutes < 0 ? "-" : "+")
				.append(padTwoDigits(Math.abs(offsetMinutes) / 60))
				.append(padTwoDigits(Math.abs(offsetMinutes) % 60));

		return formattedDateTime.toString();
	}

	/**
	 * Formats with a fresh SimpleDateFormat in the default locale and time zone. A null or empty
	 * pattern becomes the slash layout with seconds, and an invalid pattern makes the
	 * SimpleDateFormat constructor throw IllegalArgumentException.
	 */
	public static String formatDate(final Date date, final String pattern) {
		String patternTmp = pattern;
		if (TextUtils.isEmpty(patternTmp)) {
			patternTmp = "yyyy/MM/dd HH:mm:ss";
		}
		// Creating the formatter per call means no formatter instance is shared between calls.
		SimpleDateFormat sdf = new SimpleDateFormat(patternTmp);
		return sdf.format(date);
	}

	/**
	 * yyyy-M-d H:mm
	 */
	public static String formatNowDateTime() {
		// Only the minute is padded, e.g. 9 h 5 min gives "9:05" after a date whose month and day
		// are unpadded.
		calendar.setTime(new Date());

		StringBuffer formattedDateTime = new StringBuffer("");

		// yyyy
		formattedDateTime.append(calendar.get(Calendar.YEAR)).append("-");

		// MM, non-zero-padded
		formattedDateTime.append(monthIndex(monthAbbreviation(calendar.get(Calendar.MONTH))) + 1).append("-");

		// d
		formattedDateTime.append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ");

		// hh
		formattedDateTime.append(calendar.get(Calendar.HOUR_OF_DAY)).append(":");

		// mm
		formattedDateTime.append(padTwoDigits(calendar.get(Calendar.MINUTE)));

		return formattedDateTime.toString();
	}

	/**
	 * Maps a Calendar.DAY_OF_WEEK value (1–7) to an English abbreviation; any other value keeps
	 * "Sun".
	 */
	private static String weekdayAbbreviation(int dayOfWeek) {
		String weekdayAbbreviation = "Sun";

		switch (dayOfWeek) {
		case Calendar.SUNDAY:
			weekdayAbbreviation = "Sun";
			break;
		case Calendar.MONDAY:
			weekdayAbbreviation = "Mon";
			break;
		case Calendar.TUESDAY:
			weekdayAbbreviation = "Tue";
			break;
		case Calendar.WEDNESDAY:
			weekdayAbbreviation = "Wed";
			break;
		case Calendar.THURSDAY:
			weekdayAbbreviation = "Thu";
			break;
		case Calendar.FRIDAY:
			weekdayAbbreviation = "Fri";
			break;
		case Calendar.SATURDAY:
			weekdayAbbreviation = "Sat";
			break;
		}

		return weekdayAbbreviation;
	}

	/**
	 * Chat stamps: a future time gets the full date and time. Today gets HH:mm, the two previous
	 * local days get their label plus HH:mm, and anything older gets the full date and time.
	 */
	public static String formatChatTime(long time) {
		String srt = defaultText;

		long nowInMillis = System.currentTimeMillis();
		long timeInterval = nowInMillis - time;

		// A negative interval means the time is after the current clock.
		if (timeInterval < 0) { // time是未来时间
			srt = formatDate(new Date(time), dateTimePattern);
		} else {
			// Local calendar; the day boundaries are computed as in formatRelativeTime.
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			calendar.setTimeInMillis(nowInMillis);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			long todayInMillis = calendar.getTimeInMillis();
			calendar.setTimeInMillis(time);

			if (time > todayInMillis) {
				// After today's midnight only the clock is shown.
				srt = formatDate(calendar.getTime(), hourMinutePattern);
			} else {
				if (time > todayInMillis - 24 * 3600 * 1000) {
					// The label and the clock are joined with no separator, so any spacing must
					// come from the resource text.
					srt = yesterdayLabel 
							+ formatDate(calendar.getTime(), hourMinutePattern);
				} else if (time > todayInMillis - 24 * 3600 * 1000 * 2) {
					// 24 * 3600 * 1000 * 2 = 172800000 fits in int; this bucket covers the local
					// day before yesterday.
					srt = dayBeforeYesterdayLabel 
							+ formatDate(calendar.getTime(), hourMinutePattern);
				} else {
					// Anything older than two local days shows the full date and minute.
					srt = formatDate(calendar.getTime(), dateTimePattern);
				}
			}
		}

		return srt;
	}

	/**
	 * Cuts a string in the dateTimePattern layout down to "MM-dd HH:mm" by taking characters 5–9
	 * and 11–15. Input shorter than 16 characters makes substring throw.
	 */
	private static String shortDateTime(String longDateTimeString) {
		StringBuffer shortDateTime = new StringBuffer(longDateTimeString
				.substring(5, 10));
		shortDateTime.append(" ").append(
				longDateTimeString.substring(11, 16));
		return shortDateTime.toString();
	}

	/**
	 * Two instants fall on the same local day when both their year and day of year match.
	 */
	private static boolean isSameDay(long now, long time) {
		Calendar calendar2 = Calendar.getInstance(TimeZone.getDefault());
		calendar2.setTimeInMillis(now);
		// Year and day of year together identify the calendar day.
		int nowYear = calendar2.get(Calendar.YEAR);
		int nowDay = calendar2.get(Calendar.DAY_OF_YEAR);
		calendar2.setTimeInMillis(time);
		int timeDay = calendar2.get(Calendar.DAY_OF_YEAR);
		// Year and day of year are compared together, so the same day number in different years is
		// not treated as a match.
		return nowYear == calendar2.get(Calendar.YEAR) && nowDay == timeDay;
	}

	/**
	 * Returns the current 0-based month from the shared calendar, which it resets to now first.
	 */
	private static int currentMonthIndex() {
		calendar.setTime(new Date());

		return calendar.get(Calendar.MONTH);
	}

	/**
	 * Inverse of monthAbbreviation for exact, case-sensitive English abbreviations; null or any
	 * other text returns January (0).
	 */
	private static int monthIndex(String monthAbbreviation) {
		if ("Jan".equals(monthAbbreviation)) {
			return Calendar.JANUARY;
		} else if ("Feb".equals(monthAbbreviation)) {
			return Calendar.FEBRUARY;
		} else if ("Mar".equals(monthAbbreviation)) {
			return Calendar.MARCH;
		} else if ("Apr".equals(monthAbbreviation)) {
			return Calendar.APRIL;
		} else if ("May".equals(monthAbbreviation)) {
			return Calendar.MAY;
		} else if ("Jun".equals(monthAbbreviation)) {
			return Calendar.JUNE;
		} else if ("Jul".equals(monthAbbreviation)) {
			return Calendar.JULY;
		} else if ("Aug".equals(monthAbbreviation)) {
			return Calendar.AUGUST;
		} else if ("Sep".equals(monthAbbreviation)) {
			return Calendar.SEPTEMBER;
		} else if ("Oct".equals(monthAbbreviation)) {
			return Calendar.OCTOBER;
		} else if ("Nov".equals(monthAbbreviation)) {
			return Calendar.NOVEMBER;
		} else if ("Dec".equals(monthAbbreviation)) {
			return Calendar.DECEMBER;
		}

		return Calendar.JANUARY;
	}

	/**
	 * Values 0–9 gain a leading zero and others are returned as text unchanged, e.g. 7 gives "07"
	 * and 45 gives "45".
	 */
	private static String padTwoDigits(final int nonZeroPadded) {
		return (nonZeroPadded < 10) ? "0" + nonZeroPadded : ""
				+ nonZeroPadded;
	}
	
	/**
	 * List stamps: under a minute shows seconds and under an hour shows minutes. Under five hours
	 * shows whole hours. After that come today's clock, one to three days ago, month-day within
	 * this year, and year-month before that.
	 */
	public static String formatListTime(long time) {
		String srt = defaultText;

		long nowInMillis = System.currentTimeMillis();
		long timeInterval = nowInMillis - time;

		// A future time shows only the month and day.
		if (timeInterval < 0) { // time是未来时间
			srt = formatDate(new Date(time), monthDayPattern);
		} else if (timeInterval < 60 * 1000) {
			long seconds = timeInterval / 1000;
			// Seconds are truncated, and 0 is shown as 1, e.g. 400 ms gives 0 and then 1, so the
			// label never says zero seconds.
			srt = RenrenApplication.getApplication().getResources().getString(R.string.seconds_ago, seconds == 0 ? 1 : seconds);
		} else if (timeInterval < 60 * 60 * 1000) {
			long minutes = timeInterval / 60 / 1000;
			// 125000 ms gives 2 minutes; the count fills the resource's format argument.
			srt = RenrenApplication.getApplication().getResources().getString(R.string.minutes_ago, minutes);
		} else if (timeInterval < 60 * 60 * 1000 * 5) {
			// Five hours is 18000000 ms, which fits in int. Hours truncate, e.g. 3 h 59 min gives
			// 3.
			long hours = timeInterval / 60 / 60 / 1000;
			srt = RenrenApplication.getApplication().getResources().getString(R.string.hours_ago, hours);
		} else {
			// The day boundaries and the January 1 cutoff are computed as in formatRelativeTime,
			// on a local calendar.
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			calendar.setTimeInMillis(nowInMillis);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			long todayInMillis = calendar.getTimeInMillis();

			calendar.set(Calendar.DAY_OF_YEAR, 1);
			long theYearInMillis = calendar.getTimeInMillis();

			calendar.setTimeInMillis(time);

			// Reached only when at least five hours have passed, so a time after midnight is shown
			// as its clock.
			if (time > todayInMillis) {
				srt = formatDate(calendar.getTime(), hourMinutePattern);
			} else {
				if (time > todayInMillis - 24 * 3600 * 1000) {
					// Each bucket covers one more local day before today's midnight, up to 3 *
					// 86400000 = 259200000 ms, which still fits in int.
					srt = RenrenApplication.getApplication().getResources().getString(R.string.days_ago, 1);
				} else if (time > todayInMillis - 24 * 3600 * 1000 * 2) {
					srt = RenrenApplication.getApplication().getResources().getString(R.string.days_ago, 2);
				} else if (time > todayInMillis - 24 * 3600 * 1000 * 3) {
					srt = RenrenApplication.getApplication().getResources().getString(R.string.days_ago, 3);
				} else if (time > theYearInMillis) {
					// Strictly after midnight on January 1 of this year keeps the layout without a
					// year.
					srt = formatDate(calendar.getTime(), monthDayPattern);
				} else {
					// Times on or before January 1 midnight show the year and month only.
					srt = formatDate(calendar.getTime(), yearMonthPattern);
				}
			}
		}

		return srt;
	}

	/**
	 * Slash-separated current time with seconds: the month, day and hour are unpadded, and the
	 * minute and second are padded.
	 */
	private static String formatNowSlashed() {
		calendar.setTime(new Date());

		StringBuffer formattedDateTime = new StringBuffer("");

		// yyyy
		formattedDateTime.append(calendar.get(Calendar.YEAR)).append("/");

		// MM, non-zero-padded
		formattedDateTime.append(monthIndex(monthAbbreviation(calendar.get(Calendar.MONTH))) + 1).append("/");

		// d
		formattedDateTime.append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ");

		// hh
		formattedDateTime.append(calendar.get(Calendar.HOUR_OF_DAY)).append(":");
		// mm
		formattedDateTime.append(padTwoDigits(calendar.get(Calendar.MINUTE))).append(":");

		// ss
		formattedDateTime.append(padTwoDigits(calendar.get(Calendar.SECOND)));

		return formattedDateTime.toString();
	}


	/**
	 * Looks up a localized month name for a 1-based month; any value outside 1–12 returns whatever
	 * the shared monthName field last held.
	 */
	private static String monthNameOf(int monthIndex) {

		switch (monthIndex) {
		case 1:
			monthName = RenrenApplication.getApplication().getResources().getString(R.string.jan);	
			break;
		case 2:
			monthName = RenrenApplication.getApplication().getResources().getString(R.string.feb);
			break;
		case 3:
			monthName = RenrenApplication.getApplication().getResources().getString(R.string.mar);
			break;
		case 4:
			monthName = RenrenApplication.getApplication().getResources().getString(R.string.apr);
			break;
		case 5:
			monthName = RenrenApplication.getApplication().getResources().getString(R.string.may);
			break;
		case 6:
			monthName = RenrenApplication.getApplication().getResources().getString(R.string.jun);
			break;
		case 7:
			monthName = RenrenApplication.getApplication().getResources().getString(R.string.jul);
			break;
		case 8:
			monthName = RenrenApplication.getApplication().getResources().getString(R.string.aug);
			break;
		case 9:
			monthName = RenrenApplication.getApplication().getResources().getString(R.string.sep);
			break;
		case 10:
			monthName = RenrenApplication.getApplication().getResources().getString(R.string.oct);
			break;
		case 11:
			monthName = RenrenApplication.getApplication().getResources().getString(R.string.nov);
			break;
		case 12:
			monthName = RenrenApplication.getApplication().getResources().getString(R.string.dec);
			break;
		default:
			break;
		}
		return monthName;

	}
	
	
	/**
	 * Locale.US keeps digits ASCII whatever the device locale. DateFormat.formatRelativeTime(Object) accepts
	 * the boxed long as epoch milliseconds.
	 */
	public static String formatDateTimeUs(long timeMs) {
		// Uses the default time zone, since only the locale is set on this formatter.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(timeMs);
	}

	

	/**
	 * Current time as an unpadded hour and a padded minute, e.g. "9:05", read from the shared
	 * calendar.
	 */
	private static String formatNowTime() {
		calendar.setTime(new Date());

		StringBuffer formattedDateTime = new StringBuffer("");

		// hh
		formattedDateTime.append(calendar.get(Calendar.HOUR_OF_DAY)).append(":");

		// mm
		formattedDateTime.append(padTwoDigits(calendar.get(Calendar.MINUTE)));

		return formattedDateTime.toString();
	}
	/**
	 * Looks up a localized name for a day of the month from 1 to 31; any other value returns the
	 * last stored dayOfMonthName.
	 */
	private static String dayOfMonthNameOf(int dayOfMonth) {

		switch (dayOfMonth) {
		case 1:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.first);	
			break;
		case 2:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.second);
			break;
		case 3:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.third);
			break;
		case 4:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.fourth);
			break;
		case 5:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.fifth);
			break;
		case 6:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.sixth);
			break;
		case 7:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.seventh);
			break;
		case 8:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.eighth);
			break;
		case 9:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.ninth);
			break;
		case 10:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.tenth);
			break;
		case 11:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.eleventh);
			break;
		case 12:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twelfth);
			break;
		case 13:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.thirteenth);
			break;
		case 14:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.fourteenth);
			break;
		case 15:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.fifteenth);
			break;
		case 16:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.sixteenth);
			break;
		case 17:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.seventeenth);
			break;
		case 18:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.eighteenth);
			break;
		case 19:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.nineteenth);
			break;
		case 20:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentieth);
			break;
		case 21:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentyfirst);
			break;
		case 22:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentysecond);
			break;
		case 23:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentythird);
			break;
		case 24:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentyfourth);
			break;
		case 25:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentyfifth);
			break;
		case 26:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentysixth);
			break;
		case 27:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentyseventh);
			break;
		case 28:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentyeighth);
			break;
		case 29:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.twentyninth);
			break;
		case 30:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.thirtieth);
			break;
		case 31:
			dayOfMonthName = RenrenApplication.getApplication().getResources().getString(R.string.thirtyfirst);
			break;
		default:
			break;
		}
		return dayOfMonthName;

	}
	
	/**
	 * Formats any instant as a zero-padded "HH:mm" on a local calendar, e.g. 9 h 5 min gives
	 * "09:05"; the padding matches padTwoDigits, written inline.
	 */
	private static String formatHourMinute(long time) {

		StringBuilder longTime = new StringBuilder();

		
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		calendar.setTimeInMillis(time);
		
		// Each ternary reads HOUR_OF_DAY again, but all reads are of the same instant set above.
		String hour=calendar.get(Calendar.HOUR_OF_DAY)<10?"0"+calendar.get(Calendar.HOUR_OF_DAY):""+calendar.get(Calendar.HOUR_OF_DAY);		
		String min=calendar.get(Calendar.MINUTE)<10?"0"+calendar.get(Calendar.MINUTE):""+calendar.get(Calendar.MINUTE);
		
		longTime.append(hour).append(":").append(min);;	

		return longTime.toString();
	}
	/**
	 * Current time as fully padded "MM-dd HH:mm", the same shape describeRelativeDate parses.
	 */
	private static String formatNowMonthDayTime() {
		calendar.setTime(new Date());

		StringBuffer formattedDateTime = new StringBuffer("");

		// MM, zero-padded
		formattedDateTime.append(padTwoDigits(calendar.get(Calendar.MONTH) + 1)).append("-");

		// dd, zero-padded
		formattedDateTime.append(padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH))).append(" ");

		// hh
		formattedDateTime.append(padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY))).append(":");

		// mm
		formattedDateTime.append(padTwoDigits(calendar.get(Calendar.MINUTE)));

		return formattedDateTime.toString();
	}

	/**
	 * Like formatNowDateTime with a padded seconds field added, e.g. "9:05:03" at the end.
	 */
	private static String formatNowDateTimeSeconds() {
		calendar.setTime(new Date());

		StringBuffer formattedDateTime = new StringBuffer("");

		// yyyy
		formattedDateTime.append(calendar.get(Calendar.YEAR)).append("-");

		// MM, non-zero-padded
		formattedDateTime.append(monthIndex(monthAbbreviation(calendar.get(Calendar.MONTH))) + 1).append("-");

		// d
		formattedDateTime.append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ");

		// hh
		formattedDateTime.append(calendar.get(Calendar.HOUR_OF_DAY)).append(":");
		// mm
		formattedDateTime.append(padTwoDigits(calendar.get(Calendar.MINUTE)))
				.append(":");

		// ss
		formattedDateTime
				.append(padTwoDigits(calendar.get(Calendar.SECOND)));

		return formattedDateTime.toString();
	}

}
