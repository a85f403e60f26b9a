package app.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.util.AppHelper;

public class CenteredDialog extends Dialog {

    public CenteredDialog(Context context, float width, float height, int layoutId, int styleId) {
        super(context, styleId);
        setContentView(layoutId);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = AppHelper.dpToPx(context, width);
        // Negative heights are layout constants such as MATCH_PARENT / WRAP_CONTENT
        if (height < 0.0f) {
            params.height = (int)height;
        } else {
            params.height = AppHelper.dpToPx(context, height);
        }
		params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

}
