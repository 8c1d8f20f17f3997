/*
 * Decides whether a store's visits are complete for the current visit cycle. It uses the store's
 * last submit date and submit count, plus a cycle length counted in days, weeks or months from a
 * start date. Callers set the start date, cycle length and required visit count first. Each check
 * then compares the cycle number of the last submit date with today's. In the same cycle the store
 * is complete once the count reaches the required number; in a different cycle the stored count is
 * reset to 0 in VisitStoreDB. moduleVisitType ignores cycles and checks only the count.
 */
package com.privaria.zuimei.visit;

import android.content.Context;
import android.text.TextUtils;

import com.privaria.zuimei.bo.VisitStore;
import com.privaria.zuimei.database.VisitStoreDB;
import com.privaria.zuimei.utility.DateUtil;

import gcg.org.debug.JLog;

import java.text.ParseException;

/**
 * @description 访问周期工具类
 */
public class VisitCycleUtil {
    /**
     * Used only to save the reset submit count when a new cycle has started.
     */
    private VisitStoreDB visitStoreDB;
    //起始时间
    private String      startDate;
    //访问次数
    private int          visitCount;
    //访问周期号数
    private int          cycleCount;

    public VisitCycleUtil(Context context) {
        visitStoreDB = new VisitStoreDB(context);
    }

    /**
     *
     * 每几天或者每天,日期是否在范围内的判定
     * @throws ParseException
     */
    public boolean dayVisitType(VisitStore visitStore) throws ParseException {
        boolean isFinish = false;
        String submitDate = visitStore.getSubmitDate();
        if (!TextUtils.isEmpty(submitDate)) {
            int submitNumber = visitStore.getSubmitNum();
            // The submit date may carry a time after a space; only the date part is kept, so day
            // differences are computed on dates alone.
            String[] dataStr = submitDate.split(" ");
            if (dataStr.length == 2) {
                submitDate = dataStr[0];
            }
            String nowDateStr = DateUtil.getCurDate();
            //访问周期号数所在周期内
            int subCycle = cycleNumber(submitDate,cycleCount);
            int nowCycle = cycleNumber(nowDateStr,cycleCount);
            if(subCycle == nowCycle){
                if (submitNumber >= visitCount) {
                    isFinish = true;
                }
            }else{
                // In a new cycle the old count no longer applies, so it is set to 0 and saved, and
                // the store is reported as not finished.
                visitStore.setSubmitNum(0);
                visitStoreDB.updateVisitStoreById(visitStore);
            }
            JLog.d("访店(" + visitStore.getName() + "):" + isFinish + "," + submitNumber + "/" + submitDate+","+nowDateStr+"/"+subCycle+","+nowCycle);
        } else {
            JLog.d("访店(" + visitStore.getName() + "):" + isFinish + "," + visitStore.getSubmitNum() + "/" + submitDate);
        }
        return isFinish;
    }

    /**
     * X周周期
     * 每周(X周)的判定
     * @throws ParseException
     */
    public boolean weekVisitType(VisitStore visitStore) throws ParseException {
        boolean isFinish = false;
        String submitDate = visitStore.getSubmitDate();
        if (!TextUtils.isEmpty(submitDate)) { //判断提交数据库中，是否有值
            int submitNumber = visitStore.getSubmitNum();
            String[] dataStr = submitDate.split(" ");
            if (dataStr.length == 2) {
                submitDate = dataStr[0];
            }
            String nowDateStr = DateUtil.getCurDate();
            // Both dates and the start date are moved to the first day of their week first, so cycles
            // of cycleCount*7 days always start on a week boundary. cycleCount 2 gives 14-day cycles.
            String firstDayInNowDate = DateUtil.getFirstDateByWeek(DateUtil.getDate(nowDateStr, "yyyy-MM-dd"));
            String firstDayInSubDate = DateUtil.getFirstDateByWeek(DateUtil.getDate(submitDate, "yyyy-MM-dd"));
            String firstDayInStartDate = DateUtil.getFirstDateByWeek(DateUtil.getDate(startDate, "yyyy-MM-dd"));
            // Day offset of the start date's week start from the start date itself, subtracted so
            // that cycles count from the start week. If that week starts 2 days earlier,
            // startOffset is -2. With cycleCount 2, a submit whose week starts 12 days after the
            // start date is then in cycle (12 + 2) / 14 = 1.
            int startOffset = cycleNumber(firstDayInStartDate,1);
            //访问周期号数所在周期内(一周一周按天计算)
            int subCycle = (cycleNumber(firstDayInSubDate,1) - startOffset)/(cycleCount*7);
            int nowCycle = (cycleNumber(firstDayInNowDate,1) - startOffset)/(cycleCount*7);
          //有访问记录在计算周期内
            if(subCycle == nowCycle){
                if (submitNumber >= visitCount) {
                    isFinish = true;
                }
            }else{
                visitStore.setSubmitNum(0);
                visitStoreDB.updateVisitStoreById(visitStore);
            }
            JLog.d("访店(" + visitStore.getName() + "):" + isFinish + "," + submitNumber + "/" + submitDate+","+nowDateStr+"/"+subCycle+","+nowCycle);
        } else {
            JLog.d("访店(" + visitStore.getName() + "):" + isFinish + "," + visitStore.getSubmitNum() + "/" + submitDate);
        }
        return isFinish;
    }

