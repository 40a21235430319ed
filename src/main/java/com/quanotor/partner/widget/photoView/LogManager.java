package com.quanotor.partner.widget.photoView;

/**
 * Manages the logging interface
 */
public final class LogManager {
	
	/**
	 * Shared process-wide; setLogger replaces it for all later getLogger calls. Starts as
	 * AndroidLogger.
	 */
	private static Logger logger = new AndroidLogger();

	/**
	 * Sets the {@link Logger} instance used.
	 */
	public static void setLogger(Logger logger) {
		LogManager.logger = logger;
	}
	
	/**
	 * Gets the {@link Logger} instance used.
	 */
	public static Logger getLogger() {
		return logger;
	}
	
}
