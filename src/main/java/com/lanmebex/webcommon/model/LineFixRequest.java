/*
 * Holds an owner number, a line domain object, a content domain object and a fixLine flag; the
 * constructor sets all four and there are no setters, so they are only read afterwards.
 */
package com.lanmebex.webcommon.model;

import com.lanmebex.platform.services.service.content.ContentDomain;
import com.lanmebex.platform.services.service.line.LineDomain;

import java.io.Serializable;

public class LineFixRequest implements Serializable {

    /**
     * The false initializer is always overwritten, since the constructor is the only way to build
     * this object.
     */
    private boolean fixLine = false;
    private String ownerNo;
    private LineDomain lineDomain;
    private ContentDomain contentDomain;

    public LineFixRequest(boolean fixLine, String ownerNo, LineDomain lineDomain, ContentDomain contentDomain) {
        this.fixLine = fixLine;
        this.ownerNo = ownerNo;
        this.lineDomain = lineDomain;
        this.contentDomain = contentDomain;
    }

    public boolean isFixLine() {
        return fixLine;
    }

    public String getOwnerNo() {
        return ownerNo;
    }

    public LineDomain getLineDomain() {
        return lineDomain;
    }

    public ContentDomain getContentDomain() {
        return contentDomain;
    }
}
