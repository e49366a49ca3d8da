/*
 * Stand-in for SAP Java Connector 2 (com.sap.mw.jco): the parameter lists of an SAP function,
 * null where the function has no such list.
 */
package com.sap.mw.jco;

public interface IFunctionTemplate {
	String getName();

	IMetaData getImportParameterList();

	IMetaData getExportParameterList();

	IMetaData getTableParameterList();
}
