/*
 * Mutable holder that records a parameter's name, length, description and type through setters and
 * returns them through getters.
 */
package com.quarato.access.model;

public class SimpleParameter {
	private String name=null;
	/**
	 * Stays 0 until setLength is called, while each String field stays null until its setter runs.
	 */
	private int length=0;
	private String description=null;
	private String type=null;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
