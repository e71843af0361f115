package mobi.lanvilin.sync.client;

import com.maximchuk.json.JsonDTO;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;

/**
 * A file attached to a synced document: its name, the uri of the document it belongs to, its type
 * and, once stored, the url the server keeps it at. The content is not part of the JSON form: it
 * travels in parts through a {@link DocumentAttachmentSession}, whose start request carries this
 * object's JSON ({"name", "doc_uri", "type", "url"}; the keys are ASSUMED from the session's
 * doc_uri parameter).
 */
public class DocumentAttachment extends JsonDTO {

    private String name;

    @JsonParam(name = "doc_uri")
    private String documentUri;

    @JsonIgnore
    private byte[] content;

    private String type;

    private String url;

    public DocumentAttachment() {
    }

    public DocumentAttachment(String name, String documentUri, byte[] content, String type, String url) {
        this.name = name;
        this.documentUri = documentUri;
        this.content = content;
        this.type = type;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getDocumentUri() {
        return documentUri;
    }

    /** The attachment's bytes; never null (an attachment without content is empty). */
    public byte[] getContent() {
        return content != null ? content : new byte[0];
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
