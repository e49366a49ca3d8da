/*
 * Turns underscore-separated names into Java identifiers by one shared rule: each underscore is
 * dropped, the letter after it is upper-cased, and every other character is lower-cased. The
 * methods differ only in whether the first letter is upper-cased and in the fixed prefix or suffix
 * they add. convertClassJavaName and getMethodJavaName reuse getIntermediaryMethodName, while the
 * other methods repeat the same loop. All methods are static and keep no state.
 */
package access;

public class AccessUtils{
	
	/**
	 * Example: "SALES_ORDER" becomes "SalesOrder" and then "JCOSalesOrderBean".
	 */
	public static String convertClassJavaName(String name){

		String newName = getIntermediaryMethodName(name);
		return "JCO" + newName + "Bean";
	}   
	   
	/**
	 * The flag starts false, so the first letter stays lower case: "ORDER_ID" gives "orderId". An
	 * empty name returns "".
	 */
	public static String getFieldJavaName(String name){
       
        		String newName = new String();
        		boolean nextLetterIsCapitalLetter = false;
        
        		for(int i=0;i<name.length();i++){
            			String letter = name.substring(i, i+1);
            			// Several underscores in a row only keep the flag set, and a trailing
            			// underscore adds nothing to the result.
            			if(letter.equals("_")){
                			nextLetterIsCapitalLetter = true;
                			continue;
            			}
	            
            			if( nextLetterIsCapitalLetter){
                			// toUpperCase and toLowerCase use the default locale, so the case
                			// change of some letters can depend on the JVM's locale setting.
                			newName += letter.toUpperCase();
                			nextLetterIsCapitalLetter = false;
            			}else{
                			newName += letter.toLowerCase();
            			}
        		} 
       
        		return newName;
	}   
    
	/**
	 * Uses the same conversion as getFieldJavaName, then adds a direction suffix: "ITEM_LIST" with
	 * input true gives "itemListInputTable", and with false gives "itemListOutputTable".
	 */
	public static String getFieldJavaNameForTables(String name, boolean input){
       
        		String newName = new String();
        		boolean nextLetterIsCapitalLetter = false;
        
        		for(int i=0;i<name.length();i++){
            			String letter = name.substring(i, i+1);
            			if(letter.equals("_")){
                			nextLetterIsCapitalLetter = true;
                			continue;
            			}
            
            			if( nextLetterIsCapitalLetter){
	                		newName += letter.toUpperCase();
        	        		nextLetterIsCapitalLetter = false;
            			}else{
                			newName += letter.toLowerCase();
            			}
        		}
		
			String type = input?"Input":"Output";        
        			return newName+type+"Table";
	}   
        
	/**
	 * Example: "ITEM_LIST" gives "itemListCounter".
	 */
	public static String getAuxiliarCounterForTables(String name){
       
        		String newName = new String();
        		boolean nextLetterIsCapitalLetter = false;
        
        		for(int i=0;i<name.length();i++){
            			String letter = name.substring(i, i+1);
            			if(letter.equals("_")){
                			nextLetterIsCapitalLetter = true;
                			continue;
            			}
            
            			if( nextLetterIsCapitalLetter){
                			newName += letter.toUpperCase();
                			nextLetterIsCapitalLetter = false;
            			}else{
	                		newName += letter.toLowerCase();
        		    	}
        		}
       
        		return newName+"Counter";
	}   
	
	/**
	 * Example: "ITEM_LIST" gives "InnerItemListRow".
	 */
	public static String getTableJavaName(String name){
       
        		String newName = new String();
        		// The flag starts true, so the first letter is capitalized, unlike the field-name
        		// methods.
        		boolean nextLetterIsCapitalLetter = true;
        
        		for(int i=0;i<name.length();i++){
            			String letter = name.substring(i, i+1);
            			if(letter.equals("_")){
                			nextLetterIsCapitalLetter = true;
                			continue;
            			}
            
            			if( nextLetterIsCapitalLetter){
                			newName += letter.toUpperCase();
                			nextLetterIsCapitalLetter = false;
            			}else{
                			newName += letter.toLowerCase();
	            		}
        		}
		return "Inner"+newName+"Row";
	}   

	
	/**
	 * Same as getTableJavaName except for the lower-case prefix: "ITEM_LIST" gives
	 * "innerItemListRow".
	 */
	public static String getTableAuxiliaryJavaName(String name){
       
        		String newName = new String();
        		boolean nextLetterIsCapitalLetter = true;
        
        		for(int i=0;i<name.length();i++){
            			String letter = name.substring(i, i+1);
            			if(letter.equals("_")){
                			nextLetterIsCapitalLetter = true;
                			continue;
            			}
            
            			if( nextLetterIsCapitalLetter){
                			newName += letter.toUpperCase();
                			nextLetterIsCapitalLetter = false;
            			}else{
                			newName += letter.toLowerCase();
            			}
        		}
      		  return "inner"+newName+"Row";
	}   
	
	/**
	 * A true get selects the "get" prefix and false selects "set": "ORDER_ID" with false gives
	 * "setOrderId".
	 */
	public static String getMethodJavaName(String name, boolean get){

		String newName = getIntermediaryMethodName(name);        
		String prefix = get?"get":"set";        
		return prefix + newName;
	}   
	
	   
    	/**
    	 * Capitalizes the first letter, so "ORDER_ID" gives "OrderId". A leading underscore
    	 * changes nothing because the flag is already true.
    	 */
    	public static String getIntermediaryMethodName(String name){

        	String newName = new String();
        	boolean nextLetterIsCapitalLetter = true;
        
        	for(int i=0;i<name.length();i++){
            		String letter = name.substring(i, i+1);
            		if(letter.equals("_")){
                		nextLetterIsCapitalLetter = true;
                		continue;
            		}
            
            		if( nextLetterIsCapitalLetter){
                		newName += letter.toUpperCase();
                		nextLetterIsCapitalLetter = false;
            		}else{
                		newName += letter.toLowerCase();
            		}
        	} 
		return newName;
    	}
}
