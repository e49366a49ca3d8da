package com.quarato.access;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quarato.util.PropertiesController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs the window as a user would; needs a display (xvfb-run where there is none). */
public class AccessMainFormTest {

	private AccessMainForm form;

	@Before
	public void startWithoutSavedFiles() throws Exception {
		// Clears stored properties, the saved file and the function list so every test starts from
		// the built-in defaults.
		PropertiesController.nukeProperties();
		new File("Default.properties").delete();
		FunctionsRepository.nukeRepository();
		form = start();
	}

	@After
	public void closeWindows() {
		// Also disposes dialogs a failed test left open, so none reach the next test.
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
	}

	@Test
	public void startsOnTheConnectionPanelWithTheDefaults() {
		// The manager panel holds exactly one of the two panels at a time.
		assertSame(form.inputPanel, form.managerPanel.getComponent(0));
		assertEquals(Arrays.asList("0", "001", "GROUP0", "server.abc.def.com", "SYN"), Arrays.asList(form.sapMode.getText(),
				form.sapClient.getText(), form.groupName.getText(), form.hostName.getText(), form.systemName.getText()));
		assertEquals("# Enter SAP function names one in each line...", form.functionNames.getText());
	}

	@Test
	public void panelSelectionSwapsThePanels() throws Exception {
		// invokeAndWait returns only after the menu listener has run on the event thread.
		SwingUtilities.invokeAndWait(() -> form.getJMenuBar().getMenu(0).getItem(1).doClick());
		assertSame(form.mainPanel, form.managerPanel.getComponent(0));
		assertEquals(1, form.managerPanel.getComponentCount());
		SwingUtilities.invokeAndWait(() -> form.getJMenuBar().getMenu(0).getItem(0).doClick());
		assertSame(form.inputPanel, form.managerPanel.getComponent(0));
	}

	@Test
	public void okKeepsTheSettingsAndExitSavesThemForTheNextStart() throws Exception {
		// OK stores the fields as properties; the password is kept only in the form.
		connect("7", "/no/such/host");
		assertEquals("/no/such/host", PropertiesController.getStringProperty(AccessConstants.HOST_NAME));
		assertArrayEquals("secret".toCharArray(), form.currentPassword);
		form.functionNames.setText("Z_FLIGHT_GET_LIST\n# later");
		Rectangle moved = new Rectangle(20, 30, 640, 480);
		Thread.sleep(500); // the window settles on the screen before it is moved
		SwingUtilities.invokeAndWait(() -> form.setBounds(moved));
		form.saveContext();

		File properties = new File("Default.properties");
		byte[] saved = Files.readAllBytes(properties.toPath());
		assertTrue(new String(saved).contains("SAP_MODE=7"));
		// saveContext writes Default.properties without the password.
		assertFalse(new String(saved).contains("secret"));
		closeWindows();
		PropertiesController.nukeProperties(); // a new start has nothing in memory
		// The saved bytes are written back so the restart reads exactly what saveContext wrote,
		// whatever closing the window did.
		Files.write(properties.toPath(), saved);
		form = start();
		assertEquals("/no/such/host", form.hostName.getText());
		// Polls up to 2 seconds because the restored bounds may be applied after the constructor
		// returns.
		for (long end = System.currentTimeMillis() + 2000; !moved.equals(form.getBounds()) && System.currentTimeMillis() < end;) {
			Thread.sleep(50); // the window settles on the screen
		}
		assertEquals(moved, form.getBounds());
		// The restored list has a trailing newline after every line.
		assertEquals("Z_FLIGHT_GET_LIST\n# later\n", form.functionNames.getText());
		// The password is never restored; a new start has to be given it again.
		assertNull(form.currentPassword);
	}

