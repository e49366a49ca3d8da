/*
 * Builds a text and object description of a remote function's parameters through the JCo library.
 * createConnectionPools registers three client pools that share one set of settings and differ
 * only in language. createFunctionModelFromSAP then reads the function's metadata through a
 * repository on the English pool, so the pools must exist first. It passes each parameter list to
 * documentFunctionParameters, which hands table and structure fields to documentComplexParameter.
 * Every step appends lines to the same Function model, which is changed in place and returned, so
 * the comment lines come out in call order.
 */
package com.quarato.access;

import com.quarato.access.model.ComplexParameter;
import com.quarato.access.model.Function;
import com.quarato.access.model.SimpleParameter;
import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.IMetaData;
import com.sap.mw.jco.IRepository;
import com.sap.mw.jco.JCO;

/**
 * This class interfaces with SAP to document functions and their data type definitions.
 * 
 * Creates 3 connection pools for retrieval of data in different languages.
 * Reads function documentation data.
 * 
 */
public class Access {

	/**
	 * Registry keys for the pools and the repository; createFunctionModelFromSAP finds the English
	 * pool only by the ENGLISH_POOL name given to addClientPool.
	 */
	private static String POOL_MANAGER = "PoolManager";
	private static String ENGLISH_POOL = "EnglishPool";
	private static String FRENCH_POOL = "FrenchPool";
	private static String JAPANESE_POOL = "JapanesePool";
	private static String REPOSITORY = "Repository";
	

	
	/**
	 * Pools are added only when getPool finds nothing under POOL_MANAGER. The three calls differ
	 * only in pool name and language code, and each parses sapMode with Integer.parseInt, so a
	 * non-numeric value throws NumberFormatException before any pool is added.
	 */
	public static void createConnectionPools(String sapMode, String sapClient, String groupName, String hostName, String systemName, String password) {
		JCO.Pool manager = JCO.getClientPoolManager().getPool(Access.POOL_MANAGER);
		if (manager == null) {
			JCO.addClientPool(ENGLISH_POOL, 
					Integer.parseInt(sapMode),
					sapClient,
					groupName,
					password,
					"en",
					hostName,
					systemName,
					groupName);
			JCO.addClientPool(FRENCH_POOL, 
					Integer.parseInt(sapMode),
					sapClient,
					groupName,
					password,
					"fr",
					hostName,
					systemName,
					groupName);
			JCO.addClientPool(JAPANESE_POOL, 
					Integer.parseInt(sapMode),
					sapClient,
					groupName,
					password,
					"ja",
					hostName,
					systemName,
					groupName);
		} 
	}

	
	/**
	 * Only called for fields whose type is TABLE or STRUCTURE. Records the field's name and kind,
	 * fetches its definition, and adds one SimpleParameter per member before adding the whole
	 * entry to model.
	 */
	private static Function documentComplexParameter(IRepository repository,
			IMetaData parms, int i, Function model) {
		IMetaData dataStructure = parms.getMetaData(i);
		ComplexParameter complexParameter = new ComplexParameter();
		String parameterName = dataStructure.getName();
		complexParameter.setName(parameterName);
		/******************************************************************/
		/*                   COMPLEX PARAMETER TYPE                      */
		/******************************************************************/
		if (parms.getType(i) == JCO.TYPE_TABLE) {
			model.addComment("Table: " + parameterName);
			complexParameter.setType(ComplexParameter.TABLE_TYPE);
		}
		else if (parms.getType(i) == JCO.TYPE_STRUCTURE) {
			model.addComment("Structure: " + parameterName);
			complexParameter.setType(ComplexParameter.STRUCTURE_TYPE);
		}


		/******************************************************************/
		/*                DOCUMENTATION OF DATA STRUCTURES               */
		/******************************************************************/
		IMetaData propertyMetaData = null;
		// The definition is looked up by the name of the field's own metadata, not by the field
		// name in parms. Any type other than STRUCTURE takes the table definition.
		if (parms.getType(i) == JCO.TYPE_STRUCTURE) {
			/*************************************************************/
			/*                    DATA STRUCTURE                        */
			/*************************************************************/
			propertyMetaData =
				repository.getStructureDefinition(parameterName);
		} else {
			/*************************************************************/
			/*                       DATA TABLE                         */
			/*************************************************************/

			propertyMetaData =
			    repository.getTableDefinition(parameterName);
		}

		// Members that are themselves tables or structures are recorded under their type's
		// metadata name and are not expanded further.
		for (int j = 0; j < propertyMetaData.getFieldCount(); j++) {
			String typeAsString = null;
			if ((propertyMetaData.getType(j) == JCO.TYPE_TABLE) ||
				(propertyMetaData.getType(j) == JCO.TYPE_STRUCTURE)) {
				typeAsString = propertyMetaData.getMetaData(j).getName();
			} else {
				typeAsString = propertyMetaData.getTypeAsString(j);
			}
			// Member lines are indented six spaces, e.g. a member ID of type CHAR, length 10,
			// description Key gives '      ID CHAR(10) - Key'.
			model.addComment( "      " + propertyMetaData.getName(j) + " " +
							typeAsString + "(" +
						    propertyMetaData.getLength(j) + ") - " +
				            propertyMetaData.getDescription(j));

			SimpleParameter simpleParameter = new SimpleParameter();
			simpleParameter.setName( propertyMetaData.getName(j));
			simpleParameter.setLength(propertyMetaData.getLength(j));
			simpleParameter.setDescription(propertyMetaData.getDescription(j));
			simpleParameter.setType(typeAsString);
			complexParameter.addParameter(simpleParameter);
		}
		
		model.addComplexParameter(complexParameter);
		return model;
	}


