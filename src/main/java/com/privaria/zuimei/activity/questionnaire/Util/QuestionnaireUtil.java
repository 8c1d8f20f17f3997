/*
 * Converts JSON arrays from the server into questionnaire objects (questionnaires, results, answer
 * details, addresses, questions and options) and builds the JSON payload for submitting answers.
 * Each parser copies a field only when PublicUtils.isValid accepts its key. Most then store the
 * record through one of the DB helpers created in the constructor: they look it up by id, then
 * update or insert it. parserQuestionItem only builds its list, and parserFindIngDetailListItem
 * always inserts. submitQuestionJson works the other way: it reads questionDB to fill in each
 * answer's chapter, so those questions must already be stored.
 */
package com.privaria.zuimei.activity.questionnaire.Util;

import android.content.Context;
import android.text.TextUtils;

import com.privaria.zuimei.activity.questionnaire.bo.AnswerOptions;
import com.privaria.zuimei.activity.questionnaire.bo.FindIngDetail;
import com.privaria.zuimei.activity.questionnaire.bo.Findings;
import com.privaria.zuimei.activity.questionnaire.bo.Question;
import com.privaria.zuimei.activity.questionnaire.bo.Questionnaire;
import com.privaria.zuimei.activity.questionnaire.bo.SurveyAdress;
import com.privaria.zuimei.activity.questionnaire.db.AnswerOptionsDB;
import com.privaria.zuimei.activity.questionnaire.db.FindIngDetailDB;
import com.privaria.zuimei.activity.questionnaire.db.FindingsDB;
import com.privaria.zuimei.activity.questionnaire.db.QuestionDB;
import com.privaria.zuimei.activity.questionnaire.db.QuestionnaireDB;
import com.privaria.zuimei.activity.questionnaire.db.SurveyAdressDB;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: QuestionnaireUtil
 * @Description: 问卷调查解析数据
 * 
 *
 */
public class QuestionnaireUtil {

	private Context context;
	/**
	 * One helper per local store. All are created once in the constructor and shared by every
	 * method.
	 */
	private QuestionnaireDB questionnaireDB;
	private QuestionDB questionDB;
	private AnswerOptionsDB answerOptionsDB;
	private SurveyAdressDB surveyAdressDB;
	private FindingsDB findingsDB;
	private FindIngDetailDB findIngDetailDB;
	
