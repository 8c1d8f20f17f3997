package com.privaria.zuimei.order3.print;

import android.content.Context;

import com.privaria.zuimei.print.BluetoothPrinter;
import com.privaria.zuimei.print.templet.Element;
import com.privaria.zuimei.print.templet.Templet;

import java.util.List;

/**
 * The data source of a printed order note: each part of the template comes here, and a subclass
 * fills in the texts and prints them with printElement on the printer it is given.
 */
public abstract class AbsOrder3Print implements Templet.DataSource {
	protected final Context context;
	protected BluetoothPrinter printer;

	public AbsOrder3Print(Context context) {
		this.context = context;
	}

	public void setPrinter(BluetoothPrinter printer) {
		this.printer = printer;
	}

	@Override
	public void printLoop(List<Element> elements) {
	}

	@Override
	public void printRow(List<Element> elements) {
	}

	@Override
	public void printPromotion(List<Element> elements) {
	}

	@Override
	public void printDingdanbianhao(List<Element> elements) {
	}

	@Override
	public void printZhekou(List<Element> elements) {
	}

	/** Prints one element: a text, a line break, a divider or a bar code. */
	public void printElement(Element element) {
		switch (element.getType()) {
		case 0:
			printer.printText(element.getContent(), element.getX(), element.getSize(), element.getSize(), 0, element.isBold());
			break;
		case 1:
			printer.printNewLine();
			break;
		case 2:
			printer.printDivider();
			break;
		case 3:
			printer.printBarCode(element.getContent(), element.getX());
			break;
		default:
			break;
		}
	}
}
