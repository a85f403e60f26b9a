// Stand-in: a marker interface of the ad network SDK that app classes declare.
package com.qq.e.base;

public interface IBase {
}
