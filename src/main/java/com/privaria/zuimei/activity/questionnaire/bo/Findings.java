package com.privaria.zuimei.activity.questionnaire.bo;

/**
 * A submitted questionnaire result (row of FINDINGS): who answered it, where and when.
 */
public class Findings {
	private Integer id;
	private int resultId;
	private int questionnaireId;
	private int investigatorId;
	private String investigatorName;
	private String investigatorPhoneno;
	private String adress;
	private String lonLat;
	private String startDate;
	private String endDate;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getResultId() {
		return resultId;
	}

	public void setResultId(int resultId) {
		this.resultId = resultId;
	}

	public int getQuestionnaireId() {
		return questionnaireId;
	}

	public void setQuestionnaireId(int questionnaireId) {
		this.questionnaireId = questionnaireId;
	}

	public int getInvestigatorId() {
		return investigatorId;
	}

	public void setInvestigatorId(int investigatorId) {
		this.investigatorId = investigatorId;
	}

	public String getInvestigatorName() {
		return investigatorName;
	}

	public void setInvestigatorName(String investigatorName) {
		this.investigatorName = investigatorName;
	}

	public String getInvestigatorPhoneno() {
		return investigatorPhoneno;
	}

	public void setInvestigatorPhoneno(String investigatorPhoneno) {
		this.investigatorPhoneno = investigatorPhoneno;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getLonLat() {
		return lonLat;
	}

	public void setLonLat(String lonLat) {
		this.lonLat = lonLat;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
