/*
 * Declares a circle's two publishing flags, general and moboo, as read-write booleans keyed by a
 * read-only circle identifier.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social;

import java.io.Serializable;

public interface ModelICircleWithContentPrivilege extends Serializable {

    String getCircleNo();

    boolean isAllowPublishGeneral();

    void setAllowPublishGeneral(boolean allowPublishGeneral);

    boolean isAllowPublishMoboo();

    void setAllowPublishMoboo(boolean allowPublishMoboo);

}
