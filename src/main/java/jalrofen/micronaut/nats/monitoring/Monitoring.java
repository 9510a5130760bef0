/*
 * Holds a monitoring snapshot as plain mutable fields with getter and setter pairs. It covers
 * identity strings (status, host name, subject, language), memory and collection counters, process
 * id, a CPU figure and a message count. Nothing is computed or checked here. Each getter returns
 * whatever its setter last stored, and numeric fields start at zero until set.
 */
package jalrofen.micronaut.nats.monitoring;

public class Monitoring {
    /**
     * Status, host name and subject mirror the three string fields of the Health report class.
     */
    String Status;
    String HostName;
    String Subject;
    /**
     * The counters from here to NumGC are 64-bit longs, so large byte totals fit without the
     * overflow an int would hit past about 2.1 billion.
     */
    long Alloc;
    long TotalAlloc;
    long Sys;
    long Mallocs;
    long Frees;
    long LiveObjects;
    long PauseTotalNs;
    long NumGC;
    /**
     * The only int counter among the numeric fields.
     */
    int NumGoroutine;
    long Pid;
    /**
     * The only floating-point field, so fractional values are kept rather than truncated.
     */
    double Cpu;
    String Lang;

    /**
     * Named in lower camel case, unlike the capitalised fields above, and set independently of
     * them.
     */
    long msgNum;

    public long getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(long msgNum) {
        this.msgNum = msgNum;
    }

    public String getLang() {
        return Lang;
    }

    public void setLang(String lang) {
        Lang = lang;
    }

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

    public long getAlloc() {
        return Alloc;
    }

    public void setAlloc(long alloc) {
        Alloc = alloc;
    }

    public long getTotalAlloc() {
        return TotalAlloc;
    }

    public void setTotalAlloc(long totalAlloc) {
        TotalAlloc = totalAlloc;
    }

    public long getSys() {
        return Sys;
    }

    public void setSys(long sys) {
        Sys = sys;
    }

    public long getMallocs() {
        return Mallocs;
    }

    public void setMallocs(long mallocs) {
        Mallocs = mallocs;
    }

    public long getFrees() {
        return Frees;
    }

    public void setFrees(long frees) {
        Frees = frees;
    }

    public long getLiveObjects() {
        return LiveObjects;
    }

    public void setLiveObjects(long liveObjects) {
        LiveObjects = liveObjects;
    }

    public long getPauseTotalNs() {
        return PauseTotalNs;
    }

    public void setPauseTotalNs(long pauseTotalNs) {
        PauseTotalNs = pauseTotalNs;
    }

    public long getNumGC() {
        return NumGC;
    }

    public void setNumGC(long numGC) {
        NumGC = numGC;
    }

    public int getNumGoroutine() {
        return NumGoroutine;
    }

    public void setNumGoroutine(int numGoroutine) {
        NumGoroutine = numGoroutine;
    }

    public long getPid() {
        return Pid;
    }

    public void setPid(long pid) {
        Pid = pid;
    }

    public double getCpu() {
        return Cpu;
    }

    public void setCpu(double cpu) {
        Cpu = cpu;
    }
}
