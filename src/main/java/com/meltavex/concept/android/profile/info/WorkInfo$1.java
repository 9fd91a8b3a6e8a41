/*
 * This is the comparator WorkInfo uses to sort NewWork records. It builds a year-month string key
 * for each job's start and quit dates and compares the keys as strings.
 */
package com.meltavex.concept.android.profile.info;

import java.util.Comparator;

// Orders jobs by quit date, then by join date, latest first
class WorkInfo$1 implements Comparator {
	private WorkInfo info;

	WorkInfo$1(WorkInfo info) {
		this.info = info;
	}

	private int compareWorks(NewWork left, NewWork right) {
		String leftStart=String.valueOf(left.startYear)
				   +WorkInfo.formatTwoDigits(left.startMonth);
		String leftEnd=WorkInfo.formatYearValue(left.quitYear)
				   +WorkInfo.formatTwoDigits(left.quitMonth);
		
		String rightStart=String.valueOf(right.startYear)
				+WorkInfo.formatTwoDigits(right.startMonth);
		String rightEnd=WorkInfo.formatYearValue(right.quitYear)
				   +WorkInfo.formatTwoDigits(right.quitMonth);
		int endCompare=leftEnd.compareTo(rightEnd);
		int startCompare=leftStart.compareTo(rightStart);
		if(endCompare==0){
			return -(startCompare);
		}
		return -(endCompare);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		NewWork left=(NewWork)lhs;
		NewWork right=(NewWork)rhs;
		String leftStart=String.valueOf(left.startYear)
						   +WorkInfo.formatTwoDigits(left.startMonth);
		String leftEnd=WorkInfo.formatYearValue(left.quitYear)
					   +WorkInfo.formatTwoDigits(left.quitMonth);
		
		String rightStart=String.valueOf(right.startYear)
						+WorkInfo.formatTwoDigits(right.startMonth);
		String rightEnd=WorkInfo.formatYearValue(right.quitYear)
					   +WorkInfo.formatTwoDigits(right.quitMonth);
		int endCompare=leftEnd.compareTo(rightEnd);
		int startCompare=leftStart.compareTo(rightStart);
		if(endCompare==0){
			return -(startCompare);
		}
		return -(endCompare);
	}
}
