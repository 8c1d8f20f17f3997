package com.privaria.zuimei.activity.questionnaire.bo;

/**
 * A question of a questionnaire (row of QUESTION). Level 1 questions are chapters; level 2 questions belong to the chapter whose questionId is their chapterId. questionDiscriminate is the answer type (1, 2 single choice, 3, 4 multiple choice, 5 text); isAnswer 2 marks a required question.
 */
public class Question {
	private Integer id;
	private int questionId;
	private int questionnaireId;
	private int chapterId;
	private String questionNum;
	private int level;
	private int questionDiscriminate;
	private String topic;
	private String remarks;
	private int isAnswer;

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

	public int getQuestionnaireId() {
		return questionnaireId;
	}

	public void setQuestionnaireId(int questionnaireId) {
		this.questionnaireId = questionnaireId;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public String getQuestionNum() {
		return questionNum;
	}

	public void setQuestionNum(String questionNum) {
		this.questionNum = questionNum;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getQuestionDiscriminate() {
		return questionDiscriminate;
	}

	public void setQuestionDiscriminate(int questionDiscriminate) {
		this.questionDiscriminate = questionDiscriminate;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public int getIsAnswer() {
		return isAnswer;
	}

	public void setIsAnswer(int isAnswer) {
		this.isAnswer = isAnswer;
	}
}
