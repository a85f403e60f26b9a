package app.account.event;

public interface FinishListener {
    void onFinish();
}
