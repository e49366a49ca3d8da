/*
 * Keeps one static Properties table that is read from and written to Default.properties in the
 * working directory. Setters and removals change only memory until saveProperties runs, and
 * loadProperties merges file entries into whatever the table already holds.
 */
package com.quarato.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertiesController {
	private static Properties properties=new Properties();
	private static String PROPERTIES_FILE_NAME="Default.properties";
	private static String PROPERTIES_FILE_HEADER="Properties";
	public PropertiesController() {
	}
	/**
	 * Clears the table and at once overwrites the file, so saved settings are lost too.
	 */
	public static void nukeProperties(){
		properties=new Properties();
		saveProperties();
	}
	/**
	 * A missing file is silently ignored, which leaves the current table as it was.
	 */
	public static void loadProperties(){
		File inputPropertiesFile=new File(PROPERTIES_FILE_NAME);
		FileInputStream in = null;
		try{
			in=new FileInputStream(inputPropertiesFile);
			try {
				properties.load(in);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}catch(FileNotFoundException e){
			return;
		}
	}
	public static String getStringProperty(String propertyKey){
		String property=properties.getProperty(propertyKey);
		return property;
	}
	/**
	 * Only an absent key gives the default; a key stored with an empty value returns the empty
	 * string.
	 */
	public static String getStringPropertyWithDefault(String propertyKey,String defaultValue){
		String property=getStringProperty(propertyKey);
		if(property==null){
			return defaultValue;
		}
		return property;
	}
	public static void removeProperty(String propertyKey){
		properties.remove(propertyKey);
	}
	public static void setStringProperty(String propertyKey , String propertyValue){
		properties.setProperty(propertyKey, propertyValue);
	}
	public static void saveProperties(){
		File outputPropertiesFile=new File(PROPERTIES_FILE_NAME);
		try {
			outputPropertiesFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		FileOutputStream out = null;
		try {
			// Opening the stream truncates the file, so store rewrites it with the header line, a
			// timestamp comment and every current entry.
			out = new FileOutputStream(outputPropertiesFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			properties.store(out,PROPERTIES_FILE_HEADER);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
	}
}
