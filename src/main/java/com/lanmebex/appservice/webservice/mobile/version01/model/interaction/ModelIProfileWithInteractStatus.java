package com.lanmebex.appservice.webservice.mobile.version01.model.interaction;

import java.io.Serializable;

/**
 * 用户资料交互状态接口。
 *
 */
public interface ModelIProfileWithInteractStatus extends Serializable {
    
    /**
     * @return the userNo
     */
    public String getUserNo() ;

    /**
     * @return the complained
     */
    public boolean isComplained();

    /**
     * @param complained the complained to set
     */
    public void setComplained(boolean complained);
}
