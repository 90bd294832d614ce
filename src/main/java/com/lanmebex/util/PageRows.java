/*
 * Holds one page of a paged result. It works out from the page position alone, without the rows,
 * whether another page exists.
 */
package com.lanmebex.util;

import java.io.Serializable;
import java.util.List;

/**
 * One page of rows with the page position (current page, page size, total rows).
 */
public class PageRows<T> implements Serializable {

	private List<T> rows;
	/**
	 * Pages count from 1, so page 1 covers rows 0 to pageSize minus 1.
	 */
	private int curPage = 1;
	private int pageSize;
	private int totalRows;

	public PageRows() {
	}

	public PageRows(List<T> rows, int curPage, int pageSize, int totalRows) {
		this.rows = rows;
		this.curPage = curPage;
		this.pageSize = pageSize;
		this.totalRows = totalRows;
	}

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}

	/**
	 * True while rows lie beyond this page.
	 */
	public boolean hasNext() {
		// Rows seen so far are curPage times pageSize. Page 2 of size 10 with 25 rows gives 20 <
		// 25, true; page 3 gives 30, false. A page size of 0 always gives false.
		return pageSize > 0 && curPage * pageSize < totalRows;
	}

	@Override
	public String toString() {
		return ReflectUtil.fieldsToString(this);
	}
}
