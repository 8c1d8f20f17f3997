/*
 * Stand-in for the questionnaire calls of the field-work app's server (FieldServer). It is not that
 * server's code: it keeps the questionnaires in memory, as the app's parsers read them, and the
 * answers sent to it.
 *   doQueryQuestionInfo  the questionnaires ("question": id, title, desc, startDate, endDate,
 *                        numCopies, cycle, upCopies), their "address", "problem" and "option" rows
 *   doQuestionListInfo   the questionnaires with the count of answers each has ("qa": qId, qTitle,
 *                        qDesc, qCnt)
 *   doQuestionInfo       takes one filled questionnaire ("data": questionId, detail, ...), keeps
 *                        it and counts it in that questionnaire's upCopies
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class QuestionnaireServer {

	public static JSONArray questions = new JSONArray();
	public static JSONArray addresses = new JSONArray();
	public static JSONArray problems = new JSONArray();
	public static JSONArray options = new JSONArray();
	/** The filled questionnaires sent, as sent. */
	public static final List<JSONObject> ANSWERS = new CopyOnWriteArrayList<JSONObject>();

	private QuestionnaireServer() {}

	public static synchronized void start() throws IOException {
		FieldServer.register("doQueryQuestionInfo", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				if (request.user() == null) return FieldServer.result("0001");
				return FieldServer.ok(new JSONObject().put("question", questions).put("address", addresses)
						.put("problem", problems).put("option", options));
			}
		});
		FieldServer.register("doQuestionListInfo", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				if (request.user() == null) return FieldServer.result("0001");
				JSONArray qa = new JSONArray();
				for (int i = 0; i < questions.length(); i++) {
					JSONObject q = questions.getJSONObject(i);
					int count = 0;
					for (JSONObject a : ANSWERS) {
						if (a.getInt("questionId") == q.getInt("id")) count++;
					}
					qa.put(new JSONObject().put("qId", q.getInt("id")).put("qTitle", q.optString("title"))
							.put("qDesc", q.optString("desc")).put("qCnt", count));
				}
				return FieldServer.ok(new JSONObject().put("qa", qa));
			}
		});
		FieldServer.register("doQuestionInfo", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				if (request.user() == null) return FieldServer.result("0001");
				JSONObject data = new JSONObject(request.param("data"));
				for (int i = 0; i < questions.length(); i++) {
					JSONObject q = questions.getJSONObject(i);
					if (q.getInt("id") == data.getInt("questionId")) {
						q.put("upCopies", q.optInt("upCopies") + 1);
						ANSWERS.add(data);
						return FieldServer.result("0000");
					}
				}
				return FieldServer.result("0002");
			}
		});
	}

	/** Forgets all questionnaires and answers. */
	public static synchronized void reset() {
		questions = new JSONArray();
		addresses = new JSONArray();
		problems = new JSONArray();
		options = new JSONArray();
		ANSWERS.clear();
	}
}
