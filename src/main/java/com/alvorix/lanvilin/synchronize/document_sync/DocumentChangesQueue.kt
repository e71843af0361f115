/*
 * Holds pending document changes in memory, mirrored in a Storage that persists them, and hands
 * them out under per-thread transactions. The queue is restored from storage when it is built, and
 * offer adds to memory only after storage accepts the change. poll needs an open transaction and
 * records each change it returns in every open transaction. Commit deletes those changes from
 * storage, and rollback puts them back at the head of the queue in their original order.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.ChangesSaveException
import org.spatialite.database.SQLiteDatabase
import java.util.AbstractQueue
import java.util.HashMap
import java.util.LinkedList

class DocumentChangesQueue(private val storage: Storage) : AbstractQueue<DocumentChange>() {
    private var changes: LinkedList<DocumentChange> = LinkedList<DocumentChange>()
    /**
     * A change polled while several threads have open transactions is added to each thread's list.
     */
    private val transactionsMap: MutableMap<Thread, LinkedList<DocumentChange>> =
        HashMap<Thread, LinkedList<DocumentChange>>()

    @JvmField
    var maxSend: Int = Int.MAX_VALUE

    init {
        changes = storage.restore()
    }

    override fun contains(element: DocumentChange): Boolean {
        return super.contains(element)
    }

    override fun remove(element: DocumentChange): Boolean {
        return super.remove(element)
    }

    public override val size: Int
        get() = changes.size

    /**
     * If storage returns false or throws ChangesSaveException, the exception is swallowed, memory
     * is left unchanged and false is returned.
     */
    override fun offer(documentChange: DocumentChange): Boolean {
        try {
            if (storage.saveChange(documentChange)) {
                return changes.offer(documentChange)
            }
        } catch (exception: ChangesSaveException) {
        }
        return false
    }

    /**
     * Saves the change inside the caller's database transaction; a returned id of -1 means the
     * save failed.
     */
    fun offer(documentChange: DocumentChange, sqLiteDatabase: SQLiteDatabase): Boolean {
        try {
            val resultId = storage.saveChangeTransaction(documentChange, sqLiteDatabase)
            if (resultId != -1L) {
                return changes.offer(documentChange)
            }
        } catch (exception: ChangesSaveException) {
        }
        return false
    }

    override fun iterator(): MutableIterator<DocumentChange> {
        return changes.iterator()
    }

    /**
     * Throws unless some thread has called beginTransaction. Returns null on an empty queue
     * without touching any transaction.
     */
    override fun poll(): DocumentChange? {
        if (transactionsMap.isEmpty()) {
            throw IllegalStateException("You have to call beginTransaction first")
        }

        val poll = changes.poll() ?: return null

        for (works in transactionsMap.values) {
            works.add(poll)
        }

        return poll
    }

    override fun peek(): DocumentChange? {
        return changes.peek()
    }

    /**
     * Calling this again for the same thread replaces its list, and the changes recorded there are
     * then no longer committed or rolled back through it.
     */
    fun beginTransaction(thread: Thread) {
        transactionsMap[thread] = LinkedList<DocumentChange>()
    }

    /**
     * Returns false when the thread has no open transaction. It also returns false when
     * storage.removeChanges fails, and the transaction then stays open so rollback can still
     * restore it.
     */
    @Throws(ChangesSaveException::class)
    fun commitTransaction(thread: Thread): Boolean {
        var result = false

        val works = transactionsMap[thread]
        if (works != null) {
            if (storage.removeChanges(works)) {
                transactionsMap.remove(thread)
                result = true
            }
        }

        return result
    }

    fun rollbackTransaction(thread: Thread) {
        val works = transactionsMap[thread]
        if (works != null) {
            // pollLast followed by offerFirst keeps the order: a recorded list [c1,c2,c3] ends up
            // as c1,c2,c3 at the head of the queue.
            while (!works.isEmpty()) {
                changes.offerFirst(works.pollLast())
            }
            transactionsMap.remove(thread)
        }
    }
}
