/*
 * Contract for a profile seen in an interaction: a read-only user number, a settable date, and an
 * int value whose setter also returns an int.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import java.io.Serializable;
import java.util.Date;

public interface ModelIProfileInInteract extends Serializable {
    Date getInteractDate();

    void setInteractDate(Date interactDate);

    String getUserNo();

    int getInteractValue();

    int setInteractValue(int interactValue);
}
