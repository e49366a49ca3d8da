/*
 * Swing window that collects connection settings and a list of function names, then documents each
 * function on a background thread. The constructor restores field values and window geometry from
 * PropertiesController and shows the connection panel. Menu actions swap that panel with the
 * execution panel inside managerPanel. The Ok button stores the settings and keeps the password in
 * memory, and generation requires it. The generate button starts a worker thread and a Swing
 * timer. They share the progress, currentTask, lengthOfTask, exception, stopTask and running
 * fields: the worker writes progress and the timer polls it to update or close the progress
 * monitor.
 */
package com.quarato.access;

import access.ProxyGenerator;

import com.quarato.access.model.Function;
import com.quarato.util.PropertiesController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ProgressMonitor;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;

public class AccessMainForm extends JFrame {

    /**
     * One name per line. Lines starting with '#' are highlighted as the worker passes them but not
     * documented. The initial text is replaced when FunctionsRepository.getContent returns
     * non-null.
     */
    JTextArea functionNames = new JTextArea(
        "# Enter SAP function names one in each line...", 30, 40);
    JPanel managerPanel = new JPanel();
    JPanel mainPanel = new JPanel();
    JPanel inputPanel = new JPanel();

    JTextField sapMode = new JTextField();
    JTextField sapClient = new JTextField();
    JTextField groupName = new JTextField();
    JTextField hostName = new JTextField();
    JTextField systemName = new JTextField();
    /**
     * Set only by the Ok button; while it is null, generation is refused.
     */
    char[] currentPassword = null;

    JButton updateButton = new JButton("Ok");
    JPasswordField password = new JPasswordField(10);

    JButton generationButton = new JButton("Document functions");
    
    String[] functions = new String [0];
    
    /**
     * Set after the first run creates the pools. Later runs reuse them, so connection fields
     * edited afterwards have no effect within this session.
     */
    boolean connectionPoolAlreadyCreated = false;

    public static final int QUARTER_OF_SECOND = 250;

    private final JFrame thisComponent = this;
    
    /**
     * Shared run state: the worker writes progress, currentTask, lengthOfTask and exception, and
     * the timer reads them. The timer sets stopTask and clears running when it finishes, and
     * running blocks a second start.
     */
    Timer timer;
    ProgressMonitor progressMonitor;
    String progress = new String();
    String exception = null;
    boolean stopTask = false;
    int lengthOfTask = 100;
    int currentTask = 0;
	boolean running = false;

	private static final long serialVersionUID = 1L;

