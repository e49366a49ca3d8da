/*
 * Checks how FunctionsRepository stores its list of function names as text and how it writes
 * documentation files; both tests use its static methods and its static directory.
 */
package com.quarato.access;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FunctionsRepositoryTest {

	@Test
	public void keepsTheListOneFunctionALine() {
		FunctionsRepository.writeContent("Z_ONE\n\n# Z_TWO\nZ_THREE");
		// writeContent adds a final newline, and getFunctionList keeps blank and # lines as
		// entries.
		assertEquals("Z_ONE\n\n# Z_TWO\nZ_THREE\n", FunctionsRepository.getContent());
		assertArrayEquals(new String[] {"Z_ONE", "", "# Z_TWO", "Z_THREE"}, FunctionsRepository.getFunctionList());
		FunctionsRepository.nukeRepository();
		assertNull(FunctionsRepository.getContent());
	}

	@Test
	public void writesDocumentationIntoAFolderNamedAfterTheTime() throws Exception {
		FunctionsRepository.setOutputDirectoryBasedOnCurrentTime();
		FunctionsRepository.writeFunctionDocumentation("Z_ONE.txt", "Function: Z_ONE\r\n");
		File written = new File(FunctionsRepository.directory, "Z_ONE.txt");
		assertEquals("Function: Z_ONE\r\n", new String(Files.readAllBytes(written.toPath())));
		// The folder name is the current time as year-month-day_hour_minute_second, with one or
		// two digits for every part but the year.
		assertEquals(true, written.getParentFile().getName().matches("\\d{4}-\\d{1,2}-\\d{1,2}_\\d{1,2}_\\d{1,2}_\\d{1,2}"));
	}
}
