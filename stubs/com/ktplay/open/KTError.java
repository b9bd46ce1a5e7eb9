package com.ktplay.open;

/** Stand-in for KTPlay's error type. */
public class KTError {
    public int code;
    public String description;
    public String failureReason;
    public String recoverySuggestion;

    public KTError(int code, String description, String failureReason, String recoverySuggestion) {
        this.code = code;
        this.description = description;
        this.failureReason = failureReason;
        this.recoverySuggestion = recoverySuggestion;
    }
}
