package com.privaria.zuimei.activity.questionnaire.bo;

/**
 * A questionnaire (row of QUESTIONNAIRE): its server id questionId, its dates, the copies allowed per cycle (numbers) and those already sent (upCopies); count is the number of results the server reports.
 */
public class Questionnaire {
	private Integer id;
	private int questionId;
	private String name;
	private String explain;
	private String startDate;
	private String endDate;
	private int numbers;
	private int questionnaireState;
	private int findingState;
	private int cycle;
	private int upCopies;
	private int count;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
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

	public int getNumbers() {
		return numbers;
	}

	public void setNumbers(int numbers) {
		this.numbers = numbers;
	}

	public int getQuestionnaireState() {
		return questionnaireState;
	}

	public void setQuestionnaireState(int questionnaireState) {
		this.questionnaireState = questionnaireState;
	}

	public int getFindingState() {
		return findingState;
	}

	public void setFindingState(int findingState) {
		this.findingState = findingState;
	}

	public int getCycle() {
		return cycle;
	}

	public void setCycle(int cycle) {
		this.cycle = cycle;
	}

	public int getUpCopies() {
		return upCopies;
	}

	public void setUpCopies(int upCopies) {
		this.upCopies = upCopies;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
