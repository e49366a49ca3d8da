/*
 * Stand-in for SAP Java Connector 2 (com.sap.mw.jco): the metadata repository of an SAP system.
 */
package com.sap.mw.jco;

public interface IRepository {
	IFunctionTemplate getFunctionTemplate(String name);

	IMetaData getStructureDefinition(String name);

	IMetaData getTableDefinition(String name);
}
