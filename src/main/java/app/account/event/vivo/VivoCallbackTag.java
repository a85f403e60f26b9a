package app.account.event.vivo;

public interface VivoCallbackTag {
}
