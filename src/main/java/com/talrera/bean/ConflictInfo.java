package com.talrera.bean;

/**
 * Sticky EventBus event posted when the IM server reports that the account logged in elsewhere.
 */
public class ConflictInfo {

    private final boolean conflict;

    public ConflictInfo(boolean conflict) {
        this.conflict = conflict;
    }

    public boolean isConflict() {
        return conflict;
    }
}
