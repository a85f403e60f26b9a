/*
 * Narrows ViewHost so implementers must return a concrete Activity.
 */
package ad.base.agent;

import android.app.Activity;

public interface ActivityNativeAdListener extends ViewHost
{
	@Override
	public Activity getActivity();
}
