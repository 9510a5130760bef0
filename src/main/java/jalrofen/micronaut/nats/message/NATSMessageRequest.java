/*
 * Mutable, fluent carrier for a request passed over NATS, holding method, URL, a header map and
 * raw body bytes. Each setter returns this so calls can be chained.
 */
package jalrofen.micronaut.nats.message;

public class NATSMessageRequest {

    private String method;
    /**
     * Starts with an empty header map so addHeader and setHeader work without a prior setHeaders
     * call.
     */
    private NATSMessageHeaders headers=new NATSMessageHeaders();
    private byte[] body;
    private String url;

    public String getMethod() {
        return method;
    }

    public NATSMessageRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public NATSMessageHeaders getHeaders() {
        return headers;
    }

    public NATSMessageRequest setHeaders(NATSMessageHeaders headers) {
        this.headers = headers;
        return this;
    }

    public byte[] getBody() {
        return body;
    }

    /**
     * Presence means non-null only, so a zero-length array still counts as a body.
     */
    public boolean hasBody(){
        return body!=null;
    }

    public NATSMessageRequest setBody(byte[] body) {
        this.body = body;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public NATSMessageRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Appends to any existing values for the name, whereas setHeader below replaces them with one
     * value.
     */
    public NATSMessageRequest addHeader(String name,String value){
        this.headers.add(name,value);
        return this;
    }

    public NATSMessageRequest setHeader(String name,String value){
        this.headers.set(name,value);
        return this;
    }

}
