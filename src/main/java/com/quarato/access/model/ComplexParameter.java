/*
 * Holds a named table or structure parameter and its SimpleParameter fields in the order they were
 * added; the type starts as TABLE_TYPE.
 */
package com.quarato.access.model;

import java.util.ArrayList;

public class ComplexParameter {
	public static final int TABLE_TYPE=1;
	public static final int STRUCTURE_TYPE=2;
	private String name=null;
	private int type=TABLE_TYPE;
	private ArrayList parameters =new ArrayList();

	/**
	 * The index counts from 0 in add order; outside 0 to getNumberOfParameters()-1 the list throws
	 * IndexOutOfBoundsException.
	 */
	public SimpleParameter getParameter(int i) {
		return (SimpleParameter) parameters.get(i);
	}
	public void addParameter(SimpleParameter simpleParameter) {
		parameters.add(simpleParameter);
	}
	public int getNumberOfParameters() {
		return parameters.size();
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setType(int type) {
		this.type = type;
	}
}
