/*
 * Holds three small callback interfaces: a generic consumer, a String consumer and a no-argument
 * action.
 */
package com.lanmebex.motionbooks.common;

/**
 * 回调接口
 */
public class Callbacks {

    public interface Consumer<T> {
        void accept(T value);
    }

    public interface StringConsumer {
        void accept(String value);
    }

    public interface Action {
        void run();
    }

}
