/*
 * Checks how AccessUtils turns underscore-separated SAP names into Java names for classes, fields,
 * table fields, row classes and accessors, comparing each fixed input with its expected text.
 */
package access;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AccessUtilsTest {

	@Test
	public void turnsSapNamesIntoJavaNames() {
		assertEquals("JCOZFlightGetListBean", AccessUtils.convertClassJavaName("Z_FLIGHT_GET_LIST"));
		assertEquals("flightDate", AccessUtils.getFieldJavaName("FLIGHT_DATE"));
		// The boolean picks the suffix: true gives InputTable, false gives OutputTable.
		assertEquals("zflightListInputTable", AccessUtils.getFieldJavaNameForTables("ZFLIGHT_LIST", true));
		assertEquals("zflightListOutputTable", AccessUtils.getFieldJavaNameForTables("ZFLIGHT_LIST", false));
		assertEquals("InnerZflightListRow", AccessUtils.getTableJavaName("ZFLIGHT_LIST"));
		assertEquals("innerZflightListRow", AccessUtils.getTableAuxiliaryJavaName("ZFLIGHT_LIST"));
		// Here true gives a get prefix and false a set prefix.
		assertEquals("getFlightDate", AccessUtils.getMethodJavaName("FLIGHT_DATE", true));
		assertEquals("setFlightDate", AccessUtils.getMethodJavaName("FLIGHT_DATE", false));
	}
}