    AccessMainForm() {

        // create GUI components
        PropertiesController.loadProperties();
        
        // Closing the window saves geometry and the function list before exiting.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
            	saveContext();
                System.exit(1);
            }
        });

        String content = FunctionsRepository.getContent();
        if (content != null) functionNames.setText(content);
        JScrollPane inputScrollPane =
            new JScrollPane(functionNames, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(inputScrollPane, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(generationButton);
        mainPanel.add(buttonPanel ,BorderLayout.EAST);
        generationButton.addActionListener(new GenerateCommandAction());

        managerPanel.add(inputPanel);
        this.setContentPane(managerPanel);
        // Seven rows of two cells fit exactly six label and field pairs plus an empty label beside
        // the Ok button.
        inputPanel.setLayout(new GridLayout(7,2));
        sapMode.setText(PropertiesController.getStringPropertyWithDefault(AccessConstants.SAP_MODE, "0"));
        sapClient.setText(PropertiesController.getStringPropertyWithDefault(AccessConstants.SAP_CLIENT, "001"));
        groupName.setText(PropertiesController.getStringPropertyWithDefault(AccessConstants.GROUP_NAME, "GROUP0"));
        hostName.setText(PropertiesController.getStringPropertyWithDefault(AccessConstants.HOST_NAME, "server.abc.def.com"));
        systemName.setText(PropertiesController.getStringPropertyWithDefault(AccessConstants.SYSTEM_NAME, "SYN"));
        inputPanel.add(new JLabel("Mode:"));
        inputPanel.add(sapMode);
        inputPanel.add(new JLabel("Client:"));
        inputPanel.add(sapClient);
        inputPanel.add(new JLabel("Group name:"));
        inputPanel.add(groupName);
        inputPanel.add(new JLabel("Host name:"));
        inputPanel.add(hostName);
        inputPanel.add(new JLabel("System name:"));
        inputPanel.add(systemName);
        inputPanel.add(new JLabel("Password:"));
        inputPanel.add(password);
        inputPanel.add(new JLabel());
        inputPanel.add(updateButton);
        updateButton.addActionListener(new UpdateCommandAction());

        
        JMenuBar menuBar = new JMenuBar();

        JMenu mainMenu = new JMenu(new MainMenuAction(this));
        JMenuItem inputMenuItem = new JMenuItem(new ConnectionAction(this));
        JMenuItem executionMenuItem = new JMenuItem(new ExecutionAction(this));
        JMenuItem exitMenuItem = new JMenuItem(new ExitAction(this));
        mainMenu.add(inputMenuItem);
        mainMenu.add(executionMenuItem);
        mainMenu.addSeparator();
        mainMenu.add(exitMenuItem);
        menuBar.add(mainMenu);

        setJMenuBar(menuBar);

        // layout components
        this.pack();
 
            // Stored size and location default to the packed size and a centred position. They are
            // written back at once, so the keys exist before the first saveContext. With a
            // 1920-pixel screen and an 800-pixel window, the default x is (1920 - 800) / 2 = 560.
            // A stored value that is not an integer makes parseInt throw here.
            String storedWidth = PropertiesController.getStringPropertyWithDefault(
                    AccessConstants.WINDOW_WIDTH_KEY, String
                            .valueOf(this.getWidth()));
            PropertiesController.setStringProperty(
                    AccessConstants.WINDOW_WIDTH_KEY, storedWidth);
    
            String storedHeight = PropertiesController.getStringPropertyWithDefault(
                            AccessConstants.WINDOW_HEIGHT_KEY, String
                                    .valueOf(this.getHeight()));
            PropertiesController.setStringProperty(
                    AccessConstants.WINDOW_HEIGHT_KEY, storedHeight);
    
            this.setSize(Integer.parseInt(storedWidth), Integer
                    .parseInt(storedHeight));
    
            Toolkit tk = Toolkit.getDefaultToolkit();
            Dimension d = tk.getScreenSize();
    
            String defaultX = String.valueOf((d.width - this.getWidth()) / 2);
            String locationX = PropertiesController.getStringPropertyWithDefault(
                    AccessConstants.WINDOW_LOCATION_X, defaultX);
            PropertiesController.setStringProperty(
                    AccessConstants.WINDOW_LOCATION_X, locationX);
    
            String defaultY = String.valueOf((d.height - this.getHeight()) / 2);
            String locationY = PropertiesController.getStringPropertyWithDefault(
                                    AccessConstants.WINDOW_LOCATION_Y, defaultY);
            PropertiesController.setStringProperty(
                    AccessConstants.WINDOW_LOCATION_Y, locationY);
            this.setLocation(Integer.parseInt(locationX), Integer
                    .parseInt(locationY));
        
        password.requestFocus();
        this.setVisible(true);
    }

    
    
    /**
     * Supplies only the menu's label and mnemonic; its actionPerformed does nothing.
     */
    static class MainMenuAction extends AbstractAction  {
		private static final long serialVersionUID = 1L;
		final AccessMainForm form;
        MainMenuAction(AccessMainForm form) {
        	this.form = form;
        	this.putValue(Action.NAME, "Panel selection");
        	this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
        }
        public void actionPerformed(ActionEvent e) {
        }
    }

    static class ExitAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		final AccessMainForm form;
        ExitAction(AccessMainForm form) {
        	this.form = form;
        	this.putValue(Action.NAME, "Exit");
        	this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_X));
        }
        public void actionPerformed(ActionEvent e) {
        	form.saveContext();
            System.exit(1);
        }
    }
    
    /**
     * Swaps the execution panel out and the connection panel in. validate and repaint make the
     * frame lay out and draw the changed child.
     */
    static class ConnectionAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		final AccessMainForm form;
        ConnectionAction(AccessMainForm form) {
        	this.form = form;
        	this.putValue(Action.NAME, "Connection panel");
        	this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
        }
        public void actionPerformed(ActionEvent e) {
        	form.managerPanel.remove(form.mainPanel);
        	form.managerPanel.add(form.inputPanel);
        	form.thisComponent.validate();
        	form.thisComponent.repaint();
        	form.sapMode.requestFocus();
        }
    }
    
    /**
     * Mirror of ConnectionAction: shows the function list panel and focuses the text area.
     */
    static class ExecutionAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		final AccessMainForm form;
        ExecutionAction(AccessMainForm form) {
        	this.form = form;
        	this.putValue(Action.NAME, "Execution panel");
        	this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_E));
        }
        public void actionPerformed(ActionEvent e) {
        	form.managerPanel.remove(form.inputPanel);
        	form.managerPanel.add(form.mainPanel);
        	form.thisComponent.validate();
        	form.thisComponent.repaint();
        	form.functionNames.requestFocus();        	
        }
    }
    
    /**
     * Stores the five connection fields as properties and copies the password into
     * currentPassword. The password is not written to the properties.
     */
    class UpdateCommandAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
        	PropertiesController.setStringProperty(AccessConstants.SAP_MODE, AccessMainForm.this.sapMode.getText());
            PropertiesController.setStringProperty(AccessConstants.SAP_CLIENT, AccessMainForm.this.sapClient.getText());
            PropertiesController.setStringProperty(AccessConstants.GROUP_NAME, AccessMainForm.this.groupName.getText());
            PropertiesController.setStringProperty(AccessConstants.HOST_NAME, AccessMainForm.this.hostName.getText());
            PropertiesController.setStringProperty(AccessConstants.SYSTEM_NAME, AccessMainForm.this.systemName.getText());
            AccessMainForm.this.currentPassword = AccessMainForm.this.password.getPassword();
        }
    }
    
    /**
     * Acts both as the button listener, which validates and launches a run, and as the Runnable
     * that performs it. actionPerformed creates a fresh instance for each thread.
     */
    class GenerateCommandAction implements ActionListener, Runnable {

        /**
         * Runs off the event thread. It saves the list, creates the pools once, then documents
         * each line's function, writes a proxy, and stores the comment text under the name plus
         * '.txt'. Any exception ends the run, and its message goes to exception for the timer to
         * show.
         */
        public void run() {
        	try {
    			AccessMainForm.this.running = true;
        		// Save function names
				FunctionsRepository.writeContent(AccessMainForm.this.functionNames.getText());
		
				// Activate progress monitor
				AccessMainForm.this.progress = "Function list.";
	        	String[] functions = FunctionsRepository.getFunctionList();
	    		AccessMainForm.this.currentTask = 1;
	    		// Progress counts three fixed steps plus one per line. With 5 lines, lengthOfTask
	    		// is 8, and line index 2 sets currentTask to 5, which the timer shows as 62
	    		// percent.
	    		AccessMainForm.this.lengthOfTask = functions.length + 3;
	    		AccessMainForm.this.progress = "Connetion pools.";
	        	
	            // Create connection
				if ( ! AccessMainForm.this.connectionPoolAlreadyCreated) {
		            // The password string is built from the char array stored by the Ok button,
		            // which actionPerformed has checked is non-null.
		            Access.createConnectionPools(AccessMainForm.this.sapMode.getText(), AccessMainForm.this.sapClient.getText(), AccessMainForm.this.groupName.getText(), 
		            		AccessMainForm.this.hostName.getText(), AccessMainForm.this.systemName.getText(), new String(AccessMainForm.this.currentPassword));
		            AccessMainForm.this.connectionPoolAlreadyCreated = true;
				}
	            AccessMainForm.this.currentTask = 2;
	        	// Document every function name in the function names
	    		Function function;
	            for (int i=0; i < functions.length; i++) {
	            	AccessMainForm.this.progress = functions[i];
	            	// stopTask is set by the timer once it has closed the monitor, so the worker
	            	// stops before the next line.
	            	if (AccessMainForm.this.stopTask) {
	    				return;
	    			}
	            	// Advanced before the blank check, so skipped lines still count toward
	            	// progress.
	            	AccessMainForm.this.currentTask = 3+i;
	            	// Skipping invalids
	            	if ( (functions[i] == null) || (functions[i].trim().equals("")) ) {
	            		continue;
	            	}
	            	// Judged on the trimmed text. Such lines are highlighted with commented set,
	            	// paused on for 100 ms, and never sent to the server.
	            	if ( (functions[i] != null) && (functions[i].length() > 0) && (functions[i].trim().charAt(0) == '#')) {
		        		AccessMainForm.this.highLightFunction(functions[i].trim(), true);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
	            		continue;
	            	}
	        		AccessMainForm.this.highLightFunction(functions[i], false);
	        		function = new Function();
	        		function.setName(functions[i]);
	            	// Fills function in place; its return value is not needed.
	            	Access.createFunctionModelFromSAP(function);
	            	ProxyGenerator.writeProxy(function);
	            	// Store documentation of every function found
	            	FunctionsRepository.writeFunctionDocumentation(functions[i] + AccessConstants.FUNCTION_DOCUMENTATION_EXTENSION, 
	            			function.getComment());
	            }
	    		// The timer compares against this exact string to detect normal completion.
	    		AccessMainForm.this.progress = AccessConstants.FINISHED_PROCESSING;
        	} catch (Exception e) {
        		// A non-null exception makes the timer's next tick close the monitor and show this
        		// text in an error dialog.
        		AccessMainForm.this.exception = e.getMessage() + "\n";
        	}
        }

        public void actionPerformed(ActionEvent e) {
        	// Validations
            if (AccessMainForm.this.running) {
                JOptionPane.showMessageDialog( AccessMainForm.this.thisComponent,
                	    "There is a documentation process running.\nYou have to wait it to finish or cancel the process.",
                	    "Information", JOptionPane.INFORMATION_MESSAGE);
            	return;
            }

            if ( AccessMainForm.this.currentPassword == null ) {
                JOptionPane.showMessageDialog( AccessMainForm.this.thisComponent,
                	    "You have to set the password first. Access the connection painal.",
                	    "Information", JOptionPane.INFORMATION_MESSAGE);
            	return;
            }

            // Reset before starting so values left by the previous run, such as stopTask set at
            // its end, do not stop the new worker or timer at once.
            AccessMainForm.this.exception = null;
            AccessMainForm.this.stopTask = false;
            AccessMainForm.this.progress = "Starting...";
            
			// Create output directory
			FunctionsRepository.setOutputDirectoryBasedOnCurrentTime();

            // The monitor runs from 0 to 100, so the timer passes a percentage rather than the raw
            // task count.
            AccessMainForm.this.progressMonitor = new ProgressMonitor( AccessMainForm.this.thisComponent,
                                  "Generating SAP Functions calls documentation...",
                                  "", 0, 100);
            AccessMainForm.this.progressMonitor.setProgress(0);
            Thread processingThread = new Thread(new GenerateCommandAction());
            processingThread.start();
            // Started after the worker; its listener runs on the event thread every
            // QUARTER_OF_SECOND milliseconds.
            AccessMainForm.this.timer = new Timer(QUARTER_OF_SECOND, new TimerListener());
            AccessMainForm.this.timer.start();
        	
        }
    }

    /**
     * Selects the first occurrence of name in the text area, so a name that also appears inside an
     * earlier line selects that earlier spot. Null collapses the selection to position 0. A name
     * not found leaves the selection unchanged.
     */
    private void highLightFunction(String name, boolean commented) {
		String content = this.functionNames.getText();
		if (name == null) {
			this.functionNames.setSelectionStart(0);
			this.functionNames.setSelectionEnd(0);
			return;
		}
		int position = content.indexOf(name);
		if (position != -1) {
			Color customColor = new Color(255, 100, 100) ;
			Color currentSelectionColor = this.functionNames.getSelectionColor();
			// The custom colour is set only for commented lines, and the earlier selection colour
			// is put back once the selection has moved.
			if (commented) {
				this.functionNames.setSelectionColor(customColor);
			}
			this.functionNames.setSelectionStart(position);
			this.functionNames.setSelectionEnd(position+name.length());
			this.functionNames.setSelectionColor(currentSelectionColor);
		}
	}
    

    
    /**
     * Stops on cancel, normal finish or an exception. For the dialog, exception is checked first,
     * and then any progress text other than FINISHED_PROCESSING counts as a cancel. Closing also
     * sets stopTask and clears running so a new run can start.
     */
    class TimerListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            if (AccessMainForm.this.progressMonitor.isCanceled() || 
            		AccessMainForm.this.progress.equals(AccessConstants.FINISHED_PROCESSING)
            		|| (AccessMainForm.this.exception != null)) {
            	AccessMainForm.this.progressMonitor.close();
            	AccessMainForm.this.stopTask = true;
            	AccessMainForm.this.running = false;
                AccessMainForm.this.timer.stop();
                if (AccessMainForm.this.exception != null) {
	                JOptionPane.showMessageDialog( AccessMainForm.this.thisComponent,
		                	    AccessMainForm.this.exception,
		                	    "An exception has ocurred.", JOptionPane.ERROR_MESSAGE);
                	
                } else if (!AccessMainForm.this.progress.equals(AccessConstants.FINISHED_PROCESSING)) {
	                JOptionPane.showMessageDialog( AccessMainForm.this.thisComponent, "Cancel requested.",
	                	    "Information", JOptionPane.INFORMATION_MESSAGE);
	            } else {
	                JOptionPane.showMessageDialog( AccessMainForm.this.thisComponent, AccessConstants.FINISHED_PROCESSING + ".",
	                	    "Information", JOptionPane.INFORMATION_MESSAGE);
	            }
	            AccessMainForm.this.highLightFunction(null, false);
            } else { 
                AccessMainForm.this.progressMonitor.setNote(AccessMainForm.this.progress);
                // Example: currentTask 2 of lengthOfTask 8 gives 0.25, times 100 is 25. The double
                // cast keeps integer division from giving 0.
                AccessMainForm.this.progressMonitor.setProgress((int) (((double) AccessMainForm.this.currentTask/AccessMainForm.this.lengthOfTask)*100D));
            }
        }
    }
    
    /**
     * Writes the current size and location into the properties and saves them, then saves the
     * function list text. Called from both window closing and the Exit action.
     */
    final void saveContext() {
        // save size and location
		PropertiesController.setStringProperty(AccessConstants.WINDOW_WIDTH_KEY, String.valueOf(this.getWidth()));
        PropertiesController.setStringProperty(AccessConstants.WINDOW_HEIGHT_KEY, String.valueOf(this.getHeight()));
        PropertiesController.setStringProperty(AccessConstants.WINDOW_LOCATION_X,
                String.valueOf((int)this.getLocation().getX()));
        PropertiesController.setStringProperty(AccessConstants.WINDOW_LOCATION_Y,
                String.valueOf((int)this.getLocation().getY()));
        PropertiesController.saveProperties();
        // save content
        FunctionsRepository.writeContent(this.functionNames.getText());
    }

	
	/**
	 * The constructor builds and shows the window itself, so no reference is kept.
	 */
	public static void main(String[] args) {
    	new AccessMainForm();
    }

}
