/*
 * Itemized record in which a, u and diff feed LogItem's start, stop and duration.
 */
package com.tordavel.wdapp.models;

/**
 * Number-Data POJO
 */
public class NumberData {
    public String a;  //start
    public String a_gmt;
    public String u;  //stop
    public String u_gmt;
    public String diff;  //duration
    public String ida;
    public String idu;
}
