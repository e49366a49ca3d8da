package access;

import com.quarato.access.model.ComplexParameter;
import com.quarato.access.model.Function;
import com.quarato.access.model.SimpleParameter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

 /**
  * Builds the proxy source by plain string concatenation; nothing checks that the generated text
  * compiles, and all names come from AccessUtils.
  */
 public class ProxyGenerator {

    /**
     * Every generated line ends with CR LF whatever the platform, because line ends are written as
     * this string and not with newLine().
     */
    private static String NL = "\r\n";

     /**
      *  Generates the Java source of a proxy class for transferring data to
      *  an SAP BAPI function. The source is written to a file named after the
      *  class in the current directory.
      *
      *  @param function A reference to the Function object that holds the
      *  complex and simple parameters.
      */
     public static void writeProxy(Function function) {

        String className = AccessUtils.convertClassJavaName(function.getName());

        // Java requires a public class to sit in a file of the same name, so the file name must be
        // built from the same className.
        String filename = className + ".java";

        try {
            // The file is created in the current working directory and any existing file of that
            // name is overwritten.
            FileWriter fileWriter = new FileWriter(new File(filename));
            BufferedWriter out = new BufferedWriter(fileWriter);

             // Writes out a comment describing the SAP BAPI function in question
            out.write("/*" + NL);
            // The text is placed inside a block comment as is, so it must not contain the
            // characters that end a block comment, or the generated file will not compile.
            out.write(function.getComment() + NL);
            out.write("*/" + NL);

            // The package is fixed here regardless of where the file is written; the file is not
            // placed in a folder matching this package.
            out.write("package finance.tools.mdm.proxy.sap.btalkgenerated;" + NL);
            out.write(NL);

             // Start of proxy boiler code
            out.write("import com.sap.mw.jco.*;" + NL);
            out.write("import com.sap.mw.jco.JCO.AbapException;" + NL);
            out.write("import com.sap.mw.jco.IFunctionTemplate;" + NL);
            out.write("import java.util.ArrayList;" + NL);
            out.write("import java.io.File;" + NL);
            out.write("import java.io.FileWriter;" + NL);
            out.write("import java.io.IOException;" + NL);
            out.write("import java.util.Date;" + NL);
            out.write("//Temporary Code. Just to enable testing" + NL);
            out.write("import com.backsoft.btalk.sap.SapJCOProxyBean;" + NL);
            out.write(NL);
            out.write("public class " + className + NL);
            out.write("extends SapJCOProxyBean //Temporary Code. Just to enable testing" + NL);

            out.write(" { " + NL);
            out.write(NL);

             // Empty override of the test base class method
            out.write("//Temporary Code. Just to enable testing" + NL);
            out.write("protected void initialiseFunction(IRepository arg0) {" + "	}" + NL);
            out.write(NL);
            out.write("		private JCO.Client connection = null;" + NL);
            out.write("		private IRepository repository = null;" + NL);
            out.write(NL);
            out.write("					public " + className + "(JCO.Client connection) {" + NL);
            out.write("						this.connection = connection;" + NL);
            // Each proxy instance builds its own repository from the connection it is given; run()
            // takes the function template from it.
            out.write("						repository = JCO.createRepository(\"MDMRepository\", connection);" + NL);
            out.write("					}" + NL);
            out.write(NL);

             // Private fields that hold data (of only type string) for simple parameters
            for (int i = 0; i < function.getNumberOfSimpleParameters(); i++) {

                 // Get a reference to the simple parameter object
                SimpleParameter simpleParameter = function.getSimpleParameter(i);

                 // The Java field name is the name of the class field used to hold its value
                String javaName = AccessUtils.getFieldJavaName(simpleParameter.getName());
                // Every simple parameter field starts as null, which run() reads as "not set".
                out.write("     private String " + javaName + " = null;" + NL);

            }

             // Go through the complex parameters (table parameters)
            for (int i = 0; i < function.getNumberOfComplexParameters(); i++) {

                 // Get a reference to the complex parameter object
                ComplexParameter complexParameter = function.getComplexParameter(i);
                out.write(NL);

                 // Inner class that holds the data of one row of the table parameter
                out.write("  private class " + AccessUtils.getTableJavaName(complexParameter.getName()) + " { " + NL);

                 // Outputs the simple parameters of this complex parameter (its columns)
                for (int j = 0; j < complexParameter.getNumberOfParameters(); j++) {

                    SimpleParameter simpleParameter = complexParameter.getParameter(j);
                    String javaName = AccessUtils.getFieldJavaName(simpleParameter.getName());
                    out.write("           String " + javaName + " = null;" + NL);

                }
                out.write(" } " + NL);
                out.write(NL);

                 // Creates the ArrayList that holds the table parameter rows
                out.write("ArrayList " + AccessUtils.getFieldJavaName(complexParameter.getName()) + " = new ArrayList();" + NL);
            }

             // Generates the getter method for the simple parameter data fields
            for (int i = 0; i < function.getNumberOfSimpleParameters(); i++) {

                SimpleParameter simpleParameter = function.getSimpleParameter(i);
                // true selects the getter name here; the setters below pass false.
                out.write("public String " + AccessUtils.getMethodJavaName(simpleParameter.getName(), true) + "()  { " + NL);
                out.write("    return this." + AccessUtils.getFieldJavaName(simpleParameter.getName()) + ";" + NL);
                out.write(" } " + NL);
            }

             // Generates the setter method for the simple parameter data fields
            for (int i = 0; i < function.getNumberOfSimpleParameters(); i++) {

                SimpleParameter simpleParameter = function.getSimpleParameter(i);
                out.write("public void " + AccessUtils.getMethodJavaName(simpleParameter.getName(), false) + "(String value)  { " + NL);

                 // This checks for field lengths
                out.write(" if (value.length() > " + simpleParameter.getLength() + ") throw new IllegalArgumentException(\"" + simpleParameter.getName() + " is too long. Maximum length is " + simpleParameter.getLength() + "\");" + NL);
                out.write("    this." + AccessUtils.getFieldJavaName(simpleParameter.getName()) + " = value;" + NL);
                out.write(" } " + NL);
            }

             // Generates the method that adds an empty row to each table parameter
             // and returns the index of the new row
            for (int i = 0; i < function.getNumberOfComplexParameters(); i++) {

                ComplexParameter complexParameter = function.getComplexParameter(i);
                out.write(NL);
                out.write("public int addEmpty" + AccessUtils.getIntermediaryMethodName(complexParameter.getName()) + "TableRow() { " + NL);
                out.write("	" + AccessUtils.getFieldJavaName(complexParameter.getName()) + ".add(new " + AccessUtils.getTableJavaName(complexParameter.getName()) + "());" + NL);
                // The new row is always the last one, so its index is the size minus one; the
                // first row added gets index 0.
                out.write("	  return " + AccessUtils.getFieldJavaName(complexParameter.getName()) + ".size() - 1;" + NL);
                out.write(" } " + NL);
                out.write(NL);
            }

             // Generates the setter method for the table parameter
             // Remember, there is only one setter per table parameter
             // It is safe to start using these when a row has been created (i.e., addEmpty<xxx>TableRow or get<xxx>TableRowCount is > 0)
            for (int i = 0; i < function.getNumberOfComplexParameters(); i++) {

                ComplexParameter complexParameter = function.getComplexParameter(i);
                out.write(NL);
                out.write("  public void set" + AccessUtils.getIntermediaryMethodName(complexParameter.getName()) + "TableCellByString(int rowNum, String parameterName, String value) { " + NL);
                // rowNum must lie between 0 and the row count minus one, or ArrayList.get throws
                // IndexOutOfBoundsException.
                out.write("       " + AccessUtils.getTableJavaName(complexParameter.getName()) + " " + AccessUtils.getTableAuxiliaryJavaName(complexParameter.getName()) + " = (" + AccessUtils.getTableJavaName(complexParameter.getName()) + ") " + AccessUtils.getFieldJavaName(complexParameter.getName()) + ".get(rowNum);" + NL);

                for (int j = 0; j < complexParameter.getNumberOfParameters(); j++) {
                    SimpleParameter simpleParameter = complexParameter.getParameter(j);
                    // The match is against the SAP parameter name, not the Java field name. An
                    // unknown name changes nothing and raises no error.
                    out.write("           if (parameterName.equals(\"" + simpleParameter.getName() + "\")) " + AccessUtils.getTableAuxiliaryJavaName(complexParameter.getName()) + "." + AccessUtils.getFieldJavaName(simpleParameter.getName()) + " = value; " + NL);
                }
                out.write(" } " + NL);
                out.write(NL);

            }

             // Generates getters to read table parameter values
             // using a parameter name (and not an integer). Bear in
             // mind that the row objects contain Strings only.
            for (int i = 0; i < function.getNumberOfComplexParameters(); i++) {

                ComplexParameter complexParameter = function.getComplexParameter(i);
                out.write(NL);
                out.write("  public String get" + AccessUtils.getIntermediaryMethodName(complexParameter.getName()) + "TableCellByString(int rowNum, String parameterName) { " + NL);
                out.write("       " + AccessUtils.getTableJavaName(complexParameter.getName()) + " " + AccessUtils.getTableAuxiliaryJavaName(complexParameter.getName()) + " = (" + AccessUtils.getTableJavaName(complexParameter.getName()) + ") " + AccessUtils.getFieldJavaName(complexParameter.getName()) + ".get(rowNum);" + NL);

                for (int j = 0; j < complexParameter.getNumberOfParameters(); j++) {
                    SimpleParameter simpleParameter = complexParameter.getParameter(j);
                    out.write("           if (parameterName.equals(\"" + simpleParameter.getName() + "\")) return " + AccessUtils.getTableAuxiliaryJavaName(complexParameter.getName()) + "." + AccessUtils.getFieldJavaName(simpleParameter.getName()) + "; " + NL);
                }

                // Reached when no column matches the name; a matching column that was never set
                // also yields null.
                out.write("   return null;" + NL);
                out.write(" } " + NL);
                out.write(NL);

            }

             // Generates methods that give the row count of the ArrayList
             // that holds the data of a table parameter
            for (int i = 0; i < function.getNumberOfComplexParameters(); i++) {

                ComplexParameter complexParameter = function.getComplexParameter(i);
                out.write(NL);
                // A count above zero means rows exist for the cell setters and getters to use.
                out.write("public int get" + AccessUtils.getIntermediaryMethodName(complexParameter.getName()) + "TableRowCount() { " + NL);
                out.write("	  return " + AccessUtils.getFieldJavaName(complexParameter.getName()) + ".size();" + NL);
                out.write(" } " + NL);
                out.write(NL);
            }

             // Generates two private helper methods that return a date or time string from a Date object
            out.write("private String getDate(Object dateParameter) {" + NL);
            out.write("	Date date = (Date) dateParameter;" + NL);
            // getMonth() counts from 0, hence the +1; getYear() counts from 1900, hence the 1900
            // added below. Month index 2 becomes "03" and day 7 becomes "07", so the result is
            // always eight digits, year then month then day.
            out.write("	String month = \"\"+(date.getMonth() +1);" + NL);
            out.write("	if (month.length() == 1) month = \"0\" + month;" + NL);
            out.write("	String day = \"\"+date.getDate();" + NL);
            out.write("	if (day.length() == 1) day = \"0\" + day;" + NL);
            out.write("	return(\"\" + (1900+date.getYear()) +  month +day );" + NL);
            out.write("}" + NL);

            // Hours come from getHours(), 0 to 23. Hour 9, minute 5, second 0 gives "090500".
            out.write("private String getTime(Object dateParameter) {" + NL);
            out.write("	Date date = (Date) dateParameter;" + NL);
            out.write("	String hour = \"\"+date.getHours();" + NL);
            out.write("	String minute = \"\"+date.getMinutes();" + NL);
            out.write("	String second = \"\"+date.getSeconds();" + NL);
            out.write("	if (hour.length() == 1) hour = \"0\" + hour;" + NL);
            out.write("	if (minute.length() == 1) minute = \"0\" + minute;" + NL);
            out.write("	if (second.length() == 1) second = \"0\" + second;" + NL);
            out.write("	return(\"\" + hour +  minute + second);" + NL);
            out.write("}" + NL);

            out.write(NL);
            out.write("public void run() throws AbapException {" + NL);

             // The function execution in SAP
             // This does the following:
             //  *  Creates a function template
             //  *  Creates a corresponding function object
             //  *  Fills the import parameters
             //  *  Fills the table parameters up with rows and assigns cell values
             //  *  Writes the function as HTML to in.html in the root directory
             //  *  Executes the function
             //  *  Writes the function as HTML to out.html in the root directory
             //  *  Reads the export parameters and the table parameters
             //  *  It does not call any commit-work function to commit the transaction

            out.write("     IFunctionTemplate ftemplate = repository.getFunctionTemplate(\"" + function.getName() + "\");" + NL);
            // A new function object is built on every run, so no values carry over from an earlier
            // call.
            out.write("     JCO.Function function = new JCO.Function(ftemplate);" + NL);
            out.write(NL);
            out.write("     JCO.ParameterList input = function.getImportParameterList();" + NL);
            out.write(NL);

             // Assigns simple parameter values
            for (int i = 0; i < function.getNumberOfSimpleParameters(); i++) {

                SimpleParameter simpleParameter = function.getSimpleParameter(i);
                String javaName = AccessUtils.getFieldJavaName(simpleParameter.getName());
                // Only fields that are not null are sent, so a simple parameter that was never set
                // is left at the function's default. The value comes first and the SAP name
                // second.
                out.write("     if (" + javaName + " != null) input.setValue(" + javaName + ", \"" + simpleParameter.getName() + "\");" + NL);

            }

            out.write(NL);
            out.write("     JCO.ParameterList tables = function.getTableParameterList();" + NL);
            out.write(NL);

             // Assigns complex parameter (table) values
            for (int i = 0; i < function.getNumberOfComplexParameters(); i++) {

                ComplexParameter complexParameter = function.getComplexParameter(i);
                // The flag gives the input and output table variables different names; both are
                // declared in the same generated run() body, so equal names would not compile.
                out.write("     JCO.Table " + AccessUtils.getFieldJavaNameForTables(complexParameter.getName(), true) + " = tables.getTable(\"" + complexParameter.getName() + "\");" + NL);
                out.write(NL);
                out.write("     for (int i = 0; i < " + AccessUtils.getFieldJavaName(complexParameter.getName()) + ".size(); i++) {" + NL);
                out.write("       " + AccessUtils.getTableJavaName(complexParameter.getName()) + " " + AccessUtils.getTableAuxiliaryJavaName(complexParameter.getName()) + " = (" + AccessUtils.getTableJavaName(complexParameter.getName()) + ") " + AccessUtils.getFieldJavaName(complexParameter.getName()) + ".get(i);" + NL);
                // appendRow adds a row and makes it the current one, so the setValue calls below
                // fill that new row; it has to come before them.
                out.write("       " + AccessUtils.getFieldJavaNameForTables(complexParameter.getName(), true) + ".appendRow();" + NL);

                for (int j = 0; j < complexParameter.getNumberOfParameters(); j++) {
                    SimpleParameter simpleParameter = complexParameter.getParameter(j);
                    String javaName = AccessUtils.getFieldJavaName(simpleParameter.getName());
                    out.write("          if (" + AccessUtils.getTableAuxiliaryJavaName(complexParameter.getName()) + "." + javaName + "  != null) " + AccessUtils.getFieldJavaNameForTables(complexParameter.getName(), true) + ".setValue(" + AccessUtils.getTableAuxiliaryJavaName(complexParameter.getName()) + "." + javaName + ", \"" + simpleParameter.getName() + "\"); " + NL);
                }

                out.write("     }" + NL);
            }
            out.write(NL);

             // Writes the function with its parameters as HTML before and after execution
            out.write("     try {" + NL);
            // The four backslashes in this literal become two in the generated source and one at
            // run time, so the file opened is "\in.html" at the root of the current drive, not the
            // working directory.
            out.write("     FileWriter a = new FileWriter(new File(\"\\\\in.html\"));" + NL);
            out.write("     function.writeHTML(a);" + NL);
            out.write("     } catch (IOException e) {" + NL);
            out.write("     e.printStackTrace();" + NL);
            out.write("     }" + NL);
            out.write(NL);
            // Import and table values must all be set before this call and results read only after
            // it; an AbapException from SAP leaves run() through its throws clause.
            out.write("     connection.execute(function);" + NL);
            out.write(NL);
            out.write("     try {" + NL);
            out.write("     FileWriter a = new FileWriter(new File(\"\\\\out.html\"));" + NL);
            out.write("     function.writeHTML(a);" + NL);
            out.write("     } catch (IOException e) {" + NL);
            out.write("     e.printStackTrace();" + NL);
            out.write("     }" + NL);
            out.write(NL);

             // Reads the export parameters into the fields.
             // Note that it delivers string in all cases; DATE and TIME
             // values are converted by the helper methods.

            out.write("    JCO.ParameterList output = function.getExportParameterList();" + NL);
            out.write(NL);

            for (int i = 0; i < function.getNumberOfSimpleParameters(); i++) {

                SimpleParameter simpleParameter = function.getSimpleParameter(i);
                String javaName = AccessUtils.getFieldJavaName(simpleParameter.getName());

                // Only the exact type strings DATE and TIME are converted; every other type is
                // cast straight to String.
                if (simpleParameter.getType().equals("DATE")) {

                    // When the export value is null the field keeps its earlier value, such as the
                    // one set before run().
                    out.write("     if (output.getValue(\"" + simpleParameter.getName() + "\") != null) " + javaName + " = (String) getDate(output.getValue(\"" + simpleParameter.getName() + "\"));" + NL);

                } else if (simpleParameter.getType().equals("TIME")) {

                    out.write("     if (output.getValue(\"" + simpleParameter.getName() + "\") != null) " + javaName + " = (String) getTime(output.getValue(\"" + simpleParameter.getName() + "\"));" + NL);

                } else {

                    out.write("     if (output.getValue(\"" + simpleParameter.getName() + "\") != null) " + javaName + " = (String) output.getValue(\"" + simpleParameter.getName() + "\");" + NL);

                }
            }

            out.write(NL);
            // Tables are read back from the function after execution, so this list holds what SAP
            // returned.
            out.write("      JCO.ParameterList outputTables = function.getTableParameterList();" + NL);
            out.write(NL);

             // Reads the rows of each table parameter into the corresponding ArrayList
            for (int i = 0; i < function.getNumberOfComplexParameters(); i++) {

                ComplexParameter complexParameter = function.getComplexParameter(i);
                out.write("     JCO.Table " + AccessUtils.getFieldJavaNameForTables(complexParameter.getName(), false) + " = outputTables.getTable(\"" + complexParameter.getName() + "\");" + NL);
                out.write(NL);
                // The list is emptied before the returned rows are read in, so after run() it
                // holds only returned rows, and row indices handed out by addEmpty...TableRow no
                // longer refer to the rows that were sent.
                out.write("     " + AccessUtils.getFieldJavaName(complexParameter.getName()) + ".clear();" + NL);
                out.write("     while (" + AccessUtils.getFieldJavaNameForTables(complexParameter.getName(), false) + ".nextRow()) { " + NL);
                // A fresh row object is made for each returned row, so rows never share values.
                out.write("         	" + AccessUtils.getTableJavaName(complexParameter.getName()) + " " + AccessUtils.getTableAuxiliaryJavaName(complexParameter.getName()) + " = new " + AccessUtils.getTableJavaName(complexParameter.getName()) + "();" + NL);

                 // This writes actual parameters
                for (int j = 0; j < complexParameter.getNumberOfParameters(); j++) {
                    SimpleParameter simpleParameter = complexParameter.getParameter(j);

                    if (simpleParameter.getType().equals("DATE")) {
                        out.write("     if (" + AccessUtils.getFieldJavaNameForTables(complexParameter.getName(), false) + ".getValue(\"" + simpleParameter.getName() + "\") != null) " + AccessUtils.getTableAuxiliaryJavaName(complexParameter.getName()) + "." + AccessUtils.getFieldJavaName(simpleParameter.getName()) + " = (String) getDate(" + AccessUtils.getFieldJavaNameForTables(complexParameter.getName(), false) + ".getValue(\"" + simpleParameter.getName() + "\"));" + NL);
                    } else if (simpleParameter.getType().equals("TIME")) {
                        out.write("     if (" + AccessUtils.getFieldJavaNameForTables(complexParameter.getName(), false) + ".getValue(\"" + simpleParameter.getName() + "\") != null) " + AccessUtils.getTableAuxiliaryJavaName(complexParameter.getName()) + "." + AccessUtils.getFieldJavaName(simpleParameter.getName()) + " = (String) getTime(" + AccessUtils.getFieldJavaNameForTables(complexParameter.getName(), false) + ".getValue(\"" + simpleParameter.getName() + "\"));" + NL);
                    } else {
                        out.write("     if (" + AccessUtils.getFieldJavaNameForTables(complexParameter.getName(), false) + ".getValue(\"" + simpleParameter.getName() + "\") != null) " + AccessUtils.getTableAuxiliaryJavaName(complexParameter.getName()) + "." + AccessUtils.getFieldJavaName(simpleParameter.getName()) + " = (String) " + AccessUtils.getFieldJavaNameForTables(complexParameter.getName(), false) + ".getValue(\"" + simpleParameter.getName() + "\");" + NL);
                    }
                }
                out.write(NL);
                out.write("        " + AccessUtils.getFieldJavaName(complexParameter.getName()) + ".add(" + AccessUtils.getTableAuxiliaryJavaName(complexParameter.getName()) + ");" + NL);
                out.write(NL);
                out.write("     }" + NL);

            }

             // Closes the run method and the class
            out.write("}" + NL);
            out.write("}" + NL);

            // Closing the BufferedWriter flushes its buffer to the file; without it the end of the
            // generated source could be missing.
            out.close();
            fileWriter.close();

        } catch (IOException e) {

            e.printStackTrace();
            System.exit(0);

        }

     }

}
