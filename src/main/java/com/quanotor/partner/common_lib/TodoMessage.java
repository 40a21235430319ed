/*
 * A serializable wrapper pairing a MessageTodoAttachment with a boxed Long creation date that may
 * be null; both are read-only here.
 */
package com.quanotor.partner.common_lib;

import com.quanotor.im.extension.MessageTodoAttachment;
import java.io.Serializable;

public class TodoMessage implements Serializable {
    private MessageTodoAttachment attachment;
    private Long createDate;

    public MessageTodoAttachment getAttachment() {
        return attachment;
    }

    public Long getCreateDate() {
        return createDate;
    }
}
