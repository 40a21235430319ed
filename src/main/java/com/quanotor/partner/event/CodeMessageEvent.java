/*
 * Carries an integer code and a message string; the only constructor requires both, and setters
 * can replace either later.
 */
package com.quanotor.partner.event;

public class CodeMessageEvent {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public CodeMessageEvent(int code, String message) {

        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
