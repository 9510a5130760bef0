/*
 * Holds a health report as three mutable strings (status, host name and subject), set and read
 * through plain getter and setter pairs with no checks or defaults.
 */
package jalrofen.micronaut.nats.health;

public class Health {
    
    String Status;
    
    String HostName;

    String Subject;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getHostName() {
        return HostName;
    }

    public void setHostName(String hostName) {
        HostName = hostName;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }
    
    
}
