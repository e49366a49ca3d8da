/*
 * Reads function metadata from the SAP system named by the sapSystem property and checks the model
 * and text comment that Access builds from it. Pools are created once before all tests, and
 * document fills a Function with the given name. The last test passes a mode that is not numeric
 * and expects a NumberFormatException.
 */
package com.quarato.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarato.access.model.ComplexParameter;
import com.quarato.access.model.Function;

import org.junit.BeforeClass;
import org.junit.Test;

public class AccessTest {

	@BeforeClass
	public static void connect() {
		Access.createConnectionPools("0", "001", "GROUP0", System.getProperty("sapSystem"), "SYN", "secret");
	}

	private static Function document(String name) {
		Function function = new Function();
		function.setName(name);
		return Access.createFunctionModelFromSAP(function);
	}

	@Test
	public void documentsSimpleStructureAndTableParameters() {
		Function function = document("Z_FLIGHT_GET_DETAIL");
		assertEquals(4, function.getNumberOfSimpleParameters());
		// Simple parameters count from 0, so index 2 is the third one, FLIGHT_DATE, of type DATE
		// and length 8.
		assertEquals("FLIGHT_DATE", function.getSimpleParameter(2).getName());
		assertEquals("DATE", function.getSimpleParameter(2).getType());
		assertEquals(8, function.getSimpleParameter(2).getLength());
		// Structures and tables both count as complex parameters, with the structure ZFLIGHT_DATA
		// at 0 and the table ZRETURN at 1.
		assertEquals(2, function.getNumberOfComplexParameters());
		ComplexParameter structure = function.getComplexParameter(0);
		assertEquals("ZFLIGHT_DATA", structure.getName());
		assertEquals(6, structure.getNumberOfParameters());
		assertEquals("ZRETURN", function.getComplexParameter(1).getName());
		assertTrue(function.getComment().contains("Export Parameters\r\nStructure: ZFLIGHT_DATA\r\n"
				+ "      AIRLINE_ID CHAR(3) - Airline code\r\n"));
		assertTrue(function.getComment().contains("Table Parameters\r\nTable: ZRETURN\r\n"));
	}

	@Test
	public void namesTheStructureOfANestedField() {
		ComplexParameter table = document("Z_FLIGHT_GET_LIST").getComplexParameter(0);
		// A field whose type is a structure reports that structure's name, here ZSEATS, as its
		// type.
		assertEquals("SEATS", table.getParameter(4).getName());
		assertEquals("ZSEATS", table.getParameter(4).getType());
	}

	@Test
	public void saysWhenAParameterListIsEmptyOrMissing() {
		// The expected text covers lists without fields: import shows No parameters, tables show
		// No export parameters, and every line ends with \r\n.
		assertEquals("Function: Z_SYSTEM_PING\r\nImport Parameters\r\nNo parameters\r\nExport Parameters\r\n"
				+ "  SERVER_DATE DATE(8) - Date on the server\r\n  SERVER_TIME TIME(6) - Time on the server\r\n"
				+ "Table Parameters\r\nNo export parameters.\r\n", document("Z_SYSTEM_PING").getComment());
	}

	@Test(expected = NumberFormatException.class)
	public void refusesAModeThatIsNotANumber() {
		// Only the mode is not numeric here, so the exception comes from reading it as a number.
		Access.createConnectionPools("x", "001", "GROUP0", System.getProperty("sapSystem"), "SYN", "secret");
	}
}
