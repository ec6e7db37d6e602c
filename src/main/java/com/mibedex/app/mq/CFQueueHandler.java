package com.mibedex.app.mq;

import com.mibedex.app.data.Field;
import com.mibedex.app.exception.CFException;
import com.mibedex.app.mq.dto.Mqgmo;
import com.mibedex.app.mq.dto.Mqmd;
import com.mibedex.app.mq.dto.Mqod;
import com.mibedex.app.mq.dto.Mqpmo;
import com.mibedex.app.mq.dto.SubDescriptor;
import com.mibedex.app.process.BaseProcess;
import com.mibedex.app.utility.GlobalCacheBean;
import com.mibedex.app.utility.SpringContextHandler;
import com.ibm.mq.MQDestination;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.springframework.util.StringUtils;

/**
 * MQ Library 
 * 
 * Library facility to be used for MQ operation specific to the mibeDex application
 * Incase individual connection and Q-Object handles need to be used to interact with MQ Manager 
 * a random integer value is returned to the requester. 
 * We maintain a local maps, qConnMap for MQQueueManager (and q connection details). qObjMap to hold
 * the open Q connection details. The key used to get the specific Q connection management object
 * is the random integer value
 */
public class CFQueueHandler {

	/**
	 * Maps a thread-name token (the text after the last '~' in the thread name) to a connection
	 * handle; nothing in this class reads or writes it.
	 */
	private final static HashMap<String, Integer> Q_THREAD_CONN = new HashMap<String, Integer>();
	/**
	 * Records, per thread-name token, every object handle opened by openQ on that thread; closeQ
	 * does not remove entries from these lists.
	 */
	private final static Map<String, List<Integer>> Q_THREAD_OPEN = Collections.synchronizedMap(new HashMap<String, List<Integer>>());

	/**
	 * Static, so handles are shared by every CFQueueHandler instance; the maps are synchronized.
	 */
	private static Map<Integer, MQQueueManager> qConnMap = Collections.synchronizedMap(new HashMap<Integer, MQQueueManager>());
	/**
	 * Object handle to open queue or topic; entries are added by openQ and subscribeTopic and
	 * removed only by closeQ.
	 */
	private static Map<Integer, MQDestination> qObjMap = Collections.synchronizedMap(new HashMap<>());

	private Random random = new Random();

	public CFQueueResponse connectQ(char[] qManagerName) throws CFException {
		return connectQ(String.valueOf(qManagerName));
	}

	/**
	 * Creates a new connection to the queueManager represented by the qManagerName.
	 * Set up by default values from properties file. 
	 * 
	 * Uses client mode set up if the cf.mq.isClientMode is true 
	 * else uses bindings mode. The returned integer can be used to access the actual MQQueueManager
	 * from the local qConnMap. 
	 * 
	 * In case of an MQException the connection handle id of the response is 0.
	 * 
	 * @param qManagerName
	 * @return
	 * @throws CFException
	 */
	public CFQueueResponse connectQ(String qManagerName) throws CFException {

		CFQueueResponse cfQueueResponse = new CFQueueResponse();
		try {
			// Handles come from Random.nextInt, so a value can be negative or 0, and a repeat
			// replaces the earlier map entry; 0 is also the failure value set below.
			int connHandle = random.nextInt();

			// An empty or blank name falls back to the configured default queue manager.
			if (!StringUtils.hasText(qManagerName))
				qManagerName = SpringContextHandler.getValue("cf.mq.default.qManagerName");

			// The handle is stored only if the MQQueueManager constructor succeeds; a failed
			// connect leaves no map entry.
			qConnMap.put(
					connHandle,
					Boolean.parseBoolean(SpringContextHandler.getValue("cf.mq.isClientMode")) ? new MQQueueManager(qManagerName, getProperties()) : new MQQueueManager(qManagerName));

			cfQueueResponse.setConnectionHandleId(connHandle);

		} catch (MQException mqe) {
			setMqErrCodes(mqe, cfQueueResponse);
			// A handle of 0 tells the caller the connect failed, and closeQ treats an object
			// handle of 0 as a no-op.
			cfQueueResponse.setConnectionHandleId(0);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}

		return cfQueueResponse;
	}

