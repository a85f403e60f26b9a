package app.log3;

public enum ErrorPolicy {
    OnErrorDiscard,
    OnErrorRecover
}
