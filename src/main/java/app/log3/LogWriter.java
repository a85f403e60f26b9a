package app.log3;

public interface LogWriter {
    void write(String message);
}
