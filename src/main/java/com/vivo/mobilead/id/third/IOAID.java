/*
 * Contract pairing a support check with a fetch that takes an IGetter.
 */
package com.vivo.mobilead.id.third;

public interface IOAID {

    boolean supported();

    void doGet(IGetter getter);

}
