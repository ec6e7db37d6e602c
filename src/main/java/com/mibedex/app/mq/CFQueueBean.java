/*
 * Runs a queue-manager style call named by the module name given to setProgName, which must be set
 * before call or the trim in call throws a NullPointerException. call reads inputs from fixed
 * positions in the parameters array, passes them to the single CFQueueHandler held by this bean,
 * and writes results back into later positions. Each numeric result is stored as the character
 * array of its decimal text, so callers read outputs from the same array they passed in.
 */
package com.mibedex.app.mq;

import com.mibedex.app.data.Field;
import com.mibedex.app.exception.CFException;
import com.mibedex.app.process.BaseProcess;
import com.ibm.mq.MQException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component only when MQException is on the classpath.
 */
@Component("cfqueuebean")
@ConditionalOnClass(value = MQException.class)
public class CFQueueBean extends BaseProcess {
	

	/**
	 * Nothing in this class assigns rc, so call returns it as is; outcomes travel back through the
	 * completion and reason code slots instead.
	 */
	int rc = 0;
	Logger logger = LoggerFactory.getLogger(CFQueueBean.class);
	private String mqModuleName;
	/**
	 * One handler serves every dispatch on this bean, so any state it keeps lasts across calls.
	 */
	CFQueueHandler cfQueueHandler = new CFQueueHandler();
	
