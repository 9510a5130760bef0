/*
 * Holds a name and a message in plain mutable fields; Jackson fills and reads them through the
 * accessors, and GreetController.greet rewrites the message in place.
 */
package example;

/**
 * The JSON body of the greeter's POST route.
 */
public class Greeting {
    private String name;
    private String message;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
