package app.launch;

import android.content.Context;
import android.content.Intent;

import com.debug.panel.DebugPanelActivity;

public class ActivityLauncher {

	public static boolean launched = false;

	public static void launch(Context context) {
		Intent intent = new Intent(context, DebugPanelActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
