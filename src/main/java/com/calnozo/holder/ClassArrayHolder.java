/*
 * Holds a public, mutable array of Class objects that starts empty.
 */
package com.calnozo.holder;

public class ClassArrayHolder {

    public Class[] clzz = new Class[]{};
}