    /**
     *
     * 每X个月的判定
     * @throws ParseException
     */
    public boolean monthVisitType(VisitStore visitStore) throws ParseException {
        boolean isFinish = false;
        String submitDate = visitStore.getSubmitDate();
        if (!TextUtils.isEmpty(submitDate)) {
            String[] dataStr = submitDate.split(" ");
            if (dataStr.length == 2) {
                submitDate = dataStr[0];
            }
            int submitNumber = visitStore.getSubmitNum();
            String nowDateStr = DateUtil.getCurDate();
            //访问周期号数所在周期内
            int subCycle = monthTypeCycleNumber(submitDate,cycleCount);
            int nowCycle = monthTypeCycleNumber(nowDateStr,cycleCount);
            if(subCycle == nowCycle){
                if (submitNumber >= visitCount) {
                    isFinish = true;
                }
            }else{
                visitStore.setSubmitNum(0);
                visitStoreDB.updateVisitStoreById(visitStore);
            }
            JLog.d("访店(" + visitStore.getName() + "):" + isFinish + "," + submitNumber + "/" + submitDate+","+nowDateStr+"/"+subCycle+","+nowCycle);
        } else {
            JLog.d("访店(" + visitStore.getName() + "):" + isFinish + "," + visitStore.getSubmitNum() + "/" + submitDate);
        }
        return isFinish;
    }

    /**
     *
     * 按天计算日期相对起始时间所在的周期序号
     */
    public int cycleNumber(String dateStr,int interval){
        // Returns 0 when daysBetween throws or interval is 0, because the division is inside the
        // try. Integer division puts days 0 to interval-1 in cycle 0.
        int number = 0;
        try {
            int days = DateUtil.daysBetween(startDate, dateStr);
            number = days/interval;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }

    /**
     *
     * 按月计算日期相对起始时间所在的周期序号
     */
    public int monthTypeCycleNumber(String dateStr,int cycle){
        // Same rule as cycleNumber, counted in months: a failure or a cycle of 0 gives 0.
        int number = 0;
        try {
            int difderMonth = DateUtil.getMonthSpace(startDate, dateStr);
            number = difderMonth/cycle;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }


    /**
     * 仅检查访问次数的大小
     * @throws ParseException
     */
    public boolean moduleVisitType(VisitStore visitStore) throws ParseException {
        boolean isFinish = false;
        String submitDate = visitStore.getSubmitDate();
        if (!TextUtils.isEmpty(submitDate)) {
            int submitNumber = visitStore.getSubmitNum();
            // Here there is no cycle and no reset: the count only has to reach visitCount, and a
            // store with no submit date is never finished.
            if (submitNumber >= visitCount) {
                isFinish = true;
            }
            JLog.d("访店(" + visitStore.getName() + "):" + isFinish + "," + submitNumber + "/" + submitDate);
        } else {
            JLog.d("访店(" + visitStore.getName() + "):" + isFinish + "," + visitStore.getSubmitNum() + "/" + submitDate);
        }
        return isFinish;
    }

    /**
     * These values stay 0 until set, and every check reads them, so set them before calling a
     * check.
     */
    public void setCycleCount(int cycleCount) {
        this.cycleCount = cycleCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    /**
     * Parses the given text and stores it reformatted as yyyy-MM-dd, the format the date
     * arithmetic above parses.
     */
    public void setStartDate(String startDate) {
        this.startDate = DateUtil.dateToDateString(DateUtil.getDate(startDate), "yyyy-MM-dd");
    }
}
