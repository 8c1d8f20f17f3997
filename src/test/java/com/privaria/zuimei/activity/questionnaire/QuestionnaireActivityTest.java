package com.privaria.zuimei.activity.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.android.pulltorefresh.library.PullToRefreshListView;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.HomePageActivity;
import com.privaria.zuimei.activity.InitActivity;
import com.privaria.zuimei.activity.questionnaire.bo.AnswerOptions;
import com.privaria.zuimei.activity.questionnaire.db.AnswerOptionsDB;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.utility.PublicUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.FieldAccounts;
import standin.FieldServer;
import standin.QuestionnaireServer;

/** The questionnaires of the home menu: list, answer and submit, preview, results. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireActivityTest {
	private static final String PHONE = "13800000004";
	private Context context;

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
		FieldAccounts.start();
		QuestionnaireServer.start();
		FieldServer.reset();
		QuestionnaireServer.reset();
		FieldServer.USERS.put(PHONE, new JSONObject().put("userid", 7).put("username", "Ann"));
		// Robolectric's networks have no type names, which a device's always have.
		for (NetworkInfo network : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		// The device knows where it is.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.25);
		here.setLongitude(121.5);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, PHONE).commit();
		QuestionnaireServer.questions.put(new JSONObject().put("id", 5).put("title", "Shop survey").put("desc", "Shelves")
				.put("startDate", "2026-12-01").put("endDate", "2026-12-31").put("numCopies", 3).put("cycle", 1).put("upCopies", 0));
		QuestionnaireServer.addresses.put(new JSONObject().put("id", 1).put("questionId", 5).put("address", "Main St"));
		QuestionnaireServer.problems
				.put(new JSONObject().put("id", 10).put("questionId", 5).put("chapterId", 0).put("level", 1).put("title", "Shelf"))
				.put(new JSONObject().put("id", 11).put("questionId", 5).put("chapterId", 10).put("level", 2).put("type", 1)
						.put("title", "Is the shelf full?").put("isAnswer", "2"))
				.put(new JSONObject().put("id", 12).put("questionId", 5).put("chapterId", 10).put("level", 2).put("type", 5)
						.put("title", "Notes").put("isAnswer", "1"));
		QuestionnaireServer.options
				.put(new JSONObject().put("id", 100).put("questionId", 5).put("problemId", 11).put("content", "Yes"))
				.put(new JSONObject().put("id", 101).put("questionId", 5).put("problemId", 11).put("content", "No"));
	}

	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return;
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	/** The questionnaire screen, opened from its entry of the home menu that the start lists. */
	private QuestionnaireActivity openFromHomeMenu() throws Exception {
		FieldServer.company = new JSONObject().put("menu", new JSONArray()
				.put(new JSONObject().put("menuId", 24).put("name", "Surveys").put("type", Menu.QUESTIONNAIRE).put("phoneSerialNo", 1)));
		final InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				return (next[0] = shadowOf(init).getNextStartedActivity()) != null;
			}
		});
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next[0]).setup().get();
		ListView menus = (ListView) home.findViewById(R.id.listview);
		shadowOf(menus).performItemClick(0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(QuestionnaireActivity.class.getName(), intent.getComponent().getClassName());
		QuestionnaireActivity screen = Robolectric.buildActivity(QuestionnaireActivity.class, intent).setup().get();
		final ListView list = list(screen);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) != null && rows(list).getCount() == 1;
			}
		});
		// onCreate and onResume both ask for the list: the second answer comes in too
		for (int i = 0; i < 20; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen;
	}

	/** The screen's own rows, without the pull-to-refresh header row. */
	private static ListAdapter rows(ListView list) {
		return list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
	}

	private static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.lv_questionnaire)).getRefreshableView();
	}

	/** Taps the first row; the pull-to-refresh list numbers its rows from 1, after its header. */
	private static Intent tapFirstRow(Activity screen) {
		ListView list = list(screen);
		list.performItemClick(rows(list).getView(0, null, list), 1, 1);
		return shadowOf(screen).getNextStartedActivity();
	}

	private QuestionnaireContentActivity openContent() throws Exception {
		QuestionnaireActivity screen = openFromHomeMenu();
		TextView title = (TextView) rows(list(screen)).getView(0, null, list(screen)).findViewById(R.id.tv_question_item_title);
		assertEquals("Shop survey", title.getText().toString());
		Intent intent = tapFirstRow(screen);
		assertEquals(QuestionnaireContentActivity.class.getName(), intent.getComponent().getClassName());
		QuestionnaireContentActivity content = Robolectric.buildActivity(QuestionnaireContentActivity.class, intent).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Main St", ((TextView) content.findViewById(R.id.sp_question_title_show)).getText().toString());
		assertEquals(2, onScreen(content.questionContentItemRadioButtonViews).size());
		assertEquals(1, onScreen(content.questionContentItemEditTextViews).size());
		return content;
	}

	/** The rows shown; the list first measures rows that it then builds again to show. */
	private static List<View> onScreen(List<?> rows) throws Exception {
		List<View> shown = new ArrayList<View>();
		for (Object row : rows) {
			View view = (View) row.getClass().getMethod("getView").invoke(row);
			if (view.isAttachedToWindow()) shown.add(view);
		}
		return shown;
	}

	private void submit(QuestionnaireContentActivity content) throws Exception {
		content.findViewById(R.id.btn_question_submit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_back_confirm).performClick();
	}

	@Test
	public void answeredQuestionnaireIsSentAndCountedInTheResults() throws Exception {
		final QuestionnaireContentActivity content = openContent();
		onScreen(content.questionContentItemRadioButtonViews).get(0).performClick();
		// notes over two lines: the list grows, and measures its rows again on the next frame
		((EditText) onScreen(content.questionContentItemEditTextViews).get(0)).setText("Full to the top\nof every shelf");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		submit(content);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return content.isFinishing();
			}
		});
		assertEquals(1, QuestionnaireServer.ANSWERS.size());
		JSONObject sent = QuestionnaireServer.ANSWERS.get(0);
		assertEquals(5, sent.getInt("questionId"));
		assertEquals(1, sent.getInt("addressId"));
		assertEquals("121.5", sent.getString("locLon"));
		JSONArray detail = sent.getJSONArray("detail");
		assertEquals(2, detail.length());
		assertEquals("100", detail.getJSONObject(0).getString("optionId"));
		assertEquals(10, detail.getJSONObject(0).getInt("chapterId"));
		assertEquals("Full to the top\nof every shelf", detail.getJSONObject(1).getString("content"));
		assertEquals(context.getString(R.string.submit_ok), ShadowToast.getTextOfLatestToast());

		// The results tab shows the questionnaire with its one answer, and opens its result.
		QuestionnaireActivity screen = openFromHomeMenu();
		screen.findViewById(R.id.btn_question_result).performClick();
		final ListView list = list(screen);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) instanceof FindingsAdapter && rows(list).getCount() == 1;
			}
		});
		TextView count = (TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_question_item_time);
		assertEquals("1", count.getText().toString());
		Intent result = tapFirstRow(screen);
		assertEquals(QuestionResultPreviewActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("5", result.getStringExtra("qId"));
		assertEquals(1, result.getIntExtra("Count", 0));
		Robolectric.buildActivity(QuestionResultPreviewActivity.class, result).setup();
	}

	@Test
	public void singleChoiceKeepsOneSavedOptionWhenItsRowIsBuiltAgain() throws Exception {
		QuestionnaireContentActivity content = openContent();
		onScreen(content.questionContentItemRadioButtonViews).get(0).performClick();
		// the list builds the question's row again, as when it scrolls back into view
		ListView items = (ListView) content.findViewById(R.id.lv_content_add_item_view1111);
		int built = content.questionContentItemRadioButtonViews.size();
		items.getAdapter().getView(0, null, items);
		content.questionContentItemRadioButtonViews.get(built + 1).getView().performClick();
		List<Integer> saved = new ArrayList<Integer>();
		for (AnswerOptions option : new AnswerOptionsDB(context).findAnswerOptionById(5, 11)) {
			if (option.getIsSave() == 1) saved.add(option.getOptionsId());
		}
		assertEquals(java.util.Arrays.asList(101), saved);
	}

	@Test
	public void requiredQuestionLeftOpenKeepsTheAnswersHere() throws Exception {
		QuestionnaireContentActivity content = openContent();
		((EditText) onScreen(content.questionContentItemEditTextViews).get(0)).setText("Half empty");
		submit(content);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(context.getString(R.string.question_exit3), ShadowToast.getTextOfLatestToast());
		assertFalse(content.isFinishing());
		assertTrue(QuestionnaireServer.ANSWERS.isEmpty());
	}

	@Test
	public void previewCountsTheQuestionsLeftToAnswer() throws Exception {
		QuestionnaireContentActivity content = openContent();
		onScreen(content.questionContentItemRadioButtonViews).get(1).performClick();
		content.findViewById(R.id.btn_question_preview).performClick();
		Intent intent = shadowOf(content).getNextStartedActivity();
		assertEquals(QuestionPreviewActivity.class.getName(), intent.getComponent().getClassName());
		QuestionPreviewActivity preview = Robolectric.buildActivity(QuestionPreviewActivity.class, intent).setup().get();
		assertEquals(context.getString(R.string.question_num) + 2 + context.getString(R.string.question_ti),
				((TextView) preview.findViewById(R.id.tv_nums)).getText().toString());
		assertEquals(1 + context.getString(R.string.question_ti), ((TextView) preview.findViewById(R.id.tv_surplus_nums)).getText().toString());
		assertEquals("Main St", ((android.widget.Spinner) preview.findViewById(R.id.sp_qusetion_preview)).getSelectedItem());
	}

	@Test
	public void questionnaireAtItsLimitDoesNotOpen() throws Exception {
		QuestionnaireServer.questions.getJSONObject(0).put("upCopies", 3);
		QuestionnaireActivity screen = openFromHomeMenu();
		assertNull(tapFirstRow(screen));
		assertEquals(context.getString(R.string.celling), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingTheHeaderRowOfEitherTabOpensNothing() throws Exception {
		QuestionnaireActivity screen = openFromHomeMenu();
		final ListView list = list(screen);
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());
		screen.findViewById(R.id.btn_question_result).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) instanceof FindingsAdapter && rows(list).getCount() == 1;
			}
		});
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void anOtherOptionWithItsTextIsSent() throws Exception {
		// single choice whose last option ("No") takes a text
		QuestionnaireServer.problems.getJSONObject(1).put("type", 2);
		final QuestionnaireContentActivity content = openContent();
		View other = onScreen(content.questionContentItemRadioButtonViews).get(1);
		other.performClick();
		((EditText) other.findViewById(R.id.ed_option_content)).setText("Half full");
		submit(content);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return content.isFinishing();
			}
		});
		JSONObject detail = QuestionnaireServer.ANSWERS.get(0).getJSONArray("detail").getJSONObject(0);
		assertEquals("101", detail.getString("optionId"));
		assertEquals("Half full", detail.getString("content"));
	}

	/** The pixels of the mark that a row shows: its corner and its centre. */
	private static int[] mark(View row, int id) {
		Bitmap shown = ((BitmapDrawable) row.findViewById(id).getBackground()).getBitmap();
		return new int[] { shown.getPixel(0, 0), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) };
	}

	@Test
	public void singleAndMultipleChoiceMarksLookApartCheckedOrNot() throws Exception {
		QuestionnaireServer.problems.put(new JSONObject().put("id", 13).put("questionId", 5).put("chapterId", 10).put("level", 2).put("type", 3)
				.put("title", "What is short?").put("isAnswer", "1"));
		QuestionnaireServer.options
				.put(new JSONObject().put("id", 102).put("questionId", 5).put("problemId", 13).put("content", "Milk"))
				.put(new JSONObject().put("id", 103).put("questionId", 5).put("problemId", 13).put("content", "Bread"));
		QuestionnaireContentActivity content = openContent();
		List<View> single = onScreen(content.questionContentItemRadioButtonViews);
		List<View> multiple = onScreen(content.questionContentItemMoreButtonViews);
		single.get(0).performClick();
		multiple.get(0).performClick();
		int[] singleOn = mark(single.get(0), R.id.rb_question_comment_item), singleOff = mark(single.get(1), R.id.rb_question_comment_item);
		int[] multipleOn = mark(multiple.get(0), R.id.iv_pic_question_more), multipleOff = mark(multiple.get(1), R.id.iv_pic_question_more);
		// single choice round (nothing in its corner), multiple choice square
		assertEquals(0, Color.alpha(singleOn[0]));
		assertEquals(0, Color.alpha(singleOff[0]));
		assertEquals(255, Color.alpha(multipleOn[0]));
		assertEquals(255, Color.alpha(multipleOff[0]));
		// checked and unchecked in different colours
		assertFalse(singleOn[1] == singleOff[1]);
		assertFalse(multipleOn[1] == multipleOff[1]);
	}
}
