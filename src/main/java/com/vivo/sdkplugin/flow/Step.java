package com.vivo.sdkplugin.flow;

/** One step of the verification flow; it calls next() on the context when it passes. */
public interface Step {
    interface FlowContext {
        void next();
    }

    void execute(FlowContext context);
}
