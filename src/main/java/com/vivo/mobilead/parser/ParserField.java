package com.vivo.mobilead.parser;

/** Codes the parsers and filter tasks share. */
public class ParserField {
    /** The ad network an ad or position belongs to. */
    public interface MediaSource {
        Integer VIVO = 1;
        Integer TT = 2;
        Integer GDT = 3;
        Integer KS = 4;
    }

    /** The outcome of one network's request. */
    public interface RequestStatus {
        int SUCCESS = 1;
        int FAILED = 0;
    }
}
