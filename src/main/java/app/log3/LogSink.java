package app.log3;

public interface LogSink {
    void log(LogLevel logLevel, String errorId, int errorCode, String scope, String message);
    ErrorPolicy getPolicy(String errorId);
    ErrorPolicy getDefaultPolicy(String errorId);
}
