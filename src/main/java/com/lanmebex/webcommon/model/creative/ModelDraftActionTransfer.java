/*
 * Action registered as "transfer" that carries a start and an end value on each of two axes. All
 * four are ints that default to 0, so as primitives they are always written, even under the
 * NON_NULL rule.
 */
package com.lanmebex.webcommon.model.creative;

public class ModelDraftActionTransfer extends ModelAbstractDraftAction {

	private int startValueX;

	private int endValueX;

	private int startValueY;

	private int endValueY;

	/**
	 * Passes "transfer", the name registered in ModelDraftAction, to the superclass.
	 */
	public ModelDraftActionTransfer() {
		super("transfer");
	}

	public int getStartValueX() {
		return startValueX;
	}

	public void setStartValueX(int startValueX) {
		this.startValueX = startValueX;
	}

	public int getEndValueX() {
		return endValueX;
	}

	public void setEndValueX(int endValueX) {
		this.endValueX = endValueX;
	}

	public int getStartValueY() {
		return startValueY;
	}

	public void setStartValueY(int startValueY) {
		this.startValueY = startValueY;
	}

	public int getEndValueY() {
		return endValueY;
	}

	public void setEndValueY(int endValueY) {
		this.endValueY = endValueY;
	}

}
