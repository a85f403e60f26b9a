/*
 * Pairs an integer code with a varargs argument array, returning both unchanged through its
 * getters.
 */
package app.lifecycle2;

public class CodedArgs {
    public int code;
    public Object[] args;

    public CodedArgs(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
