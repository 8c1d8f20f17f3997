package com.privaria.zuimei.print.templet;

import com.privaria.zuimei.print.BluetoothPrinter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A print template read from a print style of the order configuration (PSSConf): a JSON array of
 * rows, each {"loop": 1 for a row printed once per item, "ptype": the part of the data source that
 * prints it (Templet.printOrder3), "cols": [{"type", "var", "x", "size", "bold", "text"}]}. A
 * column's var tells the data source which value fills it; text is its fixed content.
 */
public class StyleTemplet extends Templet<JSONArray> {

	public StyleTemplet(BluetoothPrinter printer, JSONArray style) throws Exception {
		super(printer, style);
	}

	@Override
	protected void build(JSONArray style) throws Exception {
		for (int i = 0; i < style.length(); i++) {
			JSONObject row = style.getJSONObject(i);
			Element element = new Element(0, 0);
			element.loop = row.optInt("loop") == 1;
			element.pType = row.optInt("ptype", element.loop ? 1 : 0);
			JSONArray cols = row.optJSONArray("cols");
			for (int j = 0; cols != null && j < cols.length(); j++) {
				JSONObject col = cols.getJSONObject(j);
				Element child = new Element(col.optInt("type"), col.optInt("var"));
				child.content = col.optString("text", null);
				child.setLayout(col.optInt("x"), col.optInt("size"), col.optInt("bold") == 1);
				element.children.add(child);
			}
			elements.add(element);
		}
	}
}
