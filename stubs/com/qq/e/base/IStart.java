// Stand-in: a marker interface of the ad network SDK that app classes declare. The start activity that declares it
// is also the app's in-app and base activity (IInApp, IBase): nothing else in the app declares those.
package com.qq.e.base;

public interface IStart extends IInApp, IBase {
}
