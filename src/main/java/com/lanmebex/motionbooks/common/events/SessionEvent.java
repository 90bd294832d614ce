/*
 * Event payload holding one account session reference in a final field, as given and possibly
 * null.
 */
package com.lanmebex.motionbooks.common.events;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;

public class SessionEvent {
    private final ModelAccountSession session;

    public SessionEvent(ModelAccountSession session) {
        this.session = session;
    }

    public ModelAccountSession getSession() {
        return session;
    }
}