	@Test
	public void documentsTheListedFunctionsAndWritesTheirProxies() throws Exception {
		// Old proxies are deleted so the reads below see only files this run wrote.
		new File("JCOZFlightGetDetailBean.java").delete();
		new File("JCOZFlightGetListBean.java").delete();
		connect("0", System.getProperty("sapSystem"));
		// Comment and blank lines stay in the stored list but give no documentation; only the two
		// real names get .txt files.
		form.functionNames.setText("Z_FLIGHT_GET_DETAIL\n# Z_SYSTEM_PING\n\nZ_FLIGHT_GET_LIST");
		assertEquals("Information: Finished processing.", clickAndAnswer(form.generationButton));

		assertEquals("Z_FLIGHT_GET_DETAIL\n# Z_SYSTEM_PING\n\nZ_FLIGHT_GET_LIST\n", FunctionsRepository.getContent());
		String[] written = FunctionsRepository.directory.list();
		Arrays.sort(written);
		assertEquals(Arrays.asList("Z_FLIGHT_GET_DETAIL.txt", "Z_FLIGHT_GET_LIST.txt"), Arrays.asList(written));
		String documentation = read(new File(FunctionsRepository.directory, "Z_FLIGHT_GET_DETAIL.txt"));
		assertTrue(documentation, documentation.startsWith("Function: Z_FLIGHT_GET_DETAIL\r\nImport Parameters\r\n"
				+ "  AIRLINE_ID CHAR(3) - Airline code\r\n"));
		assertTrue(documentation, documentation.contains("Table Parameters\r\nTable: ZRETURN\r\n      TYPE CHAR(1)"));
		assertTrue(read(new File("JCOZFlightGetDetailBean.java")).contains("getFunctionTemplate(\"Z_FLIGHT_GET_DETAIL\")"));
		assertTrue(read(new File("JCOZFlightGetListBean.java")).contains("public int getZflightListTableRowCount()"));
	}

	@Test
	public void reportsAMissingPasswordAndAnUnknownFunction() throws Exception {
		// Messages are compared verbatim, so any change to their wording must be made here too.
		assertEquals("Information: You have to set the password first. Access the connection painal.",
				clickAndAnswer(form.generationButton));
		connect("0", System.getProperty("sapSystem"));
		form.functionNames.setText("Z_NO_SUCH_FUNCTION");
		String answer = clickAndAnswer(form.generationButton);
		// startsWith, because more of the exception text follows the function name.
		assertTrue(answer, answer.startsWith("An exception has ocurred.: Function Z_NO_SUCH_FUNCTION not found"));
	}

	@Test
	public void aRunningJobRefusesASecondStartAndStopsOnCancel() throws Exception {
		connect("0", System.getProperty("sapSystem"));
		StringBuilder list = new StringBuilder();
		// Forty comment lines go ahead of the one real name, so the job is still running when the
		// second click and the cancel arrive.
		for (int i = 0; i < 40; i++) {
			list.append("# comment ").append(i).append('\n');
		}
		form.functionNames.setText(list + "Z_SYSTEM_PING");
		SwingUtilities.invokeAndWait(() -> form.generationButton.doClick());
		assertTrue(clickAndAnswer(form.generationButton).startsWith("Information: There is a documentation process running."));
		JButton cancel = null;
		// Waits up to 10 seconds for a second window and takes its first button as cancel.
		for (long end = System.currentTimeMillis() + 10000; cancel == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && window != form && cancel == null) {
					cancel = (JButton) find(window, JButton.class);
				}
			}
		}
		final JButton button = cancel;
		SwingUtilities.invokeAndWait(() -> button.doClick());
		assertEquals("Information: Cancel requested.", answer());
		// Cancelled before the only real function, so no documentation file is written.
		assertFalse(new File(FunctionsRepository.directory, "Z_SYSTEM_PING.txt").exists());
	}

	private static AccessMainForm start() throws Exception {
		// The form is built on the event thread; the array carries it out of the lambda.
		final AccessMainForm[] started = new AccessMainForm[1];
		SwingUtilities.invokeAndWait(() -> started[0] = new AccessMainForm());
		return started[0];
	}

	private void connect(String mode, String host) throws Exception {
		form.sapMode.setText(mode);
		form.hostName.setText(host);
		form.password.setText("secret");
		SwingUtilities.invokeAndWait(() -> form.updateButton.doClick());
	}

	/** Clicks the button and answers the message dialog that follows: "title: message". */
	private static String clickAndAnswer(JButton button) throws Exception {
		// invokeLater, not invokeAndWait: doClick blocks inside the modal dialog until it closes,
		// so waiting here would never return.
		SwingUtilities.invokeLater(() -> button.doClick());
		return answer();
	}

	private static String answer() throws Exception {
		// Polls up to 10 seconds; only dialogs with a String message count, and disposing one lets
		// the pending click return.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			for (Window window : Window.getWindows()) {
				JOptionPane pane = (JOptionPane) find(window, JOptionPane.class);
				if (window.isShowing() && pane != null && pane.getMessage() instanceof String) {
					window.dispose();
					return ((JDialog) window).getTitle() + ": " + pane.getMessage();
				}
			}
		}
		throw new AssertionError("no message dialog");
	}

	/**
	 * Depth-first; gives the first component of the type, or null.
	 */
	private static Component find(Container container, Class<?> type) {
		for (Component component : container.getComponents()) {
			Component found = type.isInstance(component) ? component
					: component instanceof Container ? find((Container) component, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}
}
