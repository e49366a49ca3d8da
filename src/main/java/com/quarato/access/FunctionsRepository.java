/*
 * Stores function names as lines of Functions.txt in the working directory, and writes
 * documentation files into a folder named from the time of the first write. Every member is
 * static, so the file and the chosen folder are shared by all callers.
 */
package com.quarato.access;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class FunctionsRepository {
	private static final String FUNCTION_FILE="Functions.txt";
	/**
	 * Stays null until the first documentation write or an explicit call picks a folder, and later
	 * writes reuse that folder.
	 */
	static File directory=null;
	public FunctionsRepository() {
	}
	public static void nukeRepository() {
		File file=new File(FUNCTION_FILE);
		file.delete();
	}
	public static String getContent(){
		StringBuffer content=new StringBuffer();
		try {
			FileReader fileReader = new FileReader(new File(FUNCTION_FILE));
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String readLine=new String();
			
			// Each line gets "\n" appended, so lines a and b yield "a\nb\n"; a missing file
			// returns null, not an empty string.
			while((readLine=bufferedReader.readLine())!=null){
				content.append(readLine);
				content.append("\n");
			}
		} catch (FileNotFoundException e) {
			return null;
		}catch (IOException e){
			e.printStackTrace();
		}
		return content.toString();
	}
	public static String[] getFunctionList(){
		String[] result=null;
		
		File file=new File(FUNCTION_FILE);
		try {
			FileReader fileReader = new FileReader(file);
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String functionName=bufferedReader.readLine();
			ArrayList list=new ArrayList();
			// Gives one array entry per line, blank lines included, so an empty file gives an
			// empty array.
			while(functionName!=null){
				list.add(functionName);
				functionName=bufferedReader.readLine();
			}
			
			bufferedReader.close();
			fileReader.close();
			result=new String[list.size()];
			result=(String[])list.toArray(result);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A missing or unreadable file ends the whole program instead of returning.
			System.exit(0);
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(0);
		}
		
		return result;
	}
	public static void writeContent(String content){
		try {
			// FileWriter truncates any existing file, so the content replaces the list rather than
			// adding to it.
			FileWriter fw = new FileWriter(new File(FUNCTION_FILE));
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(content);
			bw.close();
			fw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static void setOutputDirectoryBasedOnCurrentTime(){
		Calendar calendar=Calendar.getInstance();
		// MONTH counts from 0, hence the +1, and HOUR is the 12-hour value from 0 to 11; no field
		// is zero-padded, so second 5 appears as 5, not 05.
		directory=new File(calendar.get(Calendar.YEAR)+"-"
				+(calendar.get(Calendar.MONTH)+1)+"-"
				+calendar.get(Calendar.DAY_OF_MONTH)+"_"
				+calendar.get(Calendar.HOUR)+"_"
				+calendar.get(Calendar.MINUTE)+"_"
				+calendar.get(Calendar.SECOND));
	}
	public static void writeFunctionDocumentation(String fileName,String content){
		
		if(directory==null)setOutputDirectoryBasedOnCurrentTime();
		
		directory.mkdir();
		try {
			FileWriter fw = new FileWriter(new File(directory.getAbsolutePath()+"/"+fileName));
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(content);
			bw.close();
			fw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
