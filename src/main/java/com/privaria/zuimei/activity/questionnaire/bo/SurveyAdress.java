package com.privaria.zuimei.activity.questionnaire.bo;

/**
 * A survey address (row of SURVEY_ADRESS) of a questionnaire.
 */
public class SurveyAdress {
	private Integer id;
	private int surveyAdressId;
	private int questionnaireId;
	private String adress;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getSurveyAdressId() {
		return surveyAdressId;
	}

	public void setSurveyAdressId(int surveyAdressId) {
		this.surveyAdressId = surveyAdressId;
	}

	public int getQuestionnaireId() {
		return questionnaireId;
	}

	public void setQuestionnaireId(int questionnaireId) {
		this.questionnaireId = questionnaireId;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}
}
