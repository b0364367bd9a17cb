/*
 * Checked exception carrying a message and an optional cause, raised when a dynamite module fails
 * to load.
 */
package com.google.android.gms.dynamite;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Class representing a checked exception for failed dynamite module loading.
 */
public class DynamiteModule$LoadingException extends Exception {
    public DynamiteModule$LoadingException(String message) {
        super(message);
    }

    public DynamiteModule$LoadingException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The marker is unused, so any value, including null, gives the same result as the
     * message-only constructor.
     */
    public DynamiteModule$LoadingException(String message, DefaultConstructorMarker marker) {
        this(message);
    }

    /**
     * Likewise ignores the marker and keeps both message and cause.
     */
    public DynamiteModule$LoadingException(String message, Throwable cause, DefaultConstructorMarker marker) {
        this(message, cause);
    }
}
