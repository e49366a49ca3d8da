/*
 * Generates proxy source for functions read from the SAP system named by the sapSystem property,
 * then checks fragments of the written file. proxyOf creates the connection pools, builds the
 * function model, writes the proxy and reads back the file whose name AccessUtils derives from the
 * function name. Expected fragments hold \r\n line ends and exact spacing, so any whitespace
 * change in the generator makes them fail.
 */
package access;

import static org.junit.Assert.assertTrue;

import com.quarato.access.Access;
import com.quarato.access.model.Function;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ProxyGeneratorTest {

	/**
	 * Pools are created on each call rather than once per class, so every test sets up its own
	 * connection before the model is read.
	 */
	private static String proxyOf(String name) throws Exception {
		Access.createConnectionPools("0", "001", "GROUP0", System.getProperty("sapSystem"), "SYN", "secret");
		Function function = new Function();
		function.setName(name);
		ProxyGenerator.writeProxy(Access.createFunctionModelFromSAP(function));
		// The path is relative, so for Z_FLIGHT_GET_DETAIL this reads JCOZFlightGetDetailBean.java
		// from the working directory, decoded with the platform default charset.
		return new String(Files.readAllBytes(new File(AccessUtils.convertClassJavaName(name) + ".java").toPath()));
	}

	@Test
	public void writesFieldsAccessorsAndRunForSimpleParameters() throws Exception {
		String proxy = proxyOf("Z_FLIGHT_GET_DETAIL");
		assertTrue(proxy.contains("public class JCOZFlightGetDetailBean\r\n"));
		assertTrue(proxy.contains("     private String airlineId = null;\r\n"));
		assertTrue(proxy.contains("public String getAirlineId()  { \r\n    return this.airlineId;\r\n"));
		// The expected setter throws when a value is longer than the field length, here 3 for
		// AIRLINE_ID.
		assertTrue(proxy.contains("public void setAirlineId(String value)  { \r\n if (value.length() > 3) throw new "
				+ "IllegalArgumentException(\"AIRLINE_ID is too long. Maximum length is 3\");\r\n"));
		// Input values are passed into the call only when they are not null.
		assertTrue(proxy.contains("     if (airlineId != null) input.setValue(airlineId, \"AIRLINE_ID\");\r\n"));
		assertTrue(proxy.contains("airlineId = (String) output.getValue(\"AIRLINE_ID\");"));
		// Date and time fields go through getDate and getTime, where other fields get a plain
		// cast.
		assertTrue(proxy.contains("flightDate = (String) getDate(output.getValue(\"FLIGHT_DATE\"));"));
		assertTrue(proxy.contains("departureTime = (String) getTime(output.getValue(\"DEPARTURE_TIME\"));"));
	}

	@Test
	public void writesARowClassAndItsMethodsForATableParameter() throws Exception {
		String proxy = proxyOf("Z_FLIGHT_GET_LIST");
		// A table parameter gets an inner row class named from the table, here ZFLIGHT_LIST to
		// InnerZflightListRow, with its rows kept in an ArrayList.
		assertTrue(proxy.contains("  private class InnerZflightListRow { \r\n           String airlineId = null;\r\n"));
		assertTrue(proxy.contains("ArrayList zflightList = new ArrayList();"));
		assertTrue(proxy.contains("public int addEmptyZflightListTableRow() { "));
		assertTrue(proxy.contains("if (parameterName.equals(\"FLIGHT_DATE\")) innerZflightListRow.flightDate = value;"));
		assertTrue(proxy.contains("if (parameterName.equals(\"FLIGHT_DATE\")) return innerZflightListRow.flightDate;"));
		assertTrue(proxy.contains("public int getZflightListTableRowCount() { \r\n	  return zflightList.size();"));
		assertTrue(proxy.contains("JCO.Table zflightListInputTable = tables.getTable(\"ZFLIGHT_LIST\");"));
		// Each list entry is appended as one input row, while output rows replace the list's
		// contents after it is cleared.
		assertTrue(proxy.contains(".get(i);\r\n       zflightListInputTable.appendRow();\r\n"));
		assertTrue(proxy.contains("     zflightList.clear();\r\n     while (zflightListOutputTable.nextRow()) { "));
		assertTrue(proxy.contains("innerZflightListRow.flightDate = (String) getDate(zflightListOutputTable.getValue(\"FLIGHT_DATE\"));"));
		assertTrue(proxy.contains("innerZflightListRow.departureTime = (String) getTime(zflightListOutputTable.getValue(\"DEPARTURE_TIME\"));"));
		assertTrue(proxy.contains("innerZflightListRow.airlineId = (String) zflightListOutputTable.getValue(\"AIRLINE_ID\");"));
	}
}
