/*
 * Stand-in for SAP Java Connector 2 (com.sap.mw.jco): a parameter list, structure or table
 * and its fields.
 */
package com.sap.mw.jco;

public interface IMetaData {
	String getName();

	int getFieldCount();

	String getName(int index);

	int getType(int index);

	String getTypeAsString(int index);

	int getLength(int index);

	String getDescription(int index);

	IMetaData getMetaData(int index);
}
