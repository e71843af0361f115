package com.selrivel.nmea_parser.provider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;
import com.selrivel.nmea_parser.provider.listener.ProviderListener;
import net.sf.lorvorio.nmea.event.SentenceEvent;
import net.sf.lorvorio.nmea.event.SentenceListener;
import net.sf.lorvorio.nmea.io.SentenceReader;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;

/**
 * Collects the sentences of the given ids from a reader and, once a subclass says they are ready
 * and valid, turns them into one event for its listeners. The collected sentences are then
 * dropped and collecting starts over.
 *
 * @param <T> event type
 */
public abstract class AbstractProvider<T extends ProviderEvent> implements SentenceListener {

    private static final Logger LOG = Logger.getLogger(AbstractProvider.class.getName());

    private final SentenceReader reader;
    private final List<String> sentenceIds = new ArrayList<>();
    private final List<Sentence> sentences = new ArrayList<>();
    private final List<ProviderListener<T>> listeners = new CopyOnWriteArrayList<>();
    private volatile SentenceEvent lastSentence;

    protected AbstractProvider(SentenceReader reader, SentenceId... ids) {
        this.reader = reader;
        for (SentenceId id : ids) {
            sentenceIds.add(id.name());
        }
        reader.addSentenceListener(this);
    }

    protected AbstractProvider(SentenceReader reader, String... ids) {
        this.reader = reader;
        sentenceIds.addAll(Arrays.asList(ids));
        reader.addSentenceListener(this);
    }

    public void addListener(ProviderListener<T> listener) {
        listeners.add(listener);
    }

    public void removeListener(ProviderListener<T> listener) {
        listeners.remove(listener);
    }

    /**
     * The last sentence event of this provider's ids that the reader gave, or null before the first.
     */
    public SentenceEvent getLastSentence() {
        return lastSentence;
    }

    protected SentenceReader getReader() {
        return reader;
    }

    /**
     * The sentences collected since the last event, oldest first.
     */
    protected synchronized List<Sentence> getSentences() {
        return new ArrayList<>(sentences);
    }

    /**
     * Tells if at least one sentence of each given id has been collected.
     */
    protected synchronized boolean hasAll(String... ids) {
        for (String id : ids) {
            if (!hasOne(id)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tells if a sentence of any of given ids has been collected.
     */
    protected synchronized boolean hasOne(String... ids) {
        for (Sentence s : sentences) {
            for (String id : ids) {
                if (s.getSentenceId().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected abstract T createProviderEvent();

    protected abstract boolean isReady();

    protected abstract boolean isValid();

    protected void fireProviderEvent(T event) {
        for (ProviderListener<T> listener : listeners) {
            try {
                listener.providerUpdate(event);
            } catch (Exception e) {
                LOG.log(Level.WARNING, "Exception thrown by ProviderListener", e);
            }
        }
    }

    @Override
    public void sentenceRead(SentenceEvent event) {
        Sentence sentence = event.getSentence();
        if (!sentenceIds.contains(sentence.getSentenceId())) {
            return;
        }
        lastSentence = event;
        T providerEvent = null;
        synchronized (this) {
            sentences.add(sentence);
            if (isReady()) {
                if (isValid()) {
                    try {
                        providerEvent = createProviderEvent();
                    } catch (Exception e) {
                        LOG.log(Level.WARNING, "Sentences could not make an event: " + sentences, e);
                    }
                }
                sentences.clear();
            }
        }
        if (providerEvent != null) {
            fireProviderEvent(providerEvent);
        }
    }

    @Override
    public synchronized void readingStarted() {
        sentences.clear();
    }

    @Override
    public synchronized void readingPaused() {
        sentences.clear();
    }

    /**
     * Drops what was collected and stops listening to the reader.
     */
    @Override
    public void readingStopped() {
        synchronized (this) {
            sentences.clear();
        }
        reader.removeSentenceListener(this);
    }
}
