/*
 * Fills a print template for a delivery note from the fields of the preview activity that created
 * it, then prints each element. Each overridden section runs the base version first, then sets
 * content on variable elements (type 0) chosen by variable code, and passes every element to
 * printElement. Item rows repeat the element list once per list entry. Order-number rows repeat it
 * once per line of the order number text.
 */
package com.privaria.zuimei.order3.print;

import android.content.Context;
import android.text.TextUtils;

import com.privaria.zuimei.order3.send.Order3SendPriviewActivity;
import com.privaria.zuimei.order3.send.Order3SendPriviewListData;
import com.privaria.zuimei.print.templet.Element;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class Order3PrintForSend extends AbsOrder3Print{
	
	private Order3SendPriviewActivity activity;
	
	public Order3PrintForSend(Context context) {
		super(context);
		// The cast throws ClassCastException for any other context, and every print method below
		// reads this activity's fields.
		this.activity = (Order3SendPriviewActivity)context;
	}
	
	@Override
	public void printLoop(List<Element> list) {
		super.printLoop(list);
		// For each entry the whole template list is filled and printed again, so three entries
		// print three copies of the row.
		if(!activity.order3SendPriviewListData.isEmpty()){
			for (int i = 0; i < activity.order3SendPriviewListData.size(); i++) {
				Order3SendPriviewListData data = activity.order3SendPriviewListData.get(i);
				for (Element element : list) {
					if(element.getType()==0){
						switch (element.getVariable()) {
						case 8: // name
							element.setContent(data.getName());
							break;
						case 9: // quantity
							element.setContent(PublicUtils.formatDouble(data.getNumber()));
							break;
						case 11: // unit
							element.setContent(data.getUnit());
							break;
						default:
							break;
						}
					}
					// This runs for every element, whatever its type, so printElement never gets
					// null content.
					if(element.getContent()==null){
						element.setContent("");
					}
					printElement(element);
				}
			}
		}
	}
	
	@Override
	public void printZhekou(List<Element> list) {
		super.printZhekou(list);
	}
	
	@Override
	public void printRow(List<Element> list) {
		super.printRow(list);
		for (Element element : list) {
			if(element.getType()==0){
				switch (element.getVariable()) {
				case 1: // title
					element.setContent("送 货 单");
					break;
				case 4: // customer name
					element.setContent(activity.khmc);
					break;
				case 5: // contact
					// Contact lines are joined with commas onto one printed line; a null contact
					// would throw here.
					element.setContent(activity.contact.replace("\n", ","));
					break;
				case 7: // amount
					element.setContent(activity.amount+" 元");
					break;
				case 18: // note
					String note = activity.sendMsg;
					if(TextUtils.isEmpty(note)){
						note = "";
					}
					element.setContent(note);
					break;
				case 19:
					element.setContent(activity.amountHistory+"元");
					break;
				case 20:
					element.setContent(activity.unPayAmount+"元");
					break;
				case 21:
					element.setContent(activity.orderAmount+"元");
					break;
				default:
					break;
				}
				if(element.getContent()==null){
					element.setContent("");
				}
			}
			// Elements that are not variables are printed as they are.
			printElement(element);
		}
	}
	
	@Override
	public void printDingdanbianhao(List<Element> list) {
		super.printDingdanbianhao(list);
		
		if(!TextUtils.isEmpty(activity.orderNo)){
			
			List<String> tempStrings = new ArrayList<String>();
			String temps[] = activity.orderNo.split("\n");
			if(temps!=null&&temps.length>0){
				for (int i = 0; i < temps.length; i++) {
					tempStrings.add(temps[i]);
				}
			}
			
			for (int i = 0; i < tempStrings.size(); i++) {
				String info = tempStrings.get(i);
				
				// each line holds two tab-separated fields
				String temps2[] = info.split("\t");
				// Lines with fewer than two fields are skipped. For example, "A1\t3" sets code 2
				// to "A1" and code 200 to "3", and any further fields are ignored.
				if(temps2.length>=2){
					for (Element element : list) {
						if(element.getType()==0){
							switch (element.getVariable()) {
							case 2:
								element.setContent(temps2[0]);
								break;
							case 200:
								element.setContent(temps2[1]);
								break;
							default:
								break;
							}
							if(element.getContent()==null){
								element.setContent("");
							}
						}
						printElement(element);
					}
				}
			}
		}
	}
}