	/********************************************************************/
	/*                      FUNCTION DOCUMENTATION                      */
	/********************************************************************/
	private static Function documentFunctionParameters(IRepository repository,
			IMetaData parms, Function model) {
		// A null list adds 'No export parameters.' and an empty one adds 'No parameters'. Both
		// return before the loop.
		if (parms == null) {
			model.addComment("No export parameters.");
			return model;
		}
		if (parms.getFieldCount() == 0) {
			model.addComment("No parameters");
			return model;
		}
		// Scalar fields get a two-space line such as '  ID CHAR(10) - Key'. Tables and structures
		// append their own header and member lines at this point, so the output follows field
		// order.
		for (int i = 0; i < parms.getFieldCount(); i++) {
			if ((parms.getType(i) != JCO.TYPE_TABLE) &&
			    (parms.getType(i) != JCO.TYPE_STRUCTURE)) {
				model.addComment( "  " + parms.getName(i) + " " +
				                parms.getTypeAsString(i) + "(" +
								parms.getLength(i) + ") - " +
								parms.getDescription(i));
				SimpleParameter simpleParameter = new SimpleParameter();
				simpleParameter.setName(parms.getName(i));
				simpleParameter.setLength(parms.getLength(i));
				simpleParameter.setDescription(parms.getDescription(i));
				simpleParameter.setType(parms.getTypeAsString(i));
				model.addSimpleParameter(simpleParameter);
			} else {
				model = documentComplexParameter(repository,parms, i, model);
			}
		}
		return model;
	}


	/**
	 * The model's name must already be set. A new repository over ENGLISH_POOL is created on each
	 * call. Lines run: header, 'Import Parameters', 'Export Parameters', 'Table Parameters', each
	 * followed by its list.
	 */
	public static Function createFunctionModelFromSAP(Function model) {

		IRepository repository = JCO.createRepository(REPOSITORY,ENGLISH_POOL);

		/*
		 *  FUNCTION HEADER
		 */
		IFunctionTemplate functionTemplate = repository.getFunctionTemplate(model.getName());
		model.addComment("Function: " + functionTemplate.getName());

		/*
		 * FUNCTION IMPORT PARAMETERS
		 */
		model.addComment("Import Parameters");
		IMetaData parms = functionTemplate.getImportParameterList();
		model = documentFunctionParameters(repository, parms, model);

		/*
		 * FUNCTION EXPORT PARAMETERS
		 */
		parms = functionTemplate.getExportParameterList();
		model.addComment("Export Parameters");
		model = documentFunctionParameters(repository, parms, model);

		/*
		 * FUNCTION TABLES
		 */
		model.addComment("Table Parameters");
		parms = functionTemplate.getTableParameterList();
		model = documentFunctionParameters(repository, parms, model);
		
		return model;
	}

}
