/*
 * Describes a text cell holding content and alignment strings; its constructor passes
 * ModelCell.CELL_TYPE_TEXT to the superclass.
 */
package com.lanmebex.webcommon.model.content.colrjson;

public class ModelText extends ModelAbstractCell {

	private String align;
	private String content;

	public ModelText() {
		super(ModelCell.CELL_TYPE_TEXT);
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