	/**
	 * converts the input mqodAsField to char[] 
	 * 
	 * 
	 * @param connectionId - this is the random integer value returned from connectQ method
	 * @param mqodAsField - MQ Object Descriptor
	 * @param optionId - Open Q specific option
	 * @return
	 * @throws CFException
	 */
	public CFQueueResponse openQ(int connectionId, Field mqodAsField, int optionId) throws CFException {
		return openQ(connectionId, mqodAsField.toCharArray(), optionId);
	}

	/**
	 * implements opening a Q or topic referenced by the MQ-od
	 * 
	 * @param connectionId - this is the random integer value returned from connectQ method
	 * @param mqodData - MQ Object Descriptor as char data
	 * @param optionId - Open Q specific option
	 * @return - the response holding the random integer representing the Q object when the
	 * completion code is below 2, otherwise the MQ completion / reason codes
	 * 
	 * @throws CFException when the MQ-od object type is neither queue nor topic, or on any non MQ exception
	 */
	public CFQueueResponse openQ(int connectionId, char[] mqodData, int optionId) throws CFException {
		CFQueueResponse cfQueueResponse = new CFQueueResponse();
		boolean isQ = true;
		Mqod mqod = new Mqod();
		mqod.setString(mqodData);

		// convert the mq object type to either topic (8) or q (1)
		int mqType = mqod.getMqodObjecttype();
		// Only object types 1 (queue) and 8 (topic) are accepted; any other value throws before
		// any MQ call is made.
		if (mqType == 1) {
			isQ = true;
		} else if (mqType == 8) {
			isQ = false;
		} else {
			throw new CFException("MQ Object type " + mqType + " not supported for openQ");
		}

		String mqodQName = mqod.getMqodObjectname();
		try {
			if (qConnMap.containsKey(connectionId)) {
				MQQueueManager qMgr = qConnMap.get(connectionId);
				MQDestination qMQDestnObj = null;
				if (isQ) {
					try {
						qMQDestnObj = qMgr.accessQueue(mqodQName.trim(), optionId, mqod.getMqodObjectqmgrname(), mqod.getMqodDynamicqname(), mqod.getMqodAlternateuserid());
					} catch (MQException mqe) {
						setMqErrCodes(mqe, cfQueueResponse);
					}
				} else {
					// The cache bean is fetched lazily from Spring on first use and then kept on
					// this instance.
					if (globalCache == null)
						globalCache = SpringContextHandler.getBean("globalCache", GlobalCacheBean.class);

					try {
						// A zero-length object string gives an empty topic string; otherwise the
						// text is looked up by the pointer held in the descriptor's VSPTR field.
						String topicObjStr = mqod.getMqodObjectstring().getMqodObjectstringVslength() > 0 ? BaseProcess.getObject(globalCache.getFieldPointerMap(), mqod
								.getMqodObjectstring().getMqodObjectstringVsptr()).toString() : "";
						// 2 = open the topic for publication
						qMQDestnObj = qMgr.accessTopic(topicObjStr.trim(), mqodQName.trim(), 2, optionId);
					} catch (MQException mqe) {
						setMqErrCodes(mqe, cfQueueResponse);
					}
				}

				// Completion code 1 (warning) still registers a handle; 2 means the access call
				// failed and no handle is created.
				if (cfQueueResponse.getCompCode() < 2) {

					int QObjHandle = random.nextInt();
					qObjMap.put(QObjHandle, qMQDestnObj);

					// Ties the new handle to the calling thread's name token; the empty token
					// collects handles from threads without a usable name.
					String token = getToken();
					List<Integer> qHandles = Q_THREAD_OPEN.get(token);
					if (qHandles == null) {
						qHandles = new ArrayList<Integer>();
						Q_THREAD_OPEN.put(token, qHandles);
					}

					qHandles.add(QObjHandle);
					cfQueueResponse.setObjectHandleId(QObjHandle);
				}
			}
			// An unknown connectionId returns a response with completion code 0 and object handle
			// 0.
			return cfQueueResponse;
		} catch (Exception e) {
			cfQueueResponse.setCompCode(16);
			cfQueueResponse.setReasonCode(9999);
			throw new CFException(e.getMessage());
		}
	}

