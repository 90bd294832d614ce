/*
 * Empty abstract base that gives request model classes the ModelJsonRequestData type without
 * adding fields or behavior.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

public abstract class AbstractModelJsonRequestData implements ModelJsonRequestData {

    public AbstractModelJsonRequestData() {
    }
}
