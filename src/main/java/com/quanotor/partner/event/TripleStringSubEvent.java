package com.quanotor.partner.event;

import com.quanotor.partner.event.base.PointEvent;

/**
 * A subclass of PointEvent that adds no members of its own.
 */
public class TripleStringSubEvent extends PointEvent{
}