	@Override
	public int call(Object[] parameters) throws CFException {
		CFQueueResponse cfQueueResponse;
		
		// Trimming lets a padded name such as "MQPUT   " match its case; each operation accepts
		// two aliases, and close accepts three.
		switch (mqModuleName.trim()){
		    case "MQCONN": case "CSQBCONN":
		    	// The connect argument may be a String, char[], Field or any object, all turned
		    	// into text by getStringValue.
		    	cfQueueResponse = this.cfQueueHandler.connectQ(getStringValue(parameters[0]));
		    	
		    	// A handle id of 5 becomes {'5'}; the array slots get new objects rather than
		    	// having their old contents changed.
		    	parameters[1] = String.valueOf(cfQueueResponse.getConnectionHandleId()).toCharArray();
		    	parameters[2] = String.valueOf(cfQueueResponse.getCompCode()).toCharArray();
		    	parameters[3] = String.valueOf(cfQueueResponse.getReasonCode()).toCharArray();
		        break;
		        
		    case "MQOPEN": case "CSQBOPEN":
		    	// Slots 0 and 2 must hold Integer and slot 1 a Field, or the cast throws
		    	// ClassCastException.
		    	cfQueueResponse = this.cfQueueHandler.openQ((Integer) parameters[0], (Field) parameters[1], (Integer) parameters[2] );
		        
		    	parameters[3] = String.valueOf(cfQueueResponse.getObjectHandleId()).toCharArray();
		    	parameters[4] = String.valueOf(cfQueueResponse.getCompCode()).toCharArray();
		    	parameters[5] = String.valueOf(cfQueueResponse.getReasonCode()).toCharArray();
		        break;
		    case "MQPUT": case "CSQBPUT":
		    	// Slots 0, 1 and 4 must be Integer, slots 2 and 3 Field, and slot 5 anything
		    	// getStringValue can read.
		    	cfQueueResponse = this.cfQueueHandler.putQ((Integer) parameters[0],(Integer) parameters[1], (Field) parameters[2],(Field) parameters[3], (Integer) parameters[4],  getStringValue(parameters[5]));
		    	
		    	parameters[6] = String.valueOf(cfQueueResponse.getCompCode()).toCharArray();
		    	parameters[7] = String.valueOf(cfQueueResponse.getReasonCode()).toCharArray();
		        break;
		    case "MQPUT1": case "CSQBPUT1":
		    	// Unlike MQPUT, slot 1 here is a Field, not an Integer.
		    	cfQueueResponse = this.cfQueueHandler.putSingleQ((Integer) parameters[0],(Field) parameters[1],(Field) parameters[2],(Field) parameters[3], (Integer) parameters[4],  getStringValue(parameters[5]));
		        
		    	parameters[6] = String.valueOf(cfQueueResponse.getCompCode()).toCharArray();
		    	parameters[7] = String.valueOf(cfQueueResponse.getReasonCode()).toCharArray();
		        break;
		        
		    case "MQGET": case "CSQBGET":  
		    	cfQueueResponse = this.cfQueueHandler.getQ((Integer) parameters[0], (Integer) parameters[1], (Field) parameters[2], (Field) parameters[3], (Integer) parameters[4] );
		    	// a char[] buffer must be converted by content, not by its identity string
		    	Object message = setStringValue(parameters[5], cfQueueResponse.getMessage());
		    	parameters[5] = (message instanceof char[] ? String.valueOf((char[]) message) : String.valueOf(message)).toCharArray();
		    	
		    	// The data length comes from the handler response, not from the length of the text
		    	// written to slot 5.
		    	parameters[6] = String.valueOf(cfQueueResponse.getDataLength()).toCharArray();
		    	parameters[7] = String.valueOf(cfQueueResponse.getCompCode()).toCharArray();
		    	parameters[8] = String.valueOf(cfQueueResponse.getReasonCode()).toCharArray();
		        break;
		        
		    case "MQCMIT": case "CSQBCOMM":
		    	cfQueueResponse = this.cfQueueHandler.commitQ((Integer) parameters[0]);
		    	              	
		    	parameters[1] = String.valueOf(cfQueueResponse.getCompCode()).toCharArray();
		    	parameters[2] = String.valueOf(cfQueueResponse.getReasonCode()).toCharArray();
		        break;
		        
		    case "MQSUB": case "CSQBSUB": 
		    	// Slot 2 is read as an Integer input here and then overwritten below with the
		    	// object handle.
		    	cfQueueResponse = this.cfQueueHandler.subscribeTopic((Integer) parameters[0],(Field) parameters[1], (Integer) parameters[2]);
		        
		    	parameters[2] = String.valueOf(cfQueueResponse.getObjectHandleId()).toCharArray();
		    	parameters[3] = String.valueOf(cfQueueResponse.getSubHandleId()).toCharArray();
		    	parameters[4] = String.valueOf(cfQueueResponse.getCompCode()).toCharArray();
		    	parameters[5] = String.valueOf(cfQueueResponse.getReasonCode()).toCharArray();
		        break;  
		        
		    case "MQCLOSE": case "CSQBCLOS": case "CSQBCLOSE":
		        //conHandle, hObj, hSub, encMQCC, encMQRC
		    	cfQueueResponse = this.cfQueueHandler.closeQ((Integer) parameters[0],(Integer) parameters[1], (Integer) parameters[2]);
		    	
		    	parameters[3] = String.valueOf(cfQueueResponse.getCompCode()).toCharArray(); 
		    	parameters[4] = String.valueOf(cfQueueResponse.getReasonCode()).toCharArray();
		        break;
		        
		    case "MQBACK": case "CSQBBACK":
		    	cfQueueResponse = this.cfQueueHandler.backoutQ((Integer) parameters[0]);
		    	              	
		    	parameters[1] = String.valueOf(cfQueueResponse.getCompCode()).toCharArray(); 
		    	parameters[2] = String.valueOf(cfQueueResponse.getReasonCode()).toCharArray();
		        break;
		    
		    case "MQDISC": case "CSQBDISC":
		    	cfQueueResponse = this.cfQueueHandler.disconnectQ((Integer) parameters[0]);
		    	
		    	parameters[1] = String.valueOf(cfQueueResponse.getCompCode()).toCharArray();
		    	parameters[2] = String.valueOf(cfQueueResponse.getReasonCode()).toCharArray();
		    	
		        break;
		        
		    // Unknown names fail before any slot is changed.
		    default :
		        throw new CFException( "MQ Call " + mqModuleName + " Not Supported");
		}
		
		return rc;
	}

	/**
	 * A null argument reaches the last branch and throws NullPointerException.
	 */
	private String getStringValue(Object obj) {		
		if (String.class.isInstance(obj)) {
			return (String)obj;
		} else if(obj instanceof char[]){
			return String.valueOf((char[]) obj);
		} else if (Field.class.isInstance(obj)) {
			return ((Field)obj).toString();
		} else {
			return obj.toString();
		}
	}
	
	/**
	 * For a Field slot the message is written into the Field and the Field is returned; for any
	 * other slot the raw characters are returned for the caller to store.
	 */
	private Object setStringValue(Object obj, char[] str) {				
		if (!Field.class.isInstance(obj)) {
			return str;
		} else {
			((Field)obj).setString(str);
			return obj;
		}
	}

	@Override
	public void setProgName(String progName) throws CFException {
		// The name is kept untrimmed; call trims it for matching but reports the raw name when it
		// is unsupported.
		this.mqModuleName = progName;
	}

}
