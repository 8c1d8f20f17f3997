package com.privaria.zuimei.activity.questionnaire.bo;

/**
 * An answer option (row of ANSWER_OPTIONS) of question problemId in questionnaire questionId; isSave 1 marks the option chosen in a saved draft.
 */
public class AnswerOptions {
	private Integer id;
	private int optionsId;
	private int questionId;
	private int problemId;
	private String options;
	private String optionsRemarks;
	private int isSave;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getOptionsId() {
		return optionsId;
	}

	public void setOptionsId(int optionsId) {
		this.optionsId = optionsId;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public int getProblemId() {
		return problemId;
	}

	public void setProblemId(int problemId) {
		this.problemId = problemId;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getOptionsRemarks() {
		return optionsRemarks;
	}

	public void setOptionsRemarks(String optionsRemarks) {
		this.optionsRemarks = optionsRemarks;
	}

	public int getIsSave() {
		return isSave;
	}

	public void setIsSave(int isSave) {
		this.isSave = isSave;
	}
}
