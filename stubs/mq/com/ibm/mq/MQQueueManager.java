// STAND-IN: not the IBM MQ client class. An in-process stand-in for com.ibm.mq.MQQueueManager, used only
// on the test class path (stubs/mq, ahead of com.ibm.mq.allclient), with the members CFQueueHandler uses.
package com.ibm.mq;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * A connection to a queue manager held in this JVM. Queue managers are made on first connect and
 * kept by name (a blank name is the default one), so every connection to a name sees the same
 * queues and subscriptions; bindings and client mode (host, port, channel) reach the same one.
 * <p>
 * The local queues a queue manager has are named, comma separated, in the system property
 * {@code mqstub.queues}; any other queue name gives reason 2085. Topics need no definition: a topic
 * object name stands for the topic string of the same text, joined with "/" to the topic string
 * given. Messages go out first in, first out; the queue defaults are priority 0, not persistent.
 */
public class MQQueueManager {

	private static final Map<String, Manager> MANAGERS = new HashMap<>();
	private static long lastId = System.currentTimeMillis();

	/**
	 * One queue manager: its local queues by name and its subscriptions. Every call on it holds its
	 * lock, and a get that waits waits on it.
	 */
	static final class Manager {
		final String name;
		final Map<String, List<MQMessage>> queues = new HashMap<>();
		final List<MQTopic> subscriptions = new ArrayList<>();
		long sequence;

		Manager(String name) {
			this.name = name;
		}
	}

	final Manager manager;
	private final String appName;
	private boolean connected = true;
	/**
	 * The unit of work of this connection: each message put or got under syncpoint and the message
	 * list it is in, until commit or backout.
	 */
	final Map<MQMessage, List<MQMessage>> pending = new LinkedHashMap<>();
	final List<MQDestination> opened = new ArrayList<>();

	public MQQueueManager(String queueManagerName) throws MQException {
		this(queueManagerName, new Hashtable<String, Object>());
	}

	@SuppressWarnings("rawtypes")
	public MQQueueManager(String queueManagerName, Hashtable properties) throws MQException {
		String name = queueManagerName == null ? "" : queueManagerName.trim();
		synchronized (MANAGERS) {
			manager = MANAGERS.computeIfAbsent(name, Manager::new);
		}
		Object app = properties.get("APPNAME");
		appName = app == null ? "" : app.toString();
	}

	public MQQueue accessQueue(String queueName, int openOptions, String queueManagerName, String dynamicQueueName,
			String alternateUserId) throws MQException {
		String name = queueName == null ? "" : queueName.trim();
		synchronized (manager) {
			checkConnected();
			List<MQMessage> queue = manager.queues.get(name);
			if (queue == null) {
				if (!Arrays.asList(System.getProperty("mqstub.queues", "").split("\\s*,\\s*")).contains(name) || name.isEmpty())
					throw new MQException(2, 2085, this);
				queue = new ArrayList<>();
				manager.queues.put(name, queue);
			}
			MQQueue opened = new MQQueue(this, name, openOptions, queue);
			this.opened.add(opened);
			return opened;
		}
	}

	/**
	 * Opens a topic as a subscription (openAs 1, options are subscription options) or for publication
	 * (openAs 2, options are open options). A subscription receives, from then until it is closed,
	 * each publication on its topic string.
	 */
	public MQTopic accessTopic(String topicString, String topicName, int openAs, int options) throws MQException {
		String object = topicName == null ? "" : topicName.trim();
		String string = topicString == null ? "" : topicString;
		String topic = object.isEmpty() ? string : string.isEmpty() ? object : object + "/" + string;
		synchronized (manager) {
			checkConnected();
			if (topic.isEmpty())
				throw new MQException(2, 2425, this);
			MQTopic opened = new MQTopic(this, topic, openAs == 1, options);
			if (openAs == 1)
				manager.subscriptions.add(opened);
			this.opened.add(opened);
			return opened;
		}
	}

	public void commit() throws MQException {
		synchronized (manager) {
			checkConnected();
			pending.forEach((message, queue) -> {
				if (!message.putPending)
					queue.remove(message);
				message.unitOfWork = null;
				message.putPending = false;
			});
			pending.clear();
			manager.notifyAll();
		}
	}

	/**
	 * Takes back the puts of the unit of work and puts back the messages it got, each with its backout
	 * count raised by one.
	 */
	public void backout() throws MQException {
		synchronized (manager) {
			checkConnected();
			pending.forEach((message, queue) -> {
				if (message.putPending)
					queue.remove(message);
				else
					message.backoutCount++;
				message.unitOfWork = null;
				message.putPending = false;
			});
			pending.clear();
			manager.notifyAll();
		}
	}

	/**
	 * Closes what the connection has open and commits its unit of work, as a normal disconnect does.
	 */
	public void disconnect() throws MQException {
		synchronized (manager) {
			checkConnected();
			for (MQDestination destination : new ArrayList<>(opened))
				destination.close();
			commit();
			connected = false;
		}
	}

	void checkConnected() throws MQException {
		if (!connected)
			throw new MQException(2, 2018, this);
	}

	/**
	 * Sets what the queue manager sets in the descriptor of a message being put: the message id when
	 * none is given (or a new one is asked for), the queue defaults, the put date and time (GMT) and
	 * the context the put options do not set themselves.
	 */
	void describe(MQMessage message, int putOptions) {
		message.messageId = isNone(message.messageId) || (putOptions & 64) != 0 ? newId() : id(message.messageId);
		message.correlationId = (putOptions & 128) != 0 ? newId() : id(message.correlationId);
		if (message.priority == -1)
			message.priority = 0;
		if (message.persistence == 2)
			message.persistence = 0;
		// 2048 set all context, 1024 set identity context
		if ((putOptions & 2048) == 0) {
			message.putApplicationType = 28;
			message.putApplicationName = appName;
			message.applicationOriginData = "";
			message.putDateTime = null;
			if ((putOptions & 1024) == 0) {
				message.userId = System.getProperty("user.name", "");
				message.accountingToken = new byte[32];
				message.applicationIdData = "";
			}
		}
		if (message.putDateTime == null)
			message.putDateTime = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
	}

	private byte[] newId() {
		synchronized (MANAGERS) {
			return String.format("AMQ %-8.8s%012X", manager.name, ++lastId).getBytes(StandardCharsets.US_ASCII);
		}
	}

	/**
	 * A message or correlation id as the descriptor holds it: 24 bytes.
	 */
	static byte[] id(byte[] id) {
		return Arrays.copyOf(id == null ? new byte[0] : id, 24);
	}

	/**
	 * True for no id (all bytes zero), which matches any message at a get.
	 */
	static boolean isNone(byte[] id) {
		for (byte b : id(id))
			if (b != 0)
				return false;
		return true;
	}
}