	/**
	 * Method to put a message on specified Q.
	 * 
	 * 
	 * @param connectionId
	 * @param mqodAsField
	 * @param mqmdAsField
	 * @param mqpmoAsField
	 * @param bufferLen
	 * @param message
	 * @return - CfQueueResponse the response object.  
	 * For MQ errors encountered, use the getComCode & getReasonCode methods
	 * of the CFQueueResponse.
	 * @throws CFException for any other exception
	 */
	public CFQueueResponse putSingleQ(int connectionId, Field mqodAsField, Field mqmdAsField, Field mqpmoAsField, int bufferLen, String message) throws CFException {

		return putSingleQ(connectionId, mqodAsField.toCharArray(), mqmdAsField.toCharArray(), mqpmoAsField.toCharArray(), bufferLen, message);
	}

	public CFQueueResponse putSingleQ(int connectionId, Field mqodAsField, Field mqmdAsField, Field mqpmoAsField, int bufferLen, char[] message) throws CFException {
		return putSingleQ(connectionId, mqodAsField.toCharArray(), mqmdAsField.toCharArray(), mqpmoAsField.toCharArray(), bufferLen, new String(message));
	}

	public CFQueueResponse putSingleQ(int connectionId, char[] mqodArray, char[] mqmdArray, char[] mqpmoArray, int bufferLen, String message) throws CFException {
		CFQueueResponse cfQueueResponse = new CFQueueResponse();
		// No containsKey check is made here, unlike the other methods; the queue is opened, used
		// and closed within this one call.
		MQQueueManager qMgr = qConnMap.get(connectionId);
		MQQueue queue = null;
		try {
			Mqod mqod = new Mqod();
			mqod.setString(mqodArray);
			Mqmd mqmd = new Mqmd();
			mqmd.setString(mqmdArray);
			Mqpmo mqpmo = new Mqpmo();
			mqpmo.setString(mqpmoArray);

			String Objname = mqod.getMqodObjectname();
			String Objqmgrname = mqod.getMqodObjectqmgrname();
			String Dynamicqname = mqod.getMqodDynamicqname();
			String Alternateuserid = mqod.getMqodAlternateuserid();

			// access the q for output (16)
			queue = qMgr.accessQueue(Objname, 16, Objqmgrname, Dynamicqname, Alternateuserid);
			MQMessage msg = getMessage(mqmd);

			// The payload is encoded as EBCDIC code page 1047 no matter which charset the message
			// descriptor names.
			msg.write(message.getBytes("cp1047"));

			MQPutMessageOptions pmo = getMQPMO(mqpmo);
			// Setting the context reference lets the put pass on identity or origin context taken
			// from this queue.
			pmo.contextReference = queue;

			queue.put(msg, pmo);

			// If put throws, the queue is closed in the finally block.
			queue.close();
		} catch (MQException mqe) {
			setMqErrCodes(mqe, cfQueueResponse);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		} finally {
			if (queue != null && queue.isOpen()) {
				try {
					queue.close();
				} catch (MQException ce) {
				}
			}
		}

		return cfQueueResponse;
	}

	/**
	 * Get the message from the specified queue. 
	 * This method gets a message from the destination that was opened by the openQ method
	 * 
	 * Overloaded method for the ease of data passing
	 * 
	 * @param connectionId - the which handle to the connection which was returned by the connectQ method during the 'connect'
	 * @param objectHandleId - the object id handle to the open connection which was returned by the openQ method
	 * @param mqmdAsField message descriptor field
	 * @param mqgmoAsField get message option field
	 * @param bufferLen the max size to be returned from the MQ qManager
	 * @return
	 */
	public CFQueueResponse getQ(int connectionId, int objectHandleId, Field mqmdAsField, Field mqgmoAsField, int bufferLen) throws CFException {
		char[] mqmd = mqmdAsField.toCharArray();
		CFQueueResponse cfQueueResponse = getQ(connectionId, objectHandleId, mqmd, mqgmoAsField.toCharArray(), bufferLen);
		// the descriptor the get returned goes back into the caller's MQMD
		mqmdAsField.setString(mqmd);
		return cfQueueResponse;
	}

