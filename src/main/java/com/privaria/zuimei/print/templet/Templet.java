/*
 * Abstract print template whose subclass `build` fills `elements` during construction, after the
 * printer's width has been read into `deviceWidth`. A `DataSource` must be set before printing;
 * `print` and `printOrder3` pass each element's children to it, chosen by the `loop` flag or by
 * `pType`. Each print ends with a new line and a two-second pause. `printElement` maps an element
 * type onto one printer call.
 */
package com.privaria.zuimei.print.templet;

import android.util.Log;

import com.privaria.zuimei.print.BluetoothPrinter;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 打印模板
 */

abstract public class Templet<S> {

	private static final String TAG = "Templet";
	
	/** 打印机 */
	protected BluetoothPrinter printer;
	protected final Collection<Element> elements = new LinkedList<Element>();
	protected float deviceWidth = 100; // 可打印宽度
	protected DataSource dataSource;

	/**
	 * @param printer 打印机
	 * @param source 模板的数据源
	 */
	public Templet(final BluetoothPrinter printer, final S source) throws Exception {
		this.printer = printer;
		// The printer width replaces the default of 100 before `build` runs, so `build` can use
		// it; subclass field initializers have not run yet at that point.
		deviceWidth = printer.getDeviceWidth();
		
		this.build(source);
	}

	/**
	 * 获取模板的元素集合
	 */
	public Collection<Element> getElements() {
		return this.elements;
	}

	/**
	 * 设置打印数据源
	 */
	public void setDataSource(DataSource ds) {
		this.dataSource = ds;
	}
	/**
	 * 模板内容是否为空
	 */
	public boolean isEmpty() {
		return this.elements.isEmpty();
	}
	// 元素类型 1：换行
	public void addNewLine(Collection<Element> elements) {
		// Type 1 matches the new-line case in `printElement`; the element goes into the given
		// collection, which need not be `elements`.
		final Element e = new Element(1, 0);
		elements.add(e);
	}

	// 元素类型 2：分割线
	public void addDivider(Collection<Element> elements) {
		final Element e = new Element(2, 0);
		elements.add(e);
	}

	// 元素类型 3：条形码
	public void addBarcode(String text) {
		// `printElement` later passes this element's `x` as the bar code height.
		final Element e = new Element(3, 0);
		e.content = text;
		elements.add(e);
	}

	public void print() {
		Log.i(TAG, "print");
		for (final Element e : elements) {
			if (e.loop) {
				// A missing `setDataSource` call throws a NullPointerException here.
				dataSource.printLoop(e.children);
			} else {
				dataSource.printRow(e.children);
			}
		}
		this.printer.printNewLine();

        try {
        	// Blocks the calling thread; an interrupt ends the wait early and is ignored.
        	TimeUnit.SECONDS.sleep(2);  // 延时，等打印完成再断开
        } catch (final InterruptedException e) {}

	}
	public void printOrder3() {
		Log.i(TAG, "print");
		for (final Element e : elements) {
			// `pType` 0 to 4 picks the handler; any other value is skipped.
			if (e.pType== 1) {
				dataSource.printLoop(e.children);
			} else if(e.pType== 0){
				dataSource.printRow(e.children);
			}else if(e.pType== 2){
				dataSource.printPromotion(e.children);
			}
			else if(e.pType== 3){
				dataSource.printZhekou(e.children);
			}
			else if(e.pType== 4){
				dataSource.printDingdanbianhao(e.children);
			}
		}
		printer.printNewLine();
        try {
        	TimeUnit.SECONDS.sleep(2);  // 延时，等打印完成再断开
        } catch (final InterruptedException e) {}

	}
	/**
	 * 根据模板内容开始构造元素集合
	 * 
	 * @param source 模板的数据源
	 */
	abstract protected void build(S source) throws Exception;

	public interface DataSource {
		
		void printLoop(List<Element> elements);

		void printRow(List<Element> elements);
		void printPromotion(List<Element> elements);
		void printDingdanbianhao(List<Element> elements);
		void printZhekou(List<Element> elements);
	}
	public void printElement(Element element) {
		switch (element.getType()) {
		case 0: // 普通文字
			// `x` goes in as characters per line, `size` as both paddings, and the bold flag as
			// the centering flag.
			printer.printText(element.getContent(), element.getX(), element.getSize(), element.getSize(), 0, element.isBold());
			break;
		case 1: { // 换行
			printer.printNewLine();
		}
			break;
		case 2: { // 分割线
			printer.printDivider();
		}
			break;
		case 3: { // 条形码
			printer.printBarCode(element.getContent(), element.getX());
		}
			break;
		default:
			break;
		}
	}
}
