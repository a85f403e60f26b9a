package app.account.event.vivo;

public interface VivoResultHolder<T> {
}