	/**
	 * Get the message from the specified queue. 
	 * This method gets a message from the destination that was opened by the openQ method
	 * 
	 * @param connectionId - the which handle to the connection which was returned by the connectQ method during the 'connect'
	 * @param objectHandleId - the object id handle to the open connection which was returned by the openQ method
	 * @param mQMD message descriptor string
	 * @param mQGMO get message option string
	 * @param bufferLen the max size to be returned from the MQ qManager
	 * @return
	 */
	public CFQueueResponse getQ(int connectionId, int objectHandleId, char[] mQMD, char[] mQGMO, int bufferLen) throws CFException {

		CFQueueResponse cfQueueResponse = new CFQueueResponse();
		MQDestination destination = null;

		try {
			if (qObjMap.containsKey(objectHandleId)) {
				destination = qObjMap.get(objectHandleId);

				Mqmd mqmd = new Mqmd();
				mqmd.setString(mQMD);

				MQMessage msg = getMessage(mqmd);
				
				Mqgmo mqgmo = new Mqgmo();
				mqgmo.setString(mQGMO);

				MQGetMessageOptions gmo = getMQGMO(mqgmo);
				
				try {
					// A get failure is recorded in the response rather than thrown, so the length
					// and copy steps below depend on the completion code.
					destination.get(msg, gmo, bufferLen);
				} catch (MQException mqe) {
					mqe.printStackTrace();
					setMqErrCodes(mqe, cfQueueResponse);
				}

				if (cfQueueResponse.getCompCode() < 2) {

					int totalLen = msg.getDataLength();

					// The caller receives the full data length before it is clipped, so it can
					// detect truncation.
					cfQueueResponse.setDataLength(totalLen);

					// The read length is clipped to bufferLen.
					if (totalLen > bufferLen)
						totalLen = bufferLen;

					byte[] rec = new byte[totalLen];
					msg.readFully(rec);
					cfQueueResponse.setMessage(Field.convertEbcdicBytes2Char(rec));
					// Writes the descriptor fields returned by MQ back into the caller's Mqmd
					// object.
					putMessageOption(msg, mqmd);
					System.arraycopy(mqmd.toCharArray(), 0, mQMD, 0, Math.min(mQMD.length, mqmd.length()));
				}
			}

			return cfQueueResponse;
		} catch (Exception e) {
			cfQueueResponse.setCompCode(16);
			cfQueueResponse.setReasonCode(9999);
			e.printStackTrace();
			throw new CFException(e.getMessage());
		}
	}

	/**
	 * commit the connection referred by the connectionId
	 * @param connectionId
	 * @return
	 * @throws CFException
	 */
	public CFQueueResponse commitQ(int connectionId) throws CFException {

		CFQueueResponse cfQueueResponse = new CFQueueResponse();
		try {
			if (qConnMap.containsKey(connectionId)) {
				MQQueueManager qMgr = qConnMap.get(connectionId);
				qMgr.commit();
			}
		} catch (MQException mqe) {
			setMqErrCodes(mqe, cfQueueResponse);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}

		return cfQueueResponse;
	}

	/**
	 * Close the handle to the specified queue
	 * @param connectionId
	 * @param objectHandleId
	 * @param options
	 * @return cfQueueResponse
	 * 
	 * @throws CFException
	 */
	public CFQueueResponse closeQ(int connectionId, int objectHandleId, int options) throws CFException {

		CFQueueResponse cfQueueResponse = new CFQueueResponse();
		MQDestination destination = null;

		try {
			// Handle 0 is what a failed connect or open returns, so it is treated as already
			// closed.
			if (objectHandleId == 0) {
				return cfQueueResponse;
			}
			if (qObjMap.containsKey(objectHandleId)) {
				destination = qObjMap.get(objectHandleId);
				destination.close();
			}
		} catch (MQException mqe) {
			setMqErrCodes(mqe, cfQueueResponse);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		} finally {
			// The handle is removed even when close fails, so a retry cannot reach the same
			// destination.
			qObjMap.remove(objectHandleId);
		}

		return cfQueueResponse;
	}

