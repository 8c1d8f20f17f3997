package com.privaria.zuimei.func;

import android.content.Context;
import android.text.TextUtils;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.exception.DataComputeException;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A computed form value (defaultType 13): the func's default value is an arithmetic formula
 * (+ - * / and brackets) over other fields, each written as {funcId}. Every field named there
 * is a child tree; a field with no formula is a leaf whose value the subclass finds.
 */
public abstract class FuncTree {
	private static final Pattern FIELD = Pattern.compile("\\{(\\d+)\\}");

	protected Context context;
	protected Func func;
	protected int submitId;
	protected SubmitItem submitItem;
	public String result;
	private Map<String, FuncTree> children = new HashMap<String, FuncTree>();

	public FuncTree(Context context, Func func) {
		this.context = context;
		this.func = func;
	}

	public FuncTree(Context context, Func func, int submitId) throws DataComputeException {
		this(context, func);
		this.submitId = submitId;
		setTree();
		result();
	}

	private boolean isFormula() {
		return func.getDefaultType() != null && func.getDefaultType().intValue() == 13
				&& !TextUtils.isEmpty(func.getDefaultValue());
	}

	/** Builds a child for every field the formula names. */
	protected void setTree() throws DataComputeException {
		if (!isFormula()) {
			return;
		}
		Matcher m = FIELD.matcher(func.getDefaultValue());
		while (m.find()) {
			if (!children.containsKey(m.group(1))) {
				children.put(m.group(1), insert(m.group(1)));
			}
		}
	}

	/** Leaves take their own value; a formula is evaluated over its children's results. */
	protected void result() throws DataComputeException {
		if (!isFormula()) {
			setValueForNoChlidNote();
			return;
		}
		StringBuffer expr = new StringBuffer();
		Matcher m = FIELD.matcher(func.getDefaultValue());
		while (m.find()) {
			String value = children.get(m.group(1)).result;
			m.appendReplacement(expr, TextUtils.isEmpty(value) ? "0" : value.trim());
		}
		m.appendTail(expr);
		try {
			BigDecimal value = new Formula(expr.toString()).parse();
			result = value.stripTrailingZeros().toPlainString();
		} catch (RuntimeException e) {
			throw new DataComputeException(func.getName() + " " + context.getString(R.string.func_compute_fail));
		}
	}

	protected abstract void setValueForNoChlidNote();

	protected abstract FuncTree insert(String funcId) throws DataComputeException;

	/** Recursive descent over + - * / and brackets. */
	private static class Formula {
		private final String s;
		private int pos;

		Formula(String s) {
			this.s = s.replace(" ", "");
		}

		BigDecimal parse() {
			BigDecimal v = sum();
			if (pos != s.length()) {
				throw new IllegalArgumentException(s);
			}
			return v;
		}

		private BigDecimal sum() {
			BigDecimal v = product();
			while (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
				char op = s.charAt(pos++);
				v = op == '+' ? v.add(product()) : v.subtract(product());
			}
			return v;
		}

		private BigDecimal product() {
			BigDecimal v = factor();
			while (pos < s.length() && (s.charAt(pos) == '*' || s.charAt(pos) == '/')) {
				char op = s.charAt(pos++);
				v = op == '*' ? v.multiply(factor()) : v.divide(factor(), MathContext.DECIMAL64);
			}
			return v;
		}

		private BigDecimal factor() {
			if (pos < s.length() && s.charAt(pos) == '-') {
				pos++;
				return factor().negate();
			}
			if (pos < s.length() && s.charAt(pos) == '(') {
				pos++;
				BigDecimal v = sum();
				if (pos >= s.length() || s.charAt(pos++) != ')') {
					throw new IllegalArgumentException(s);
				}
				return v;
			}
			int start = pos;
			while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
				pos++;
			}
			return new BigDecimal(s.substring(start, pos));
		}
	}
}
