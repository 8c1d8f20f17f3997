package com.privaria.zuimei.activity.onlineExamination.bo;

/**
 * A question of an exam paper (row of EXAM_QUESTION); answer is the right option text and score what it is worth.
 */
public class ExamQuestion {
	private Integer id;
	private int questionId;
	private int paperId;
	private int paperNum;
	private int questionLevel;
	private int questionsDif;
	private String topic;
	private String remarks;
	private int mulChoiceStandard;
	private String answer;
	private int score;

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

	public int getQuestionLevel() {
		return questionLevel;
	}

	public void setQuestionLevel(int questionLevel) {
		this.questionLevel = questionLevel;
	}

	public int getQuestionsDif() {
		return questionsDif;
	}

	public void setQuestionsDif(int questionsDif) {
		this.questionsDif = questionsDif;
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

	public int getMulChoiceStandard() {
		return mulChoiceStandard;
	}

	public void setMulChoiceStandard(int mulChoiceStandard) {
		this.mulChoiceStandard = mulChoiceStandard;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