	/**
	 * Disconnect the connection to the associated queueManager
	 * @param connectionId
	 * @return
	 * @throws CFException
	 */
	public CFQueueResponse disconnectQ(int connectionId) throws CFException {

		CFQueueResponse cfQueueResponse = new CFQueueResponse();
		MQQueueManager qMgr = null;

		try {
			if (qConnMap.containsKey(connectionId)) {
				qMgr = qConnMap.get(connectionId);
				qMgr.disconnect();
			}
		} catch (MQException mqe) {
			setMqErrCodes(mqe, cfQueueResponse);
			// Returning from the catch still runs the finally block, so the handle is removed even
			// after a failed disconnect.
			return cfQueueResponse;
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		} finally {
			// Dropping the handle here stops later calls from reaching a connection that is
			// disconnected or failed.
			qConnMap.remove(connectionId);
		}

		return cfQueueResponse;
	}

	/**
	 * Another version of the same method 
	 * public CFQueueResponse putQ(int connectionId, int objectHandleId, char[] mQMD, char[] MQPMO, int dataLength, String message)
	 * 
	 * for the ease in class element use
	 * 
	 * @param connectionId
	 * @param objectHandleId
	 * @param mqmdAsField
	 * @param mqpmoAsField
	 * @param bufferLen
	 * @param message
	 * @return
	 * @throws CFException
	 */
	public CFQueueResponse putQ(int connectionId, int objectHandleId, Field mqmdAsField, Field mqpmoAsField, int bufferLen, String message) throws CFException {

		 return putQ(connectionId, objectHandleId, mqmdAsField.toCharArray(), mqpmoAsField.toCharArray(), bufferLen, message);
	}
	
	/**
	 * Another version of the same method 
	 * public CFQueueResponse putQ(int connectionId, int objectHandleId, Field mqmdAsField, Field mqpmoAsField, int bufferLen, String message)
	 * 
	 * for the ease in class element use
	 * 
	 * @param connectionId
	 * @param objectHandleId
	 * @param mqmdAsField
	 * @param mqpmoAsField
	 * @param bufferLen
	 * @param message
	 * @return
	 * @throws CFException
	 */
	public CFQueueResponse putQ(int connectionId, int objectHandleId, Field mqmdAsField, Field mqpmoAsField, int bufferLen, char[] message) throws CFException {

		return putQ(connectionId, objectHandleId, mqmdAsField, mqpmoAsField, bufferLen, new String(message));
	}

	
	/**
	 * 
	 * @param connectionId
	 * @param objectHandleId
	 * @param mQMD
	 * @param MQPMO
	 * @param dataLength
	 * @param message
	 * @return
	 * @throws CFException
	 */
	public CFQueueResponse putQ(int connectionId, int objectHandleId, char[] mQMD, char[] MQPMO, int dataLength, char[] message) throws CFException {

		return putQ(connectionId, objectHandleId, mQMD, MQPMO, dataLength, new String(message));
	}

	/**
	 * Publish the message to the specified objectHandleId. This method assumes that the
	 * Q/Topic handle-id has already been opened
	 * 
	 * 
	 * @param connectionId
	 * @param objectHandleId
	 * @param mQMD
	 * @param MQPMO
	 * @param dataLength
	 * @param message
	 * @return
	 * @throws CFException
	 */
	public CFQueueResponse putQ(int connectionId, int objectHandleId, char[] mQMD, char[] MQPMO, int dataLength, String message) throws CFException {
		CFQueueResponse cfQueueResponse = new CFQueueResponse();
		MQDestination destination = null;

		try {

			Mqmd mqmd = new Mqmd();
			mqmd.setString(mQMD);

			Mqpmo mqpmo = new Mqpmo();
			mqpmo.setString(MQPMO);

			MQMessage msg = getMessage(mqmd);

			// Only the first dataLength characters are sent; a dataLength larger than the message
			// length throws, and that becomes completion 16 and reason 9999.
			byte[] rec = message.substring(0, dataLength).getBytes("cp1047");
			msg.write(rec);

			MQPutMessageOptions pmo = getMQPMO(mqpmo);
			destination = qObjMap.get(objectHandleId);
			// Only a queue can act as a context reference; topics are put without one.
			if (destination instanceof MQQueue) {
				pmo.contextReference = (MQQueue) destination;
			}
			// An unknown objectHandleId gives a null destination, and the NullPointerException
			// becomes completion 16 and reason 9999.
			destination.put(msg, pmo);
		} catch (MQException mqe) {
			setMqErrCodes(mqe, cfQueueResponse);
		} catch (Exception e) {
			cfQueueResponse.setCompCode(16);
			cfQueueResponse.setReasonCode(9999);
			throw new CFException(e.getMessage());
		}

		return cfQueueResponse;
	}

