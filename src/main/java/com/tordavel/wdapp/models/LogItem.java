/*
 * Row model for a log list, where each item is a number header (NUMBER), an empty placeholder
 * (EMPTY) or a timed entry (LOG) built from one NumberData record. Fields are set only by the
 * constructors and read through getters, and text fields a constructor doesn't fill stay empty
 * strings.
 */
package com.tordavel.wdapp.models;

public class LogItem {

    public enum Type {
        NUMBER, EMPTY, LOG
    }

    private String start = "", stop = "", duration = "";
    private boolean expired;
    private Type type = Type.LOG;

    /**
     * Placeholder row: every text field stays "" and the type is EMPTY.
     */
    public LogItem(boolean marginLayout) {
        this.type = Type.EMPTY;
    }

    /**
     * Copies start, stop and duration from a, u and diff, and type stays at its LOG default.
     */
    public LogItem(NumberData data) {
        this.start = data.a;
        this.stop = data.u;
        this.duration = data.diff;
    }

    public LogItem(String number) {
        this.type = Type.NUMBER;
        this.start = number;
    }

    public LogItem(String number, boolean expired) {
        this.type = Type.NUMBER;
        this.expired = expired;
        this.start = number;
    }

    /* Getters */
    public String getStart() {
        return start;
    }

    public String getStop() {
        return stop;
    }

    public String getDuration() {
        return duration;
    }

    public Type getType() {
        return type;
    }

    public boolean isExpired() {
        return expired;
    }

}
