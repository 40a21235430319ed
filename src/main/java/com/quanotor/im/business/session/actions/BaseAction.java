package com.quanotor.im.business.session.actions;

import java.io.Serializable;

/**
 * An operation that a session offers (listed by a session customization).
 */
public abstract class BaseAction implements Serializable {
}
