/*
 * Holds one function's name, a comment built up over calls and two parameter lists. Simple
 * parameters are unique by name, while complex ones are appended in call order with duplicates
 * allowed.
 */
package com.quarato.access.model;

import java.util.ArrayList;

public class Function {
	private String name=null;
	private String comment=new String();
	private ArrayList simpleParameters =new ArrayList();
	private ArrayList complexParameters =new ArrayList();
	
	/**
	 * The index must be below getNumberOfSimpleParameters(), otherwise ArrayList throws
	 * IndexOutOfBoundsException.
	 */
	public SimpleParameter getSimpleParameter(int i){
		return (SimpleParameter) simpleParameters.get(i);
	}
	// Parameters with an already known name are ignored.
	public void addSimpleParameter(SimpleParameter simpleParameter) {
		for(int i=0;i<simpleParameters.size();i++){
			SimpleParameter test=(SimpleParameter)simpleParameters.get(i);
			if(test.getName().equals(simpleParameter.getName())){
				return;
			}
		}
		simpleParameters.add(simpleParameter);
	}
	public int getNumberOfSimpleParameters() {
		return simpleParameters.size();
	}
	public ComplexParameter getComplexParameter(int i) {
		return (ComplexParameter)this.complexParameters.get(i);
	}
	public void addComplexParameter(ComplexParameter complexType) {
		complexParameters.add(complexType);
	}
	public int getNumberOfComplexParameters() {
		return complexParameters.size();
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	/**
	 * Each call appends the text plus CRLF, so adding "a" then "b" gives "a\r\nb\r\n"; the comment
	 * starts empty, not null.
	 */
	public void addComment(String comment) {
		String old=this.comment;
		this.comment=old+comment+"\r\n";
	}
}
