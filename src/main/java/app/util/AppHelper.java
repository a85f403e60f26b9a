package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import com.ralmevio.ProtocolDialogActivity;

import java.lang.ref.WeakReference;

public class AppHelper {
	public WeakReference<Context> contextRef;
	public ResultListener listener;
	public static AppHelper instance;

	public AppHelper(Context context) {
		contextRef = new WeakReference<Context>(context);
	}

	public static AppHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AppHelper(context);
		}
		return instance;
	}

	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int)(dp * density + 0.5f);
	}

	public static void requestPermission(@NonNull Activity activity, int titleId, @NonNull ResultListener listener) {
		if (!AppHelper.getInstance(activity).isShown()) {
			AppHelper.getInstance(activity).listener = listener;

			Intent intent = new Intent(activity, ProtocolDialogActivity.class);
			intent.putExtra(StringDecoder.decodeString(new byte[]{}, 39), titleId);
			activity.startActivity(intent);
		} else {
			listener.onAlreadyShown();
		}
	}

	public void markShown() {
		if (contextRef.get() != null) {
			SharedPreferences.Editor storage = contextRef.get().getSharedPreferences(XorDecoder.decodeString(new byte[]{}, 106), Context.MODE_PRIVATE).edit();
			storage.putBoolean(StringDecoder.decodeString(new byte[]{}, 72), true);
			storage.commit();
		}
	}

	public void clearShown() {
		if (contextRef.get() != null) {
			SharedPreferences.Editor storage = contextRef.get().getSharedPreferences(XorDecoder.decodeString(new byte[]{}, 38), Context.MODE_PRIVATE).edit();
			storage.putBoolean(XorDecoder.decodeString(new byte[]{}, 238), false);
			storage.commit();
		}
	}

	public boolean isShown() {
		if (contextRef.get() != null) {
			SharedPreferences storage = contextRef.get().getSharedPreferences(XorDecoder.decodeString(new byte[]{}, 95), Context.MODE_PRIVATE);
			return storage.getBoolean(StringDecoder.decodeString(new byte[]{}, 34), false);
		} else {
			return false;
		}
	}

}
