/*
 * Declares no fields; its only content is being a ModelJsonRequestData.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelSettingHeadIconRequest implements ModelJsonRequestData {

}
