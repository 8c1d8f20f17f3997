package com.privaria.zuimei.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.ChangeModuleFuncActivity;
import com.privaria.zuimei.activity.FuncDetailActivity;
import com.privaria.zuimei.activity.LinkFuncActivity;
import com.privaria.zuimei.activity.TableCompActivity;
import com.privaria.zuimei.bo.Content;
import com.privaria.zuimei.comp.AbsCameraComp;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.bo.Submit;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.DictDB;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemDB;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

/** The controls of a module's form that keep their value through a dialog, a photo, a linked form or a table's row form. */
@RunWith(RobolectricTestRunner.class)
public class FormComponentsTest {
	private Context context;
	private ChangeModuleFuncActivity form;

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
		new FuncDB(context).insertFunc(func(9201, "Shelf photo", Func.TYPE_CAMERA));
		Func choice = func(9202, "Shop type", Func.TYPE_SELECTCOMP);
		choice.setDictTable("shoptype");
		choice.setDictCols("data_1");
		choice.setDictDataId("data_1");
		new FuncDB(context).insertFunc(choice);
		new FuncDB(context).insertFunc(func(9203, "Serial code", Func.TYPE_PRODUCT_CODE));
		new FuncDB(context).insertFunc(func(9204, "Place", Func.TYPE_LOCATION));
		Func link = func(9205, "Shelf detail", Func.TYPE_LINK);
		link.setMenuId(602);
		new FuncDB(context).insertFunc(link);
		new FuncDB(context).insertFunc(func(9206, "Remark", Func.TYPE_EDITCOMP));
		Func table = func(9207, "Goods", Func.TYPE_TABLECOMP);
		table.setTableId(78);
		new FuncDB(context).insertFunc(table);
		Func item = func(9401, "Item", Func.TYPE_EDITCOMP);
		item.setTargetid(78);
		new FuncDB(context).insertFunc(item);
		Func shelf = func(9402, "Shelf", Func.TYPE_CAMERA);
		shelf.setTargetid(78);
		new FuncDB(context).insertFunc(shelf);
		Func serial = func(9405, "Serial", Func.TYPE_PRODUCT_CODE);
		serial.setTargetid(78);
		serial.setCodeType("3");
		serial.setCodeControl("1");
		new FuncDB(context).insertFunc(serial);
		Func count = func(9404, "Count", Func.TYPE_EDITCOMP);
		count.setTargetid(78);
		new FuncDB(context).insertFunc(count);
		Func twice = func(9403, "Twice", Func.TYPE_TEXTCOMP);
		twice.setTargetid(78);
		twice.setDefaultType(13);
		twice.setDefaultValue("{9404}*2");
		new FuncDB(context).insertFunc(twice);
		Func note = func(9301, "Note", Func.TYPE_EDITCOMP);
		note.setTargetid(602);
		new FuncDB(context).insertFunc(note);
		DictDB dict = new DictDB(context);
		dict.createDictTable("shoptype", new String[] { "did", "data_1" });
		dict.insertDict(Arrays.asList(content("did", "1"), content("data_1", "Kiosk")), "shoptype");
		dict.insertDict(Arrays.asList(content("did", "2"), content("data_1", "Market")), "shoptype");
		// The modify button of a module's record list opens the form so.
		Bundle bundle = new Bundle();
		bundle.putInt("targetId", 601);
		bundle.putInt("menuType", Menu.TYPE_MODULE);
		bundle.putString("menuName", "Shop checks");
		form = Robolectric.buildActivity(ChangeModuleFuncActivity.class,
				new Intent(context, ChangeModuleFuncActivity.class).putExtra("bundle", bundle)).setup().get();
	}

	private static Func func(int id, String name, int type) {
		Func func = new Func();
		func.setFuncId(id);
		func.setTargetid(601);
		func.setName(name);
		func.setType(type);
		return func;
	}

	private static Content content(String key, String value) {
		Content content = new Content();
		content.setKey(key);
		content.setValue(value);
		return content;
	}

	private Button button(int funcId) {
		return (Button) form.findViewById(R.id.ll_content).findViewWithTag(funcId);
	}

	private String draftValue(int funcId) {
		return new SubmitItemDB(context).findSubmitItemBySubmitIdAndFuncId(form.submitId(), funcId).getParamValue();
	}

	@Test
	public void photoFromTheAlbumIsStampedAndKeptInTheDraft() throws Exception {
		File picked = new File(context.getCacheDir(), "shelf.png");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		button(9201).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_photo_album).performClick();
		ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		String name = draftValue(9201);
		assertEquals(name, button(9201).getText().toString());
		FileInputStream in = new FileInputStream(new File(AbsCameraComp.PHOTO_PATH, name));
		assertTrue("stamped and saved as JPEG", in.read() == 0xFF && in.read() == 0xD8);
		in.close();
	}

	@Test
	public void choiceMadeInItsDialogIsKeptInTheDraft() {
		assertEquals(context.getString(R.string.please_select), button(9202).getText().toString());
		button(9202).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.selectComp).performClick();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.multi_list);
		assertEquals(2, choices.getAdapter().getCount());
		shadowOf(choices).performItemClick(1);
		dialog.findViewById(R.id.comp_dialog_confirmBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("2", draftValue(9202));
		assertEquals("Market", button(9202).getText().toString());
	}

	@Test
	public void productCodeTypedInItsDialogIsKeptAndShownAgain() {
		button(9203).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_pCode)).setText("SN-0042");
		dialog.findViewById(R.id.comp_dialog_confirmBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("SN-0042", draftValue(9203));
		assertEquals("SN-0042", button(9203).getText().toString());
		button(9203).performClick();
		assertEquals("SN-0042", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pCode)).getText().toString());
	}

	@Test
	public void linkedFormIsFilledSentAndClosed() {
		button(9205).performClick();
		LinkFuncActivity link = Robolectric.buildActivity(LinkFuncActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		assertEquals("Shelf detail", ((TextView) link.findViewById(R.id.tv_titleName)).getText().toString());
		((EditText) link.findViewById(R.id.ll_content).findViewWithTag(9301)).setText("two rows empty");
		link.findViewById(R.id.btn_title_bar_right).performClick();

		ShadowActivity.IntentForResult preview = shadowOf(link).getNextStartedActivityForResult();
		FuncDetailActivity detail = Robolectric.buildActivity(FuncDetailActivity.class, preview.intent).setup().get();
		detail.findViewById(R.id.btn_title_bar_right).performClick();
		shadowOf(link).receiveResult(preview.intent, shadowOf(detail).getResultCode(), null);
		assertTrue(link.isFinishing());
		Submit sent = new SubmitDB(context).findSubmitById(preview.intent.getIntExtra("submitId", 0));
		assertEquals(1, sent.getState());
		assertEquals("two rows empty", new SubmitItemDB(context).findSubmitItemBySubmitIdAndFuncId(sent.getId(), 9301).getParamValue());
	}

	@Test
	public void leavingTheFormAsksFirstAndDropsItsDraft() {
		((EditText) form.findViewById(R.id.ll_content).findViewWithTag(9206)).setText("dusty");
		assertEquals("dusty", draftValue(9206));
		form.findViewById(R.id.back).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, form.submitId());
		assertTrue(form.isFinishing());
	}

	@Test
	public void rowOfATableWithItsPhotoCodeAndComputedCellIsAddedToTheTablesValue() throws Exception {
		File picked = new File(context.getCacheDir(), "row.png");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		button(9207).performClick();
		ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
		TableCompActivity row = Robolectric.buildActivity(TableCompActivity.class, open.intent).setup().get();
		((EditText) row.findViewById(R.id.ll_content).findViewWithTag(9401)).setText("Tea");
		((EditText) row.findViewById(R.id.ll_content).findViewWithTag(9404)).setText("3");
		row.findViewById(R.id.p_code_in_table_Comp).performClick();
		Dialog code = ShadowDialog.getLatestDialog();
		((EditText) code.findViewById(R.id.et_pCode)).setText("SN-7");
		code.findViewById(R.id.comp_dialog_confirmBtn).performClick();
		((Button) row.findViewById(R.id.ll_content).findViewWithTag(9402)).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_photo_album).performClick();
		ShadowActivity.IntentForResult album = shadowOf(row).getNextStartedActivityForResult();
		shadowOf(row).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		row.findViewById(R.id.btn_title_bar_right).performClick();
		shadowOf(form).receiveResult(open.intent, shadowOf(row).getResultCode(), shadowOf(row).getResultIntent());

		JSONObject added = new JSONArray(draftValue(9207)).getJSONObject(0);
		assertEquals("Tea", added.getString("9401"));
		assertEquals("6", added.getString("9403"));
		assertEquals("SN-7", added.getString("9405"));
		assertTrue(new File(AbsCameraComp.PHOTO_PATH, added.getString("9402")).exists());
		assertTrue(row.isFinishing());
	}
}
