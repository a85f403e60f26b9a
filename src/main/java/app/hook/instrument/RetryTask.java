package app.hook.instrument;

public class RetryTask {
}