	/**
	 * Method to support the backout functionality
	 * @param connectionId
	 * @return
	 * @throws CFException
	 */
	public CFQueueResponse backoutQ(int connectionId) throws CFException {

		CFQueueResponse cfQueueResponse = new CFQueueResponse();
		try {
			if (qConnMap.containsKey(connectionId)) {
				MQQueueManager qMgr = qConnMap.get(connectionId);
				qMgr.backout();
			}
		} catch (MQException mqe) {
			setMqErrCodes(mqe, cfQueueResponse);
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}

		return cfQueueResponse;
	}

	/**
	 * 
	 * @param connectionId
	 * @param subDescriptorAsFied
	 * @param objectHandleId
	 * @return
	 * @throws CFException
	 */
	public CFQueueResponse subscribeTopic(int connectionId, Field subDescriptorAsFied, int objectHandleId) throws CFException {
		return subscribeTopic(connectionId, subDescriptorAsFied.toCharArray(), objectHandleId);
	}


	 private GlobalCacheBean globalCache = null;
	
	/**
	 * The subscription is done by opening the topic for subscription. The returned
	 * object handle is used by getQ to get the subscribed messages; no separate
	 * subscription handle is returned (sub handle id is 0).
	 * 
	 * @param connectionId
	 * @param subDescriptorData
	 * @param objectHandleId
	 * @return
	 * @throws CFException
	 */
	public CFQueueResponse subscribeTopic(int connectionId, char[] subDescriptorData, int objectHandleId)	throws CFException {
		
		CFQueueResponse cfQueueResponse = new CFQueueResponse();

		// convert the input MQSD data to a MQSubscriptionDescriptor object
		SubDescriptor subDescriptor = new SubDescriptor();
		subDescriptor.setString(subDescriptorData);
		
		// get the options set for the subscription
		int optn = subDescriptor.getMqsd().getMqsdOptions();

		// get the topic name
		String topic = subDescriptor.getMqsd().getMqsdObjectname();				
		
		// get the query string associated with the same topic
		if (globalCache == null)
			globalCache = SpringContextHandler.getBean("globalCache", GlobalCacheBean.class);
		
		// The topic string is resolved before the try block, so a lookup failure here escapes as a
		// raw runtime exception instead of a CFException.
		String topicObjStr = subDescriptor.getMqsd().getMqsdObjectstring().getMqsdObjectstringVslength() > 0 ? 
				BaseProcess.getObject(globalCache.getFieldPointerMap(), 
						              subDescriptor.getMqsd().getMqsdObjectstring().getMqsdObjectstringVsptr()).toString() : "";
		
		try {
			if (qConnMap.containsKey(connectionId)) {

				// The objectHandleId argument is not used; a fresh random handle is always issued,
				// and it is not added to the per-thread list.
				int QObjHandle = random.nextInt();				

				// 1 = open the topic as a subscription
				qObjMap.put(
						QObjHandle, 
						qConnMap.get(connectionId).accessTopic(topicObjStr.trim(), topic.trim(), 1, optn));
				
				cfQueueResponse.setObjectHandleId(QObjHandle);
				cfQueueResponse.setSubHandleId(0);
			}
		} catch (MQException mqe) {
			setMqErrCodes(mqe, cfQueueResponse);
		} catch (Exception e) {
			cfQueueResponse.setCompCode(16);
			cfQueueResponse.setReasonCode(9999);
			throw new CFException(e.getMessage());
		}

		return cfQueueResponse;
	}

	private void setMqErrCodes(MQException mqe, CFQueueResponse cfQueueResponse) {
		cfQueueResponse.setCompCode(mqe.getCompCode());
		cfQueueResponse.setReasonCode(mqe.getReason());
	}

