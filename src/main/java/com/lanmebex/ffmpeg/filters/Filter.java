package com.lanmebex.ffmpeg.filters;

/**
 * Just a tag interface for filters.
 */

public interface Filter {
}
