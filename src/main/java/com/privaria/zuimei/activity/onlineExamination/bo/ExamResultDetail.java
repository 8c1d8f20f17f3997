package com.privaria.zuimei.activity.onlineExamination.bo;

/**
 * One answer of a submitted exam (row of EXAM_RESULT_DETAIL).
 */
public class ExamResultDetail {
	private Integer id;
	private int resultId;
	private int questionId;
	private String optionIds;
	private String fillContent;
	private String attachmentUrl;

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

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public String getOptionIds() {
		return optionIds;
	}

	public void setOptionIds(String optionIds) {
		this.optionIds = optionIds;
	}

	public String getFillContent() {
		return fillContent;
	}

	public void setFillContent(String fillContent) {
		this.fillContent = fillContent;
	}

	public String getAttachmentUrl() {
		return attachmentUrl;
	}

	public void setAttachmentUrl(String attachmentUrl) {
		this.attachmentUrl = attachmentUrl;
	}
}
