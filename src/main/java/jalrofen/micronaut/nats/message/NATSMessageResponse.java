/*
 * Mutable, fluent carrier for a reply sent back over NATS, holding status code, reason text, a
 * header map and raw body. A static shortcut builds a bare error reply.
 */
package jalrofen.micronaut.nats.message;

public class NATSMessageResponse {

    /**
     * Stays 0 until setCode is called.
     */
    private int code;

    private String reason;

    /**
     * Initialised empty so addHeader and setHeader can be used straight away.
     */
    private NATSMessageHeaders headers=new NATSMessageHeaders();

    private byte[] body;


    public int getCode() {
        return code;
    }

    public NATSMessageResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public String getReason() {
        return reason;
    }

    public NATSMessageResponse setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public NATSMessageHeaders getHeaders() {
        return headers;
    }

    public NATSMessageResponse setHeaders(NATSMessageHeaders headers) {
        this.headers = headers;
        return this;
    }

    public byte[] getBody() {
        return body;
    }

    /**
     * True for any non-null body, including a zero-length one.
     */
    public boolean hasBody(){
        return body!=null;
    }

    public NATSMessageResponse setBody(byte[] body) {
        this.body = body;
        return this;
    }
    public NATSMessageResponse addHeader(String name,String value){
        this.headers.add(name,value);
        return this;
    }

    public NATSMessageResponse setHeader(String name,String value){
        this.headers.set(name,value);
        return this;
    }

    /**
     * Sets only the code, leaving reason and body null and headers empty. For example, error(404)
     * yields code 404 with no reason text.
     */
    public static NATSMessageResponse error(int code){
        return new NATSMessageResponse().setCode(code);
    }

}
