package ad.base.agent;

import android.app.Activity;
import android.view.View;

/**
 * 视图容器基础接口
 */
public interface ViewHost {
    /**
     * 获取当前关联的Activity
     *
     * @return 当前Activity实例
     */
    Activity getActivity();

    /**
     * 处理视图上的动作
     *
     * @param view       触发动作的视图
     * @param actionData 动作数据
     */
    void onViewAction(View view, String actionData);
}
