/*
 * A video cell that holds only a file id, tagged ModelCell.CELL_TYPE_VIDEO.
 */
package com.lanmebex.webcommon.model.content.colrjson;

public class ModelVideo extends ModelAbstractCell {

	private String fileId;

	public ModelVideo() {
		super(ModelCell.CELL_TYPE_VIDEO);
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
}
