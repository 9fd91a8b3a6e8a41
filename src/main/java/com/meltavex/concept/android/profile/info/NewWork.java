/*
 * Holds one job entry, with a workplace, start and quit year and month, and private details, and
 * formats its time span for display. parseJson fills only the workplace name and the four date
 * fields from an org.json JSONObject, and formatPeriod reads those dates.
 */
package com.meltavex.concept.android.profile.info;

import com.meltavex.concept.android.utils.Methods;

import java.io.Serializable;

import org.json.JSONObject;

public class NewWork implements Serializable {

    public String workplaceName = "";
    private long companyId;
    public int startYear;
    public int quitYear = 0;
    public int startMonth;
    public int quitMonth = 0;
    private long workId;
    private String position;
    private int type;
    private String department;
    private String description;
    private String city;
    private long updateTime;
    private long createTime;
    private String remark;

    /**
     * 格式化出时间段
     *
     * @return 时间段字符串
     */
    public final String formatPeriod() {
        StringBuilder sb = new StringBuilder();
        sb.append(startYear).append("年").append(startMonth).append("月");
        // A quit year or month of zero or less counts as still employed. Example: start 2010 and 3
        // with quit 2015 and 6 gives 2010年3月-2015年6月, where the minus sign comes from appending
        // -quitYear.
        if (quitYear <= 0 || quitMonth <= 0) {
            sb.append("-至今");
        } else {
            sb.append(-quitYear).append("年").append(quitMonth).append("月");
        }
        return sb.toString();
    }

    public final void parseJson(JSONObject jsonObject) {
        // optString and optInt give an empty string and 0 for missing keys, so a missing quit date
        // reads as still employed in formatPeriod. The start year and month pass through
        // Methods.checkDateValue, while the quit values are stored as read.
        workplaceName = jsonObject.optString("workplace_name");
        startYear = jsonObject.optInt("join_year");
        startYear = Methods.checkDateValue(startYear,
                Methods.DataCheckType.Type_Year);
        startMonth = jsonObject.optInt("join_month");
        startMonth = Methods.checkDateValue(startMonth,
                Methods.DataCheckType.Type_Month);
        quitYear = jsonObject.optInt("quit_year");
        quitMonth = jsonObject.optInt("quit_month");
    }

}
