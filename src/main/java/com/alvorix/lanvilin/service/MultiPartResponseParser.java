/*
 * Splits a multipart HTTP response into parts, keeping each part both as text and as raw bytes.
 * The constructor reads the entity once and parses it at once. The boundary comes from the
 * Content-Type header, the text parts come from a String split on that boundary, and the byte
 * parts come from a byte-level search over the same body. If parsing fails it only logs, and
 * getPartsCount then reports 0. MultiPart gives header and body access to one part.
 */
package com.alvorix.lanvilin.service;

import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class MultiPartResponseParser {
    private static final String LOGTAG = "MultiPartResponseParser";
    public static final String DATA_PART = "text/plain";
    public static final String IMAGE_PART = "application/octet-stream";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String CONTENT_DISPOSITION = "Content-Disposition";

    private String delimiter;
    /**
     * The blank line that separates a part's headers from its body.
     */
    private String INSIDE_PART_DELIMITER = "\r\n\r\n";
    private String LINE_DELIMITER = "\r\n";
    String[] parts;
    byte[][] byteParts;

    HttpEntity entity;

    /**
     * Parse errors are logged, not thrown, so callers must check getPartsCount.
     */
    public MultiPartResponseParser(HttpEntity entity) {
        try {
            this.entity = entity;
            parse();
        } catch (Exception e) {
            Log.e(LOGTAG, "Error creating MultiPartResponseParser", e);
        }

    }

    private void parse() {
        String responseString = "";
        byte[] bytes;
        try {
            bytes = EntityUtils.toByteArray(entity);
            // Text view for the String parts. The raw bytes are kept for the binary bodies.
            responseString = new String(bytes, "UTF-8");
            // The boundary is the Content-Type text after "boundary=", up to any ";" and without
            // quotes, prefixed with "--". If it
            // is missing, the index is out of bounds and the exception is caught below.
            delimiter = "--" + entity.getContentType().toString().split("boundary=")[1].split(";")[0].trim().replace("\"", "");

            byte[] partDelimiterBytes = delimiter.getBytes("UTF-8");

            // The boundary is quoted so split matches it literally. The first element is the preamble and the last is
            // the closing "--" tail, so only the inner elements are parts. For example,
            // "--b\r\nA\r\n--b\r\nB\r\n--b--" gives four elements and two parts.
            String[] split = responseString.split(Pattern.quote(delimiter));
            // Fewer than three elements means there are no inner parts, so both arrays are left
            // empty.
            if (split.length < 3) {
                parts = new String[0];
                int[] x = {0, 0};
                byteParts = (byte[][]) Array.newInstance(byte.class, x);
            } else {
                parts = new String[split.length - 2];
                byteParts = new byte[split.length - 2][];

                int offset = 2;
                for (int i = 1; i < split.length - 1; i++) {
                    parts[i - 1] = split[i];

                    // The body starts just after the first blank line that follows the current
                    // boundary.
                    int dataStart = indexOf(bytes, offset + partDelimiterBytes.length, INSIDE_PART_DELIMITER.getBytes("UTF-8"))
                            + INSIDE_PART_DELIMITER.getBytes("UTF-8").length;
                    // The body ends where the next boundary begins.
                    int endOfData = indexOf(bytes, dataStart, partDelimiterBytes);
                    // Subtracting 2 drops the "\r\n" before the boundary. For "--b\r\nH:
                    // v\r\n\r\nAB\r\n--b", dataStart is 13, endOfData is 17 and the length is 2,
                    // which gives "AB".
                    byteParts[i - 1] = new byte[(endOfData - dataStart - 2)];
                    System.arraycopy(bytes, dataStart, byteParts[i - 1], 0, endOfData - dataStart - 2);
                    // The next search starts from this boundary, so each byte part lines up with
                    // its text part by index.
                    offset = endOfData;
                }
            }

            for (int j = 1; j < split.length - 1; j++) {
                split[j] = "";
            }

        } catch (Exception e) {
            Log.e(LOGTAG, "Error parsing MultiPartResponseParser", e);
            Log.e(LOGTAG, "Error message MultiPartResponseParser: " + responseString);
        } finally {
            // The entity is released even when parsing failed.
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 0 when parsing failed before parts was assigned.
     */
    public int getPartsCount() {
        return parts == null ? 0 : parts.length;
    }

    /**
     * No bounds check, so position must be below getPartsCount.
     */
    public MultiPart getMultiPart(int position) {
        return new MultiPart(parts[position], byteParts[position]);
    }

    /**
     * Pairs each text part with the byte part at the same index.
     */
    public MultiPart[] getMultiParts() {
        if (parts == null) {
            return new MultiPart[0];
        } else {
            MultiPart[] multiParts = new MultiPart[parts.length];

            int i = 0;
            for (String part : parts) {
                multiParts[i] = new MultiPart(part, byteParts[i]);
                i++;
            }
            for (int j = 0; j < parts.length - 1; j++) {
                parts[j] = "";
            }
            for (int j = 0; j < byteParts.length - 1; j++) {
                byteParts[j] = new byte[0];
            }

            return multiParts;
        }
    }

    /**
     * Inner class, so it shares the outer parser's delimiter strings.
     */
    public class MultiPart {
        String part;
        byte[] bytePart;

        public MultiPart(String part, byte[] bytePart) {
            this.part = part;
            this.bytePart = bytePart;
        }

        /**
         * Counts the line-split pieces before the first blank line, or 0 when the part has no
         * blank line.
         */
        public int getHeadersCount() {
            String[] split = part.split(INSIDE_PART_DELIMITER);
            if (split.length > 1) {
                return split[0].split(LINE_DELIMITER).length;
            } else {
                return 0;
            }
        }

        public ArrayList<Pair<String, String>> getHeaders() {
            ArrayList<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
            String[] split = part.split(INSIDE_PART_DELIMITER);
            if (split.length > 1) {
                String[] headersSplit = split[0].split(LINE_DELIMITER);
                for (String headerPart : headersSplit) {
                    // Lines without ":" are skipped, including the leading empty one. Only the
                    // first ":" separates name and value. For example, "Content-Type:
                    // text/plain" gives ("Content-Type", "text/plain").
                    String[] keyValue = headerPart.split(":", 2);
                    if (keyValue.length == 1) {
                        continue;
                    }
                    if (keyValue.length != 2) {
                        return new ArrayList<Pair<String, String>>();
                    }
                    result.add(new Pair<String, String>(keyValue[0].trim(), keyValue[1].trim()));
                }
                return result;
            } else {
                return new ArrayList<Pair<String, String>>();
            }
        }

        /**
         * Exact, case-sensitive name match that returns the first matching header, or null if
         * there is none.
         */
        public Pair<String, String> getHeader(String headerName) {
            for (Pair<String, String> pair : getHeaders()) {
                if (headerName.equals(pair.first)) {
                    return pair;
                }
            }
            return null;
        }

        public String getBody() {
            String[] split = part.split(INSIDE_PART_DELIMITER, 2);
            // Returns all text after the first blank line. If there is no blank
            // line, the whole part is returned.
            return split.length > 1 ? split[1] : split[0];
        }

        /**
         * Raw bytes found by the byte scan, not text encoded again, so binary content stays
         * intact.
         */
        public byte[] getBodyAsBinary(){
            return bytePart;
        }
    }

    /**
     * Knuth-Morris-Pratt search that returns the index of the first occurrence of sequence at or
     * after start, or -1.
     */
    private int indexOf(byte[] data, int start, byte[] sequence)
    {
        int[] failure = computeFailure(sequence);

        int j = 0;

        for (int i = start; i < data.length; i++)
        {
            // On a mismatch it falls back through the failure table, so no data byte is read
            // twice.
            while (j > 0 && sequence[j] != data[i])
            {
                j = failure[j - 1];
            }

            if (sequence[j] == data[i])
            {
                j++;
            }

            if (j == sequence.length)
            {
                // The match ends at i, so this is its first byte.
                return i - sequence.length + 1;
            }
        }

        return -1;
    }

    /**
     * failure[i] is the length of the longest proper prefix of sequence[0..i] that is also its
     * suffix. For "--b" it is [0, 1, 0].
     */
    private int[] computeFailure(byte[] sequence)
    {
        int[] failure = new int[sequence.length];

        int j = 0;

        for (int i = 1; i < sequence.length; i++)
        {
            while (j > 0 && sequence[j] != sequence[i])
            {
                j = failure[j - 1];
            }

            if (sequence[j] == sequence[i])
            {
                j++;
            }

            failure[i] = j;
        }

        return failure;
    }

}