	public QuestionnaireUtil(Context mContext) {
		this.context = mContext;
		questionnaireDB=new QuestionnaireDB(context);
		questionDB=new QuestionDB(context);
		answerOptionsDB=new AnswerOptionsDB(context);
		surveyAdressDB=new SurveyAdressDB(context);
		findingsDB=new FindingsDB(context);
		findIngDetailDB=new FindIngDetailDB(context);
	}
	
	
	/** 项目搜索列表*/
	public List<Questionnaire> parserSearchListItem(JSONArray array) throws JSONException {
		List<Questionnaire> itemList = new ArrayList<Questionnaire>();

		// A null or empty array returns an empty list. An element that is not a JSON object makes
		// getJSONObject throw JSONException, which ends the whole parse.
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Questionnaire questionnaire = new Questionnaire();

				if (PublicUtils.isValid(obj, "qId"))		
					questionnaire.setQuestionId(obj.getInt("qId"));
				
				if (PublicUtils.isValid(obj, "qTitle"))		
					questionnaire.setName(obj.getString("qTitle"));
				
				if (PublicUtils.isValid(obj, "qDesc"))		
					questionnaire.setExplain(obj.getString("qDesc"));
				
				if (PublicUtils.isValid(obj, "qStart"))		
					questionnaire.setStartDate(obj.getString("qStart"));
				
				if (PublicUtils.isValid(obj, "qEnd"))		
					questionnaire.setEndDate(obj.getString("qEnd"));
				
				// Upserts on qId using updateQuestionnaireResult, unlike parserQuestionListItem,
				// which writes the same table through updateQuestionnaire. An item without qId is
				// still returned but never stored.
				if (PublicUtils.isValid(obj, "qId")) {
					Questionnaire q = questionnaireDB.findQuestionnaireById(questionnaire.getQuestionId());
					if(q!=null){
						questionnaireDB.updateQuestionnaireResult(questionnaire);
					}else{
						questionnaireDB.insertQuestionnaire(questionnaire);
					}
				}
				
				// Every element is added whether or not it was stored, so the list length equals
				// the array length.
				itemList.add(questionnaire);
			}
		}
		return itemList;
	}
	
	
	/** 调查问卷列表*/
	public List<Questionnaire> parserQuestionItem(JSONArray array) throws JSONException {
		// Reads only the id, title, description and qCnt count, and writes nothing to the
		// database.
		List<Questionnaire> itemList = new ArrayList<Questionnaire>();

		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Questionnaire questionnaire = new Questionnaire();

				if (PublicUtils.isValid(obj, "qId"))		
					questionnaire.setQuestionId(obj.getInt("qId"));
				
				if (PublicUtils.isValid(obj, "qTitle"))		
					questionnaire.setName(obj.getString("qTitle"));
				
				if (PublicUtils.isValid(obj, "qDesc"))		
					questionnaire.setExplain(obj.getString("qDesc"));
				
				if (PublicUtils.isValid(obj, "qCnt"))		
					questionnaire.setCount(obj.getInt("qCnt"));
				
				itemList.add(questionnaire);
			}
		}
		return itemList;
	}
	
	
	/** 提交问卷JSON*/
	public String submitQuestionJson(Questionnaire questionnaire,SurveyAdress selectAddress,List<FindIngDetail> findIngDetails,String startTime,Double Longitude,Double Latitude,String address) throws JSONException{
		
		// endTime is stamped at build time, so the time between the caller's startTime and this
		// call is the recorded duration.
		JSONObject qObj=new JSONObject();
		qObj.put("questionId", questionnaire.getQuestionId());
		qObj.put("msgKey", PublicUtils.chatMsgKey(context));
		qObj.put("startTime", startTime);
		qObj.put("endTime", DateUtil.getCurDateTime());
		// With no selected address, both addressId and address are left out of the payload.
		if(selectAddress!=null){
			qObj.put("addressId", selectAddress.getSurveyAdressId());
			qObj.put("address", selectAddress.getAdress());
		}

		// Coordinates are sent as strings by concatenation, so a Longitude of 116.4 becomes
		// "116.4". A null value omits the key.
		if(Longitude!=null){//经度
			qObj.put("locLon", ""+Longitude);
		}
		if(Latitude!=null){//纬度
			qObj.put("locLat",""+Latitude);
		}
		if(!TextUtils.isEmpty(address)){//地址
			qObj.put("locAddress", address);
		}
		// locParams is always sent, and always as an empty string.
		qObj.put("locParams", "");//参数
		
		JSONArray detailArr=new JSONArray();
		// A second chatMsgKey call, separate from msgKey, whose result is shared by every detail
		// row in this submission.
		String msgId =PublicUtils.chatMsgKey(context);
		for(int i=0;i<findIngDetails.size();i++){
			FindIngDetail findIngDetail=findIngDetails.get(i);
			
			JSONObject detailObj=new JSONObject();
			detailObj.put("optionId", findIngDetail.getChoiceOptions());//选项ID，问卷问题ID，文件ID，填写的内容
			// Each answer triggers a questionDB lookup for its chapter. A question missing locally
			// makes findQuestionById return null, and getChapterId then throws
			// NullPointerException.
			detailObj.put("chapterId", questionDB.findQuestionById(findIngDetail.getQuestionId()).getChapterId());
			detailObj.put("problemId", findIngDetail.getQuestionId());
			detailObj.put("content", findIngDetail.getFillOptions());
			detailObj.put("msgId", msgId);
			
			detailArr.put(detailObj);
		}
		
		
		qObj.put("detail", detailArr);
		

		JSONArray fileArr=new JSONArray();
		JSONObject fileObj=new JSONObject();
		for(int i=0;i<0;i++){
			fileObj.put("msgId", msgId);
			fileObj.put("type", 1);
			fileObj.put("showName", 1);
			fileObj.put("size", "");
			fileObj.put("name", "");
			
			fileArr.put(fileObj);
		}
		
		
		qObj.put("annexFile", fileArr);//annexFile【msgId(流水号),type,showName,size,name】
		
		return qObj.toString();
	}
	
	
	
	
	/**
	 * Builds result records from the rId, qId, uId, uName, phone_no, address, locAddress, rStart
	 * and rEnd keys. locAddress is stored through setLonLat.
	 */
	public List<Findings> parserFindingsListItem(JSONArray array) throws JSONException {
		List<Findings> itemList = new ArrayList<Findings>();

		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Findings findings = new Findings();

				if (PublicUtils.isValid(obj, "rId"))		
					findings.setResultId(obj.getInt("rId"));
				
				if (PublicUtils.isValid(obj, "qId"))		
					findings.setQuestionnaireId(obj.getInt("qId"));
				
				if (PublicUtils.isValid(obj, "uId"))		
					findings.setInvestigatorId(obj.getInt("uId"));
				
				if (PublicUtils.isValid(obj, "uName"))		
					findings.setInvestigatorName(obj.getString("uName"));
				
				if (PublicUtils.isValid(obj, "phone_no"))		
					findings.setInvestigatorPhoneno(obj.getString("phone_no"));
				
				if (PublicUtils.isValid(obj, "address"))		
					findings.setAdress(obj.getString("address"));
				
				if (PublicUtils.isValid(obj, "locAddress"))		
					findings.setLonLat(obj.getString("locAddress"));
				
				if (PublicUtils.isValid(obj, "rStart"))		
					findings.setStartDate(obj.getString("rStart"));
				
				if (PublicUtils.isValid(obj, "rEnd"))		
					findings.setEndDate(obj.getString("rEnd"));
				
				// Upserts on rId through findingsDB. Records without rId are returned but not
				// stored.
				if (PublicUtils.isValid(obj, "rId")) {
					Findings f = findingsDB.findFindingsById(findings.getResultId());
					if(f!=null){
						findingsDB.updateFindings(findings);
					}else{
						findingsDB.insertFindIngs(findings);
					}
				}
				itemList.add(findings);
			}
		}
		return itemList;
	}
	
	

	/**
	 * Parses the detailed questionnaire feed, whose keys differ from the search feed: id instead
	 * of qId and title instead of qTitle. It also reads the copy count, cycle and upCopies fields.
	 */
	public List<Questionnaire> parserQuestionListItem(JSONArray array) throws JSONException {
		List<Questionnaire> itemList = new ArrayList<Questionnaire>();

		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Questionnaire questionnaire = new Questionnaire();

				if (PublicUtils.isValid(obj, "id"))		
					questionnaire.setQuestionId(obj.getInt("id"));
				
				if (PublicUtils.isValid(obj, "title"))		
					questionnaire.setName(obj.getString("title"));
				
				if (PublicUtils.isValid(obj, "desc"))		
					questionnaire.setExplain(obj.getString("desc"));
				
				if (PublicUtils.isValid(obj, "startDate"))		
					questionnaire.setStartDate(obj.getString("startDate"));
				
				if (PublicUtils.isValid(obj, "endDate"))		
					questionnaire.setEndDate(obj.getString("endDate"));
				
				if (PublicUtils.isValid(obj, "numCopies"))		
					questionnaire.setNumbers(obj.getInt("numCopies"));
				
				if (PublicUtils.isValid(obj, "cycle"))		
					questionnaire.setCycle(obj.getInt("cycle"));
				
				if (PublicUtils.isValid(obj, "upCopies"))		
					questionnaire.setUpCopies(obj.getInt("upCopies"));
				
				// Upserts through updateQuestionnaire, so the feed parsed last decides which
				// fields a shared row holds.
				if (PublicUtils.isValid(obj, "id")) {
					Questionnaire q = questionnaireDB.findQuestionnaireById(questionnaire.getQuestionId());
					if(q!=null){
						questionnaireDB.updateQuestionnaire(questionnaire);
					}else{
						questionnaireDB.insertQuestionnaire(questionnaire);
					}
				}
				itemList.add(questionnaire);
			}
		}
		return itemList;
	}

	/**
	 * When isClearDb is true, every stored detail row is removed before parsing, even if the array
	 * turns out to be empty.
	 */
	public List<FindIngDetail> parserFindIngDetailListItem(JSONArray array,boolean isClearDb) throws JSONException {
		if(isClearDb){
			findIngDetailDB.clearFindIngDetail();
		}
		List<FindIngDetail> itemList = new ArrayList<FindIngDetail>();
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				FindIngDetail findIngDetail = new FindIngDetail();

				// pId becomes the question id and rId the result id. oId is kept as a string, and
				// submitQuestionJson later sends it as optionId.
				if (PublicUtils.isValid(obj, "pId"))		
					findIngDetail.setQuestionId(obj.getInt("pId"));
				
				if (PublicUtils.isValid(obj, "rId"))		
					findIngDetail.setFindIngId(obj.getInt("rId"));
				
				if (PublicUtils.isValid(obj, "oId"))		
					findIngDetail.setChoiceOptions(obj.getString("oId"));
				
				if (PublicUtils.isValid(obj, "rContent"))		
					findIngDetail.setFillOptions(obj.getString("rContent"));
				
				// Inserts without an existing-row check whenever either pId or rId is valid.
				// Parsing the same array twice without clearing stores each row twice.
				if (PublicUtils.isValid(obj, "pId")|| PublicUtils.isValid(obj, "rId")) {
					findIngDetailDB.insertFindIngDetail(findIngDetail);
				}
				itemList.add(findIngDetail);
			}
		}
		return itemList;
	}
	
	
	
	
	/**
	 * Parses survey addresses from the id, questionId and address keys.
	 */
	public List<SurveyAdress> parserAddressListItem(JSONArray array) throws JSONException {
		List<SurveyAdress> itemList = new ArrayList<SurveyAdress>();

		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				SurveyAdress surveyAdress = new SurveyAdress();

				if (PublicUtils.isValid(obj, "id"))		
					surveyAdress.setSurveyAdressId(obj.getInt("id"));
				
				if (PublicUtils.isValid(obj, "questionId"))		
					surveyAdress.setQuestionnaireId(obj.getInt("questionId"));
				
				if (PublicUtils.isValid(obj, "address"))		
					surveyAdress.setAdress(obj.getString("address"));
				
				// Upserts on id through surveyAdressDB. Entries without id are returned but not
				// stored.
				if (PublicUtils.isValid(obj, "id")) {
					SurveyAdress s = surveyAdressDB.findSurveyAdressById(surveyAdress.getSurveyAdressId());
					if(s!=null){
						surveyAdressDB.updateSurveyAdress(surveyAdress);
					}else{
						surveyAdressDB.insertSurveyAdress(surveyAdress);
					}
				}
				itemList.add(surveyAdress);
			}
		}
		return itemList;
	}
	
	
	
	
	/**
	 * Parses questions and upserts them on id. These stored rows are what submitQuestionJson looks
	 * up to find chapter ids.
	 */
	public List<Question> parserProblemListItem(JSONArray array) throws JSONException {
		List<Question> itemList = new ArrayList<Question>();

		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Question question = new Question();

				if (PublicUtils.isValid(obj, "id"))		
					question.setQuestionId(obj.getInt("id"));
				
				if (PublicUtils.isValid(obj, "questionId"))		
					question.setQuestionnaireId(obj.getInt("questionId"));
				
				if (PublicUtils.isValid(obj, "chapterId"))		
					question.setChapterId(obj.getInt("chapterId"));
				
				if (PublicUtils.isValid(obj, "problemNo"))		
					question.setQuestionNum(obj.getString("problemNo"));
				
				if (PublicUtils.isValid(obj, "level"))		
					question.setLevel(obj.getInt("level"));
				
				if (PublicUtils.isValid(obj, "type"))		
					question.setQuestionDiscriminate(obj.getInt("type"));
				
				if (PublicUtils.isValid(obj, "title"))		
					question.setTopic(obj.getString("title"));
				
				if (PublicUtils.isValid(obj, "desc"))		
					question.setRemarks(obj.getString("desc"));
				
				// isAnswer is read as a string and parsed, so "1" becomes 1. A non-numeric value
				// throws NumberFormatException, which is not a JSONException and escapes the
				// declared throws.
				if (PublicUtils.isValid(obj, "isAnswer"))	
					question.setIsAnswer(Integer.parseInt(obj.getString("isAnswer")));
				
				if (PublicUtils.isValid(obj, "id")) {
					Question q = questionDB.findQuestionById(question.getQuestionId());
					if(q!=null){
						questionDB.updateQuestion(question);
					}else{
						questionDB.insertQuestion(question);
					}
				}
				itemList.add(question);
			}
		}
		return itemList;
	}
	
	
	
	/**
	 * Parses answer options and upserts them on id.
	 */
	public List<AnswerOptions> parserOptionListItem(JSONArray array) throws JSONException {
		List<AnswerOptions> itemList = new ArrayList<AnswerOptions>();

		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				AnswerOptions answerOptions = new AnswerOptions();

				if (PublicUtils.isValid(obj, "id"))		
					answerOptions.setOptionsId(obj.getInt("id"));
				
				if (PublicUtils.isValid(obj, "questionId"))		
					answerOptions.setQuestionId(obj.getInt("questionId"));
				
				if (PublicUtils.isValid(obj, "problemId"))		
					answerOptions.setProblemId(obj.getInt("problemId"));
				
				if (PublicUtils.isValid(obj, "content"))		
					answerOptions.setOptions(obj.getString("content"));
				
				if (PublicUtils.isValid(obj, "desc"))		
					answerOptions.setOptionsRemarks(obj.getString("desc"));
				
				if (PublicUtils.isValid(obj, "id")) {
					AnswerOptions a = answerOptionsDB.findAnswerOptionsById(answerOptions.getOptionsId());
					// Before updating, the stored option's isSave value is copied onto the fresh
					// object, so a server refresh does not overwrite that local flag. New options
					// are inserted with whatever isSave a new AnswerOptions holds.
					if(a!=null){
						answerOptions.setIsSave(a.getIsSave());
						answerOptionsDB.updateOption(answerOptions);
					}else{
						answerOptionsDB.insertAnswerOptions(answerOptions);
					}
				}
				// Options without an id are returned but never stored.
				itemList.add(answerOptions);
			}
		}
		return itemList;
	}

}
