package app.stub;

public class StringStub {
    public String describe() {
        throw null;
    }
}