	/**
	 * set the properties for the connection to server
	 * This method gets the values for hostname, port, channel, CCSID and application name from values 
	 * defined in application.properties / realm of SpringContext
	 * 
	 * @return hashtable used for connecting to server
	 */
	public Hashtable<String, Object> getProperties() {

		// set up the connection to server
		String hostName = SpringContextHandler.getValue("cf.mq.host");
		String port = SpringContextHandler.getValue("cf.mq.port");
		String channel = SpringContextHandler.getValue("cf.mq.channel");
		String strCCSID = SpringContextHandler.getValue("cf.mq.ccsid");

		Hashtable<String, Object> properties = new Hashtable<String, Object>();

		// Host, port and channel are set only when a host name is configured; a port that is not
		// numeric is stored as -1.
		if (StringUtils.hasText(hostName)) {
			properties.put("hostname", hostName);
			try {
				properties.put("port", Integer.parseInt(port));
			} catch (NumberFormatException e) {
				properties.put("port", -1);
			}
			if (StringUtils.hasText(channel))
				properties.put("channel", channel);
		}

		// A CCSID that is not numeric is ignored, leaving the MQ client default in place.
		if (StringUtils.hasText(strCCSID)) {
			try {
				int iCCSID = Integer.parseInt(strCCSID);
				properties.put("CCSID", iCCSID);
			} catch (Exception e) {

			}
		}

		properties.put("APPNAME", SpringContextHandler.getValue("cf.mq.appName"));
		return properties;
	}

	private MQMessage getMessage(Mqmd mqmd) {

		MQMessage msg = new MQMessage();
		msg.report = mqmd.getMqmdReport();
		msg.messageType = mqmd.getMqmdMsgtype();
		msg.expiry = mqmd.getMqmdExpiry();
		msg.feedback = mqmd.getMqmdFeedback();
		msg.encoding = mqmd.getMqmdEncoding();
		int charSet = mqmd.getMqmdCodedcharsetid();
		// default character set is EBCDIC (37)
		if (charSet == 0 || charSet == 37)
			charSet = 37;
		msg.characterSet = charSet;
		msg.format = mqmd.getMqmdFormat();
		msg.priority = mqmd.getMqmdPriority();
		msg.persistence = mqmd.getMqmdPersistence();
		msg.correlationId = mqmd.getMqmdCorrelid().getBytes(StandardCharsets.ISO_8859_1);
		msg.messageId = mqmd.getMqmdMsgid().getBytes(StandardCharsets.ISO_8859_1);
		msg.backoutCount = mqmd.getMqmdBackoutcount();
		msg.replyToQueueName = mqmd.getMqmdReplytoq();
		msg.replyToQueueManagerName = mqmd.getMqmdReplytoqmgr();
		msg.userId = mqmd.getMqmdUseridentifier();
		msg.accountingToken = mqmd.getMqmdAccountingtoken().getBytes(StandardCharsets.ISO_8859_1);
		msg.applicationIdData = mqmd.getMqmdApplidentitydata();
		msg.putApplicationType = mqmd.getMqmdPutappltype();
		msg.putApplicationName = mqmd.getMqmdPutapplname();

		msg.applicationOriginData = mqmd.getMqmdApplorigindata();
		
		// TODO support for groupid, messageseqno, offset, msgflags, version not added yet
		
		return msg;
	}

	private MQPutMessageOptions getMQPMO(Mqpmo mqpmo) {

		MQPutMessageOptions pmo = new MQPutMessageOptions();

		int version = mqpmo.getMqpmoVersion();

		// recordFields is copied only for PMO versions 2 and 3; version 1 and other versions keep
		// the default.
		switch (version) {
		case 2:
		case 3:
			pmo.recordFields = mqpmo.getMqpmoRecspresent();
		}
		pmo.options = mqpmo.getMqpmoOptions();
		pmo.resolvedQueueName = mqpmo.getMqpmoResolvedqname();
		pmo.resolvedQueueManagerName = mqpmo.getMqpmoResolvedqmgrname();

		// TODO support for knownDestCount, unknownDestCount, invalidDestCount, validAccount not added yet

		return pmo;
	}

