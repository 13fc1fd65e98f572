package cg.cz.container;

/**
 * Plain mutable holder for a response's body text, HTTP status code and content type; each field
 * has a getter and a setter, and no value is checked.
 */
public class DiResponse {
    private String content;
    private int httpCode;
    private String contentType;

    public String getContent() { return content; }

    public int getHttpCode() { return httpCode; }

    public String getContentType() {
        return contentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
