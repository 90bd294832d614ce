package com.lanmebex.motionbooks.service;

/**
 * Plays an article's audio along with its screen: the screen hands its own pause, resume and
 * destroy on to it.
 */
public interface ArticlePlayerController {

    void resume();

    void pause();

    void release();
}
