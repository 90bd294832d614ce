package com.lanmebex.util;

import java.io.Serializable;

/**
 * Row window [startRowIdx, endRowIdx] over totalRows rows. Constructors clamp it through
 * calculate; setters do not.
 */
public class Rangination implements Serializable {

	/** the start row index */
	private int startRowIdx;

	/** the end row index */
	private int endRowIdx;

	/** the total row count */
	private int totalRows;

	public Rangination() {

		calculate();

	}

	/**
	 * @param totalRows
	 */
	public Rangination(int totalRows) {

		this.totalRows = totalRows;

		calculate();

	}

	/**
	 * totalRows is set to endRowIdx + 1
	 * 
	 * @param startRowIdx
	 *            start from 0
	 * @param endRowIdx
	 */
	public Rangination(int startRowIdx, int endRowIdx) {

		this.startRowIdx = startRowIdx;

		this.endRowIdx = endRowIdx;

		this.totalRows = endRowIdx + 1;

		calculate();

	}

	/**
	 * @param startRowIdx
	 *            start from 0
	 * @param endRowIdx
	 * @param totalRows
	 */
	public Rangination(int startRowIdx, int endRowIdx, int totalRows) {

		this.startRowIdx = startRowIdx;

		this.endRowIdx = endRowIdx;

		this.totalRows = totalRows;

		calculate();

	}

	public void setStartRowIdx(int startRowIdx) {
		this.startRowIdx = startRowIdx;
	}

	public void setEndRowIdx(int endRowIdx) {
		this.endRowIdx = endRowIdx;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}

	public int getStartRowIdx() {
		return startRowIdx;
	}

	public int getEndRowIdx() {
		return endRowIdx;
	}

	public int getTotalRows() {
		return totalRows;
	}

	/**
	 * For example, (5, 10, 8) is clamped to rows 5..7, giving min(8, 8) - 5 = 3. It returns 0 when
	 * start is not below totalRows.
	 */
	public int getSize() {

		return totalRows - startRowIdx > 0 ? Math.min(totalRows, endRowIdx + 1) - startRowIdx : 0;

	}

	public boolean hasNext() {

		// False once the window reaches the last row. The two-index constructor always yields
		// false.
		return totalRows > endRowIdx + 1;

	}

	/**
	 * the number of rows after endRowIdx
	 * 
	 * @return
	 */
	public int leavings() {

		return totalRows - (endRowIdx + 1);

	}

	/**
	 * Clamps the indexes into [0, totalRows - 1] and keeps endRowIdx >= startRowIdx.
	 */
	private void calculate() {

		this.totalRows = this.totalRows >= 0 ? this.totalRows : 0;

		// Start is clamped to totalRows - 1 before being raised to 0, so totalRows 0 ends with
		// start = end = 0.
		if (this.startRowIdx > this.totalRows - 1) {
			this.startRowIdx = this.totalRows - 1;
		}

		this.startRowIdx = this.startRowIdx >= 0 ? this.startRowIdx : 0;

		if (this.endRowIdx > this.totalRows - 1) {
			this.endRowIdx = this.totalRows - 1;
		}

		this.endRowIdx = this.endRowIdx >= 0 ? this.endRowIdx : 0;

		if (this.startRowIdx > this.endRowIdx) {
			this.endRowIdx = this.startRowIdx;
		}

	}

	@Override
	public String toString() {

		return ReflectUtil.fieldsToString(this);

	}

}
