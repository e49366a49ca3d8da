/*
 * Stand-in for SAP Java Connector 2 (com.sap.mw.jco): the repository of the SAP system that a
 * text file describes. FUNCTION, STRUCTURE and TABLE lines begin a block; IMPORT, EXPORT and
 * TABLES lines begin a parameter list of the function above them. Every other line is a field:
 * name, type, length and description, where the type is an ABAP type or the name of a
 * STRUCTURE or TABLE of the file. Blank lines and lines that begin with # are skipped.
 */
package com.sap.mw.jco;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Repository implements IRepository {
	private final String hostName;
	private final Map<String, FunctionTemplate> functions = new HashMap<String, FunctionTemplate>();
	private final Map<String, MetaData> definitions = new HashMap<String, MetaData>();

	Repository(String hostName) {
		this.hostName = hostName;
		File file = new File(hostName);
		if (!file.isFile()) {
			throw new IllegalStateException("SAP host " + hostName + " cannot be reached");
		}
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			FunctionTemplate function = null;
			MetaData list = null;
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				String[] words = line.trim().split("\\s+", 4);
				if (words[0].isEmpty() || words[0].startsWith("#")) {
					continue;
				}
				switch (words[0]) {
				case "FUNCTION":
					function = new FunctionTemplate(words[1]);
					functions.put(words[1], function);
					break;
				case "STRUCTURE":
				case "TABLE":
					list = new MetaData(words[1], words[0].equals("TABLE") ? JCO.TYPE_TABLE : JCO.TYPE_STRUCTURE);
					definitions.put(words[1], list);
					break;
				case "IMPORT":
				case "EXPORT":
				case "TABLES":
					list = new MetaData(words[0], 0);
					function.lists.put(words[0], list);
					break;
				default:
					list.fields.add(words);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("SAP host " + hostName + " cannot be read: " + e.getMessage(), e);
		}
	}

	public IFunctionTemplate getFunctionTemplate(String name) {
		FunctionTemplate function = functions.get(name);
		if (function == null) {
			throw new IllegalArgumentException("Function " + name + " not found in SAP system " + hostName);
		}
		return function;
	}

	public IMetaData getStructureDefinition(String name) {
		return definitions.get(name);
	}

	public IMetaData getTableDefinition(String name) {
		return definitions.get(name);
	}

	static class FunctionTemplate implements IFunctionTemplate {
		private final String name;
		final Map<String, MetaData> lists = new HashMap<String, MetaData>();

		FunctionTemplate(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public IMetaData getImportParameterList() {
			return lists.get("IMPORT");
		}

		public IMetaData getExportParameterList() {
			return lists.get("EXPORT");
		}

		public IMetaData getTableParameterList() {
			return lists.get("TABLES");
		}
	}

	class MetaData implements IMetaData {
		private final String name;
		private final int type;
		final List<String[]> fields = new ArrayList<String[]>();

		MetaData(String name, int type) {
			this.name = name;
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public int getFieldCount() {
			return fields.size();
		}

		public String getName(int index) {
			return fields.get(index)[0];
		}

		public int getType(int index) {
			MetaData definition = getMetaData(index);
			return definition == null ? 0 : definition.type;
		}

		public String getTypeAsString(int index) {
			return fields.get(index)[1];
		}

		public int getLength(int index) {
			return Integer.parseInt(fields.get(index)[2]);
		}

		public String getDescription(int index) {
			String[] field = fields.get(index);
			return field.length > 3 ? field[3] : "";
		}

		public MetaData getMetaData(int index) {
			return definitions.get(fields.get(index)[1]);
		}
	}
}
