/*
 * Fieldless serializable notification whose fixed serialVersionUID keeps its serialized form
 * stable.
 */
package com.quanotor.partner.event;

import java.io.Serializable;

/**
 * 处理审查通知
 */
public class ProcessExamineEvent implements Serializable {
    private static final long serialVersionUID = 3574123357148476257L;
}
