/*
 * Carries a list of to-do messages. getTodoMessages and getTodoList return the same list, kept by
 * reference and not copied.
 */
package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.TodoMessage;
import java.util.List;

public class TodoEvent {
    private List<TodoMessage> todoMessages;

    public TodoEvent(List<TodoMessage> todoMessages) {
        this.todoMessages = todoMessages;
    }

    public List<TodoMessage> getTodoMessages() {
        return todoMessages;
    }

    public List<TodoMessage> getTodoList() {
        return todoMessages;
    }
}
