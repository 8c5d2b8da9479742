/*
 * Kinds of content that sensitiveWordsCheck can be asked to check.
 */
package com.zeus.core.api.base;

public enum ContentType {
    TEXT, IMAGE
}