	private MQGetMessageOptions getMQGMO(Mqgmo mqgmo) {

		MQGetMessageOptions gmo = new MQGetMessageOptions();
		int version = mqgmo.getMqgmoVersion();
		switch (version) {
		// Version 4 falls through, so it also sets match options the same way versions 2 and 3 do.
		case 4:
			gmo.msgToken = mqgmo.getMqgmoMsgtoken().getBytes();
		case 2:
		case 3:
			gmo.matchOptions = mqgmo.getMqgmoMatchoptions();
		}
		gmo.options = mqgmo.getMqgmoOptions();
		gmo.waitInterval = mqgmo.getMqgmoWaitinterval();
		gmo.resolvedQueueName = mqgmo.getMqgmoResolvedqname();
		
		// TODO support for signalHandle, signalIdentifier, groupStatus, segmentStatus, segmentation not added yet
		
		return gmo;
	}
	
	private void putMessageOption(MQMessage _msg, Mqmd mqmd) {
		mqmd.setMqmdReport(_msg.report);
		mqmd.setMqmdMsgtype(_msg.messageType);
		mqmd.setMqmdExpiry(_msg.expiry);
		mqmd.setMqmdFeedback(_msg.feedback);
		mqmd.setMqmdEncoding(_msg.encoding);
		mqmd.setMqmdCodedcharsetid(_msg.characterSet);
		mqmd.setMqmdFormat(_msg.format);
		mqmd.setMqmdPriority(_msg.priority);
		mqmd.setMqmdPersistence(_msg.persistence);
		mqmd.setMqmdCorrelid(new String(_msg.correlationId, StandardCharsets.ISO_8859_1));
		mqmd.setMqmdMsgid(new String(_msg.messageId, StandardCharsets.ISO_8859_1));
		mqmd.setMqmdBackoutcount(_msg.backoutCount);
		mqmd.setMqmdReplytoq(_msg.replyToQueueName);
		mqmd.setMqmdReplytoqmgr(_msg.replyToQueueManagerName);
		mqmd.setMqmdUseridentifier(_msg.userId);
		mqmd.setMqmdAccountingtoken(new String(_msg.accountingToken, StandardCharsets.ISO_8859_1));
		mqmd.setMqmdApplidentitydata(_msg.applicationIdData);
		mqmd.setMqmdPutappltype(_msg.putApplicationType);
		mqmd.setMqmdPutapplname(_msg.putApplicationName);
		
		GregorianCalendar calendar = _msg.putDateTime;
		
		int year = calendar.get(calendar.YEAR);
        int month = calendar.get(calendar.MONTH);
        int day = calendar.get(calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY is the 24-hour field; MONTH is zero-based, so it is incremented below.
        int hour = calendar.get(calendar.HOUR_OF_DAY);
        int minute = calendar.get(calendar.MINUTE);
        int second = calendar.get(calendar.SECOND);
        String miniSeconds = padNumber(calendar.get(calendar.MILLISECOND), 3);
                
        mqmd.setMqmdPutdate(year + padNumber(month + 1, 2) + padNumber(day, 2));  
        // Put time is HHMMSS followed by the first two digits of the three-digit millisecond
        // value; for example, 13:05:09.047 gives 13050904.
        mqmd.setMqmdPuttime(padNumber(hour, 2) + padNumber(minute, 2) + padNumber(second, 2) + miniSeconds.substring(0,2));
		mqmd.setMqmdApplorigindata(_msg.applicationOriginData);
        
        // TODO groupId, messageSequence Number and Offset not supported in this version 
        // The Following Mqmd fields are not set here:
        // mqmdGroupid 
        // mqmdMsgseqnumber
        // mqmdOffset
        // mqmdMsgflags
        // mqmdOriginallength          
	}
	
	
	/**
	 * Left-pads with zeros up to length and never truncates; for example, padNumber(7, 3) gives
	 * "007" and padNumber(1234, 2) gives "1234".
	 */
	public static String padNumber(int number, int length) {
		String intStr = "" + number;
		while (intStr.length() < length)
			intStr = "0" + intStr;
		
		return intStr;
	}
	
	private String getToken() {
		String token = "";
		try {
			// Uses the text after the last '~' in the thread name, or the whole name if there is
			// no '~'.
			String[] tArray = Thread.currentThread().getName().split("~");
			token = tArray[tArray.length -1];
		} catch (Exception e) {}
		return token;
	}
}
