/*
 * Audio cell adding a source, a duration, provider and bucket codes, and a file id to the base
 * cell fields.
 */
package com.lanmebex.webcommon.model.content.colrjson;

public class ModelAudio extends ModelAbstractCell {

    private String src;
    /**
     * Primitive, so it defaults to 0; the code does not state a unit.
     */
    private int duration;
    private String providerCode;
    private String bucketCode;
    private String fileId;

    /**
     * Setting CELL_TYPE_AUDIO here makes getType() match, so bodyTextToListItem places this cell
     * in the audio list. The same applies when Jackson builds the object through this constructor.
     */
    public ModelAudio() {
        super(ModelCell.CELL_TYPE_AUDIO);
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getBucketCode() {
        return bucketCode;
    }

    public void setBucketCode(String bucketCode) {
        this.bucketCode = bucketCode;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
