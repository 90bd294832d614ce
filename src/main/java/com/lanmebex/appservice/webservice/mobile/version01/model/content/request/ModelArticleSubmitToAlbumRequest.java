/*
 * Request body pairing one album number with a set of article numbers. Validation rejects a null,
 * empty or whitespace-only album number and a null or empty set, and toString uses
 * ReflectUtil.fieldsToString.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelJsonRequestData;

import java.util.Set;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

public class ModelArticleSubmitToAlbumRequest implements ModelJsonRequestData {

    @NotBlank
    private String albumNo;
    /**
     * Because this is a Set, duplicate article numbers in the request arrive only once.
     */
    @NotEmpty
    private Set<String> articleNos;

    public String getAlbumNo() {
        return albumNo;
    }

    public void setAlbumNo(String albumNo) {
        this.albumNo = albumNo;
    }

    public Set<String> getArticleNos() {
        return articleNos;
    }

    public void setArticleNos(Set<String> articleNos) {
        this.articleNos = articleNos;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
