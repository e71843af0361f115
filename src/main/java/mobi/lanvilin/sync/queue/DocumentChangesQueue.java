/*
 * Holds document changes in a FIFO backed by a Storage: offer persists each change before queuing
 * it, and the constructor reloads the queue from storage. A thread opens a transaction before
 * polling. Each polled change is added to every open transaction; commit deletes that thread's
 * changes from storage, while rollback puts them back at the queue front.
 */
package mobi.lanvilin.sync.queue;

import java.util.AbstractQueue;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.ChangesSaveException;

public class DocumentChangesQueue extends AbstractQueue<DocumentChange> {

	public static interface Storage {
		public boolean saveChange(DocumentChange change) throws ChangesSaveException;

		public LinkedList<DocumentChange> restore();

		public boolean removeChanges(List<DocumentChange> changes) throws ChangesSaveException;

	}

	private LinkedList<DocumentChange> changes = new LinkedList<DocumentChange>();

	private Map<Thread, LinkedList<DocumentChange>> transactionsMap = new HashMap<Thread, LinkedList<DocumentChange>>();

	private int maxSend = Integer.MAX_VALUE;

	private Storage storage;

	public DocumentChangesQueue(Storage storage) {
		super();
		this.storage = storage;

		// The restored list replaces the initial empty one.
		changes = storage.restore();
	}

	@Override
	public boolean offer(DocumentChange ch) {

		boolean result = false;

		try {
			// A false result or a ChangesSaveException leaves memory untouched, and offer returns
			// false.
			if (storage.saveChange(ch))
				result = changes.offer(ch);
		} catch (ChangesSaveException e) {
		}

		return result;
	}

	@Override
	public Iterator<DocumentChange> iterator() {
		return changes.iterator();
	}

	@Override
	public int size() {
		return changes.size();
	}

	@Override
	public DocumentChange poll() {
		// Any open transaction, from any thread, satisfies this check.
		if (transactionsMap.isEmpty())
			throw new IllegalStateException("You have to call beginTransaction first");

		DocumentChange change = changes.poll();
		if (change == null)
			return null;

		for (List<DocumentChange> list : transactionsMap.values()) {
			list.add(change);
		}
		return change;
	}

	@Override
	public DocumentChange peek() {
		return this.changes.peek();
	}

	public void beginTransaction(Thread thread) {
		transactionsMap.put(thread, new LinkedList<DocumentChange>());
	}

	public boolean commitTransaction(Thread thread) throws ChangesSaveException {

		boolean result = false;

		LinkedList<DocumentChange> tranc = transactionsMap.get(thread);
		if (tranc != null) {

			// If storage returns false, the transaction stays open for a retry or rollback.
			result = storage.removeChanges(tranc);
			if (result)
				transactionsMap.remove(thread);
		}

		return result;
	}

	public void rollbackTransaction(Thread thread) {
		LinkedList<DocumentChange> tranc = transactionsMap.get(thread);
		if (tranc != null) {
			while (!tranc.isEmpty()) {
				// Pulling from the tail onto the head keeps the order: for [a, b], b goes first,
				// then a, giving a, b ahead of the rest.
				changes.offerFirst(tranc.pollLast());
			}

			transactionsMap.remove(thread);
		}
	}

	public int getMaxSend() {
		return maxSend;
	}

	public void setMaxSend(int maxSend) {
		this.maxSend = maxSend;
	}

}
