package com.evmeto.refreshlistview;

/**
 * The keys under which each list keeps the time of its last successful refresh.
 */
public class UpdateTimeID {
    public static final String PERSONAL_LETTER = "personal_letter";
}
