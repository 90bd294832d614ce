/*
 * Mutable pair of ints in which the constructor parameters and both setters are marked @ViewState.
 * The setters let a holder change either value after the event is created.
 */
package com.lanmebex.motionbooks.common.events;

import com.lanmebex.model.state.ViewState;

public class PairIntEvent {
    private int first;
    private int second;

    public PairIntEvent(@ViewState int first, @ViewState int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(@ViewState int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(@ViewState int second) {
        this.second = second;
    }
}
