/*
 * Holds the state of a chunked attachment transfer shared between DocumentAttachmentClient and the
 * async tasks. For upload, the content constructors split the bytes into parts up front and ind
 * walks them via packContentPart and nextContentPart. For download, the client appends each
 * received part and setRemains derives total and ind from the server's count of remaining parts.
 * progress, isDone and result read that shared state; sessionUid is set by the client once the
 * server opens a session.
 */
package mobi.lanvilin.sync.client;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DocumentAttachmentSession {

    /**
     * Caps the part count: the part size is raised to length/256 when that exceeds maxPartSize.
     */
    private static final int DEFAULT_MAX_PART_NUMBER = 256;
    private static final int DEFAULT_MAX_PART_SIZE = 1024 * 512;

    protected DocumentAttachment documentAttachment;
    protected String documentUri;
    protected String fieldName;
    protected String sessionUid;
    protected int maxPartSize;
    private boolean done;
    private List<byte[]> contentParts = new ArrayList<>();
    private int total = 0;
    private int ind = 0;

    public DocumentAttachmentSession(String documentUri, String fieldName, byte[] content) {
        this(documentUri, fieldName, content, DEFAULT_MAX_PART_SIZE);
    }

    public DocumentAttachmentSession(DocumentAttachment documentAttachment) {
        this(documentAttachment, DEFAULT_MAX_PART_SIZE);

    }

    public DocumentAttachmentSession(String documentUri, String fieldName) {
        this(documentUri, fieldName, DEFAULT_MAX_PART_SIZE);
    }

    public DocumentAttachmentSession(String documentUri, String fieldName, int maxPartSize) {
        this.documentUri = documentUri;
        this.fieldName = fieldName;
        this.maxPartSize = maxPartSize;
    }

    /**
     * Content constructors leave maxPartSize at 0; the value passed only sizes the parts.
     */
    public DocumentAttachmentSession(String documentUri, String fieldName, byte[] content, int maxPartSize) {
        this.documentUri = documentUri;
        this.fieldName = fieldName;
        this.createContentParts(content, maxPartSize);
    }

    public DocumentAttachmentSession(DocumentAttachment documentAttachment, int maxPartSize) {
        this.documentAttachment = documentAttachment;
        this.createContentParts(documentAttachment.getContent(), maxPartSize);
    }

    public int progress() {
        // Example: ind 1 of total 4 gives 25. With total 0 the division is NaN, which the int cast
        // turns into 0.
        return (int) (((float) ind / (float) total) * 100f);
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Parts are joined in list order; with no parts the result is an empty array.
     */
    public byte[] result() {
        int contentSize = 0;
        for (byte[] contentPart : contentParts) {
            contentSize += contentPart.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(contentSize);
        for (byte[] contentPart : contentParts) {
            buffer.put(contentPart);
        }
        return buffer.array();
    }

    public void nextContentPart() {
        // ind stops at the last index; once there, a further call only sets done.
        if (ind + 1 < total) {
            ind++;
        } else {
            done = true;
        }
    }

    public byte[] currentContentPart() {
        return ind < contentParts.size() ? contentParts.get(ind) : null;
    }

    protected void addContentPart(byte[] contentPart) {
        contentParts.add(contentPart);
    }

    protected void setRemains(int remains) {
        if (total == 0) {
            total = remains + 1;
        }
        // Example: a first call with remains 3 sets total to 4 and ind to 1; remains 0 later sets
        // ind to total and marks the session done.
        ind = total - remains;
        if (remains == 0) {
            done = true;
        }
    }

    protected byte[] packContentPart() {
        byte[] contentPart = currentContentPart();
        if (contentPart != null) {
            ByteBuffer buffer = ByteBuffer.allocate(contentPart.length + 1);
            // The index is cast to one byte, so only its low eight bits are sent, for example ind
            // 300 goes as 44.
            buffer.put((byte) ind).put(contentPart);
            return buffer.array();
        } else {
            return null;
        }
    }

    protected void setSessionUid(String sessionUid) {
        this.sessionUid = sessionUid;
    }

    private void createContentParts(byte[] content, int maxPartSize) {
        int byteNumber = (int) Math.floor(content.length / (double) DEFAULT_MAX_PART_NUMBER);
        // Example: 1,000,000 bytes give floor(1,000,000/256) = 3906, below the 524,288 default, so
        // parts are 524,288 and 475,712 bytes.
        int bufferSize = byteNumber > maxPartSize ? byteNumber : maxPartSize;
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        for (byte b : content) {
            buffer.put(b);
            if (!buffer.hasRemaining()) {
                ((Buffer) buffer).rewind();
                byte[] contentPart = new byte[buffer.limit()];
                buffer.get(contentPart);
                contentParts.add(contentPart);
                ((Buffer) buffer).clear();
            }
        }
        // The tail part is always added, so content that is an exact multiple of the part size,
        // such as 1,048,576 bytes, ends with an empty third part.
        int contentPartSize = buffer.position();
        byte[] contentPart = new byte[contentPartSize];
        ((Buffer) buffer).rewind();
        buffer.get(contentPart, 0, contentPartSize);
        contentParts.add(contentPart);
        total = contentParts.size();
    }

}
