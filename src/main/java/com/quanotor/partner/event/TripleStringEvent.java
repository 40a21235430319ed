/*
 * Holds three strings set together by the constructor, each with its own getter and setter.
 */
package com.quanotor.partner.event;

public class TripleStringEvent {

    /**
     * Public, so first can be read or changed directly as well as through its accessors; second
     * and third are reachable only through theirs.
     */
    public String first;

    private String second;
    private String third;

    public TripleStringEvent(String first, String second, String third){
        this.first=first;
        this.second=second;
        this.third=third;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }
}
