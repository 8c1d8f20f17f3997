/*
 * Plain data holder for one exam result: integer ids for the record, result, paper and paper
 * number, and string fields for the examinee's id, name, phone number and organisation path, plus
 * submit time, exam time and score. Every field is reached only through a getter and setter pair
 * that does no checking or conversion.
 */
package com.privaria.zuimei.activity.onlineExamination.bo;

public class ExamResult {
	private int id;
	private int resultId;
	private int paperId;
	private int paperNum;
	private String examUserId;
	private String examUserName;
	private String examPhoneno;
	private String paperSubmitTime;
	private String examTime;
	private String examUserOrgPath;
	/**
	 * Held as a String, so callers must parse it before doing arithmetic, and its format is
	 * whatever the setter received.
	 */
	private String score;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getResultId() {
		return resultId;
	}
	public void setResultId(int resultId) {
		this.resultId = resultId;
	}
	public int getPaperId() {
		return paperId;
	}
	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}
	public int getPaperNum() {
		return paperNum;
	}
	public void setPaperNum(int paperNum) {
		this.paperNum = paperNum;
	}
	public String getExamUserId() {
		return examUserId;
	}
	public void setExamUserId(String examUserId) {
		this.examUserId = examUserId;
	}
	public String getExamUserName() {
		return examUserName;
	}
	public void setExamUserName(String examUserName) {
		this.examUserName = examUserName;
	}
	public String getExamPhoneno() {
		return examPhoneno;
	}
	public void setExamPhoneno(String examPhoneno) {
		this.examPhoneno = examPhoneno;
	}
	public String getPaperSubmitTime() {
		return paperSubmitTime;
	}
	public void setPaperSubmitTime(String paperSubmitTime) {
		this.paperSubmitTime = paperSubmitTime;
	}
	public String getExamTime() {
		return examTime;
	}
	public void setExamTime(String examTime) {
		this.examTime = examTime;
	}
	public String getExamUserOrgPath() {
		return examUserOrgPath;
	}
	public void setExamUserOrgPath(String examUserOrgPath) {
		this.examUserOrgPath = examUserOrgPath;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	
	
}
