package com.renrirex.ipalt4m_log;

/**
 * Returned when there is no context or no registered instance.
 */
public class LogAPIEmptyImplementation extends LogAPI {
}
