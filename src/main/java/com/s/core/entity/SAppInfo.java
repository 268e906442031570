package com.s.core.entity;

/**
 * The game as the SDK server knows it.
 */
public final class SAppInfo {
    /**
     * Taken from the config's "short_name"; it is the path segment in every request URL.
     */
    public String shortName;
}
