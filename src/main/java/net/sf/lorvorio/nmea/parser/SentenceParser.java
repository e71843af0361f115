package net.sf.lorvorio.nmea.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.sf.lorvorio.nmea.sentence.Checksum;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.SentenceValidator;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * Base of all sentence parsers: splits a sentence into talker id, sentence id and data fields,
 * reads and writes the fields by index and writes the sentence back with its checksum.
 * Data field indices start at 0 with the first field after the sentence id.
 */
public class SentenceParser implements Sentence {

    private char beginChar;
    private TalkerId talkerId;
    private final String sentenceId;
    private final List<String> fields = new ArrayList<>();

    /**
     * Parses given sentence.
     *
     * @throws IllegalArgumentException if the string is no valid sentence
     */
    public SentenceParser(String nmea) {
        if (!SentenceValidator.isValid(nmea)) {
            throw new IllegalArgumentException(String.format("Invalid data [%s]", nmea));
        }
        String trimmed = nmea.trim();
        beginChar = trimmed.charAt(0);
        talkerId = TalkerId.parse(trimmed);
        sentenceId = SentenceId.parseStr(trimmed);

        int star = trimmed.indexOf(CHECKSUM_DELIMITER);
        String data = star < 0 ? trimmed : trimmed.substring(0, star);
        String[] values = data.split(String.valueOf(FIELD_DELIMITER), -1);
        fields.addAll(Arrays.asList(values).subList(1, values.length));
    }

    /**
     * Parses given sentence, which must be of the expected type.
     *
     * @throws IllegalArgumentException if the string is no valid sentence or of another type
     */
    protected SentenceParser(String nmea, SentenceId type) {
        this(nmea, type.name());
    }

    protected SentenceParser(String nmea, String type) {
        this(nmea);
        if (!sentenceId.equals(type)) {
            throw new IllegalArgumentException(String.format(
                    "Sentence id mismatch; expected [%s], found [%s].", type, sentenceId));
        }
    }

    /**
     * Creates an empty sentence with given number of empty data fields.
     */
    protected SentenceParser(TalkerId talker, SentenceId type, int size) {
        this(talker, type.name(), size);
    }

    protected SentenceParser(TalkerId talker, String type, int size) {
        if (talker == null) {
            throw new IllegalArgumentException("Talker id must be specified");
        }
        if (type == null || type.isEmpty()) {
            throw new IllegalArgumentException("Sentence id must be specified");
        }
        this.beginChar = BEGIN_CHAR;
        this.talkerId = talker;
        this.sentenceId = type;
        fields.addAll(Collections.nCopies(size, ""));
    }

    /**
     * Copies given parser's talker, id and fields, for a parser of a sentence sub-type.
     */
    protected SentenceParser(SentenceParser parser) {
        this.beginChar = parser.beginChar;
        this.talkerId = parser.talkerId;
        this.sentenceId = parser.sentenceId;
        this.fields.addAll(parser.fields);
    }

    @Override
    public char getBeginChar() {
        return beginChar;
    }

    @Override
    public int getFieldCount() {
        return fields.size();
    }

    @Override
    public String getSentenceId() {
        return sentenceId;
    }

    @Override
    public TalkerId getTalkerId() {
        return talkerId;
    }

    @Override
    public void setTalkerId(TalkerId id) {
        this.talkerId = id;
    }

    @Override
    public boolean isProprietary() {
        return talkerId == TalkerId.P;
    }

    @Override
    public boolean isValid() {
        return SentenceValidator.isValid(toSentence());
    }

    @Override
    public void reset() {
        for (int i = 0; i < fields.size(); i++) {
            fields.set(i, "");
        }
    }

    @Override
    public String toSentence() {
        StringBuilder sb = new StringBuilder();
        sb.append(beginChar);
        sb.append(talkerId == TalkerId.P ? "P" : talkerId.name());
        sb.append(sentenceId);
        for (String field : fields) {
            sb.append(FIELD_DELIMITER).append(field == null ? "" : field);
        }
        return Checksum.add(sb.toString());
    }

    @Override
    public String toString() {
        return toSentence();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Sentence && ((Sentence) obj).toSentence().equals(toSentence());
    }

    @Override
    public int hashCode() {
        return toSentence().hashCode();
    }

    /**
     * Tells if given field holds a value.
     */
    protected final boolean hasValue(int index) {
        return index < fields.size() && fields.get(index) != null && !fields.get(index).isEmpty();
    }

    /**
     * The raw text of a field, empty when it holds nothing.
     */
    protected final String getTextValue(int index) {
        return fields.get(index);
    }

    /**
     * The text of a field.
     *
     * @throws ParseException if the field is empty
     */
    protected final String getStringValue(int index) {
        String value = fields.get(index);
        if (value == null || value.isEmpty()) {
            throw new ParseException(String.format("Field %d of %s is empty", index, sentenceId));
        }
        return value;
    }

    protected final char getCharValue(int index) {
        String value = getStringValue(index);
        if (value.length() > 1) {
            throw new ParseException(String.format("Expected char, found String [%s]", value));
        }
        return value.charAt(0);
    }

    protected final int getIntValue(int index) {
        String value = getStringValue(index);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ParseException("Field does not contain integer value", e);
        }
    }

    protected final Integer getIntOrNullValue(int index) {
        return hasValue(index) ? getIntValue(index) : null;
    }

    protected final double getDoubleValue(int index) {
        String value = getStringValue(index);
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new ParseException("Field does not contain double value", e);
        }
    }

    protected final Double getDoubleOrNullValue(int index) {
        return hasValue(index) ? getDoubleValue(index) : null;
    }

    protected final float getFloatValue(int index) {
        String value = getStringValue(index);
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            throw new ParseException("Field does not contain float value", e);
        }
    }

    protected final void setStringValue(int index, String value) {
        fields.set(index, value == null ? "" : value);
    }

    protected final void setCharValue(int index, char value) {
        setStringValue(index, String.valueOf(value));
    }

    protected final void setIntValue(int index, int value) {
        setStringValue(index, String.valueOf(value));
    }

    protected final void setDoubleValue(int index, double value) {
        setStringValue(index, String.valueOf(value));
    }

    /**
     * Writes a decimal value with at least {@code leading} integer digits (zero padded) and
     * exactly {@code decimals} fraction digits.
     */
    protected final void setDoubleValue(int index, double value, int leading, int decimals) {
        String text = String.format(Locale.US, "%." + decimals + "f", Math.abs(value));
        int point = text.indexOf('.');
        int intDigits = point < 0 ? text.length() : point;
        StringBuilder sb = new StringBuilder();
        if (value < 0) {
            sb.append('-');
        }
        for (int i = intDigits; i < leading; i++) {
            sb.append('0');
        }
        sb.append(text);
        setStringValue(index, sb.toString());
    }
}
