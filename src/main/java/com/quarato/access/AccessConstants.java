/*
 * Holds the keys under which window geometry and connection settings go through
 * PropertiesController, the documentation file extension, and the progress text that marks a
 * finished run.
 */
package com.quarato.access;

public class AccessConstants {
    public static final String WINDOW_WIDTH_KEY = "WINDOW_WIDTH_KEY";
    public static final String WINDOW_HEIGHT_KEY = "WINDOW_HEIGHT_KEY";
    public static final String WINDOW_LOCATION_X = "WINDOW_LOCATION_X";
    public static final String WINDOW_LOCATION_Y = "WINDOW_LOCATION_Y";
    
    public static final String FUNCTION_DOCUMENTATION_EXTENSION = ".txt";
    public static final String FINISHED_PROCESSING = "Finished processing";
    
    public static final String SAP_MODE = "SAP_MODE";
	public static final String SAP_CLIENT = "SAP_CLIENT";
	public static final String GROUP_NAME = "GROUP_NAME";
	public static final String HOST_NAME = "HOST_NAME";
	public static final String SYSTEM_NAME = "SYSTEM_NAME";

}
