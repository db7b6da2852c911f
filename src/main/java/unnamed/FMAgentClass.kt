/*
 * Initializes the FMAgent SDK, whose callback delivers a blackbox string that is cached in shared
 * preferences under "blackbox". A status of 0 always starts a fresh initialization. Any other
 * status initializes only when no blackbox is cached. An empty callback result is only logged and
 * leaves the cache unchanged.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import cn.tongdun.android.shell.FMAgent
import com.solrito.commons.api.EnvType
import com.solrito.commons.commonutils.LogUtil
import com.solrito.commons.commonutils.BaseSPUtils as SPUtils

object FMAgentClass {

    @JvmStatic
    fun initFMAgent(context: Context?, status: Int) {
        // A null context is silently ignored, so no initialization or cache update happens.
        if (context == null) return
        initTongDun(context, status)
    }

    //同盾先导
    fun initTongDun(context: Context, status: Int) {
        // Read before the branch, but used only when status is nonzero.
        val blackbox = SPUtils.get("blackbox", "")
        if (status == 0) {
            initBlackBox(context)
        } else {
            if (TextUtils.isEmpty(blackbox)) {
                initBlackBox(context)
            }
        }
    }

    private fun initBlackBox(context: Context) {
        LogUtil.e("FMAgentClass", "开始初始化同盾")
        FMAgent.init(
            context, FMAgent.Builder()
                .production(EnvType.belongToProduct())
                .partner("YOUR_PARTNER_CODE")
                .disableInstallPackageList()
                .callback { blackBox ->
                    if (TextUtils.isEmpty(blackBox)) {
                        LogUtil.e("FMAgentClass", "同盾初始化失败")
                    } else {
                        SPUtils.put("blackbox", blackBox)
                        LogUtil.e("FMAgentClass", "同盾初始化成功")
                    }
                }
                .build()
        )
    }

}
