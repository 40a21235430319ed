/*
 * Holds two strings, set together by the two-argument constructor or one at a time through
 * setters; the no-argument constructor leaves both null.
 */
package com.quanotor.partner.event;

public class TwoStringEvent {


    private String first;
    private String second ;

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public TwoStringEvent(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public TwoStringEvent() {

    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
