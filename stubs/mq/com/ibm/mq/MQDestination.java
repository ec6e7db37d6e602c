// STAND-IN: not the IBM MQ client class. An in-process stand-in for com.ibm.mq.MQDestination, used only
// on the test class path (stubs/mq, ahead of com.ibm.mq.allclient), with the members CFQueueHandler uses.
package com.ibm.mq;

import java.util.Arrays;
import java.util.List;

/**
 * An open queue or topic. Open options read: 1, 2 or 4 input, 8 browse, 16 output.
 */
public abstract class MQDestination {

	final MQQueueManager connection;
	final String name;
	final int openOptions;
	private boolean open = true;
	/**
	 * Arrival number of the message the browse cursor stands on, -1 before the first browse.
	 */
	private long browsed = -1;

	MQDestination(MQQueueManager connection, String name, int openOptions) {
		this.connection = connection;
		this.name = name;
		this.openOptions = openOptions;
	}

	/**
	 * The messages a get reads.
	 */
	abstract List<MQMessage> source();

	/**
	 * The message lists a put adds a copy of the message to.
	 */
	abstract List<List<MQMessage>> targets();

	public void put(MQMessage message, MQPutMessageOptions pmo) throws MQException {
		synchronized (connection.manager) {
			check(16, 2039);
			connection.describe(message, pmo.options);
			for (List<MQMessage> queue : targets()) {
				MQMessage held = message.copy();
				held.sequence = ++connection.manager.sequence;
				// 2 = under syncpoint: nobody sees the message until the commit
				if ((pmo.options & 2) != 0) {
					held.unitOfWork = connection;
					held.putPending = true;
					connection.pending.put(held, queue);
				}
				queue.add(held);
			}
			pmo.resolvedQueueName = name;
			pmo.resolvedQueueManagerName = connection.manager.name;
			connection.manager.notifyAll();
		}
	}

	/**
	 * Gets (or browses) the first message that matches the id the get options ask for. A message
	 * longer than maxMsgSize stays on the queue (2080) unless the get accepts it truncated (2079);
	 * both are warnings, the message handed back is whole, and the caller reads as much as it takes.
	 */
	public void get(MQMessage message, MQGetMessageOptions gmo, int maxMsgSize) throws MQException {
		// 16 browse first, 32 browse next
		boolean browse = (gmo.options & (16 | 32)) != 0;
		synchronized (connection.manager) {
			check(browse ? 8 : 1 | 2 | 4, browse ? 2036 : 2037);
			long end = System.currentTimeMillis() + gmo.waitInterval;
			MQMessage found;
			while ((found = find(message, gmo)) == null) {
				long left = end - System.currentTimeMillis();
				// 1 = wait, for waitInterval milliseconds or (-1) without limit
				if ((gmo.options & 1) == 0 || gmo.waitInterval != -1 && left <= 0)
					throw new MQException(2, 2033, this);
				try {
					connection.manager.wait(gmo.waitInterval == -1 ? 0 : left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new MQException(2, 2033, this);
				}
				check(browse ? 8 : 1 | 2 | 4, browse ? 2036 : 2037);
			}
			boolean truncated = found.length() > maxMsgSize;
			// 64 = accept a truncated message
			if (truncated && (gmo.options & 64) == 0) {
				message.receive(found);
				gmo.resolvedQueueName = name;
				throw new MQException(1, 2080, this);
			}
			if (browse) {
				browsed = found.sequence;
			} else if ((gmo.options & 2) != 0 || (gmo.options & 4096) != 0 && found.persistence == 1) {
				// under syncpoint (or syncpoint if persistent): gone for others, back on backout
				found.unitOfWork = connection;
				connection.pending.put(found, source());
			} else {
				source().remove(found);
			}
			message.receive(found);
			gmo.resolvedQueueName = name;
			if (truncated)
				throw new MQException(1, 2079, this);
		}
	}

	private MQMessage find(MQMessage match, MQGetMessageOptions gmo) {
		boolean byMessageId = (gmo.matchOptions & 1) != 0 && !MQQueueManager.isNone(match.messageId);
		boolean byCorrelationId = (gmo.matchOptions & 2) != 0 && !MQQueueManager.isNone(match.correlationId);
		long after = (gmo.options & 32) != 0 ? browsed : -1;
		for (MQMessage held : source())
			if (held.unitOfWork == null && held.sequence > after
					&& (!byMessageId || Arrays.equals(held.messageId, MQQueueManager.id(match.messageId)))
					&& (!byCorrelationId || Arrays.equals(held.correlationId, MQQueueManager.id(match.correlationId))))
				return held;
		return null;
	}

	private void check(int openedFor, int reason) throws MQException {
		connection.checkConnected();
		if (!open)
			throw new MQException(2, 2019, this);
		if ((openOptions & openedFor) == 0)
			throw new MQException(2, reason, this);
	}

	public boolean isOpen() {
		return open;
	}

	public void close() throws MQException {
		synchronized (connection.manager) {
			connection.checkConnected();
			if (!open)
				throw new MQException(2, 2019, this);
			open = false;
			connection.opened.remove(this);
		}
	}
}
