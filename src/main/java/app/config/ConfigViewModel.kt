/*
 * Loads the app's startup configuration. It reuses the copy kept in the key-value store when that
 * copy was saved on the current calendar day, and otherwise fetches a new one from the repository.
 * Intents arrive through dispatch, which maps each InitLimit case onto requestConfig, requestPage
 * or retryPage. Results go out on two flows: state carries InitState transitions and effects
 * carries ConfigState outcomes, always emitted in that order. The in-memory config and loadState
 * are shared by all these calls, and retryPage acts only after a fetch has ended in Error.
 */
package app.config

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.configstate.ConfigState
import app.configstate.InitLimit
import app.configstate.InitState
import app.runtime.AppRuntime
import app.recommend.RecommendManager
import app.storage.KvStore
import util.TimeUtils
import com.google.gson.Gson
import com.alsalix.joypainting.beans.ConfigInitBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import network.PaintRepository

class ConfigViewModel : ViewModel() {

    // 内存缓存的配置
    @Volatile
    private var config: ConfigInitBean? = null

    private val _state = MutableStateFlow<InitState>(InitState.Retrying)
    val state: StateFlow<InitState> = _state.asStateFlow()

    private val _effects = MutableStateFlow<ConfigState>(ConfigState.Idle)
    val effects: StateFlow<ConfigState> = _effects.asStateFlow()

    // 加载状态
    private var loadState: LoadState = LoadState.Idle

    /**
     * 加载状态枚举
     */
    enum class LoadState { Idle, Loading, Success, Error }


    /**
     * 将配置保存到KV存储
     * 同时更新上次刷新时间
     *
     * @param bean 要保存的配置Bean
     */
    fun saveConfig(bean: ConfigInitBean) {
        // 持久化上次刷新时间
        KvStore.putLong("config_init_time", System.currentTimeMillis())

        // 异步保存JSON格式的配置数据
        viewModelScope.launch {
            // The JSON write runs on the IO dispatcher and swallows every exception, so the
            // timestamp above may be stored even when the data write fails.
            async(Dispatchers.IO) {
                try {
                    KvStore.putString("config_init_data", Gson().toJson(bean))
                } catch (_: Throwable) {
                }
            }.start()
        }
    }

    /**
     * 触发配置获取的挂起函数
     * 用于协程内部调用
     */
    private suspend fun fetchConfigSuspend(page: Int) {
        loadState = LoadState.Loading
        val version = AppRuntime.appInfo.versionName
        val isFirst = AppRuntime.installState.isFirstInstall()
        val installDays = AppRuntime.installState.getInstallDays()
        // The network call runs on IO while the when-branches run back in the launching coroutine.
        when (val result = withContext(Dispatchers.IO) {
            PaintRepository.getConfigInit(version, isFirst, page, installDays)
        }) {
            is ApiResult.Success -> {
                loadState = LoadState.Success
                config = result.value
                RecommendManager.markPaintSeen(result.value.recommend_create_time)
                _state.emit(
                    InitState.LoadSuccess(
                        result.value
                    )
                )
                _effects.emit(
                    ConfigState.Success(
                        result.value
                    )
                )
                // Persistence happens after both emissions, so observers see the new config before
                // it is written.
                saveConfig(result.value)
            }

            is ApiResult.ErrorResult -> {
                loadState = LoadState.Error
                // The failure carries the previous config, which may be null, so the UI can fall
                // back to it.
                _state.emit(InitState.LoadFailure(result.error, config))
                _effects.emit(ConfigState.Failure(result.error, config))
            }
        }
    }

    /**
     * Returns null when nothing is stored or the JSON does not parse, so requestPage treats a
     * corrupt entry like an empty cache and fetches.
     */
    private suspend fun loadStoredConfig(): ConfigInitBean? = withContext(Dispatchers.Default) {
        val stored = KvStore.getString("config_init_data", null)
        if (stored != null) {
            try {
                Gson().fromJson(stored, ConfigInitBean::class.java)
            } catch (_: Throwable) {
                null
            }
        } else null
    }

    fun requestPage(page: Int, isRefresh: Boolean) {
        loadState = LoadState.Loading
        viewModelScope.launch {
            if (isRefresh) {
                _state.emit(InitState.Ready)
            } else {
                // Only the non-refresh path reloads from storage and overwrites the in-memory
                // config, possibly with null. A refresh keeps the current value.
                config = loadStoredConfig()
                _state.emit(InitState.Unstarted)
            }
            val current = config
            // For example, data saved yesterday at 23:00 and checked at 08:00 today is not the
            // same day, so it fetches and Loading carries the stale copy.
            if (current == null || needsConfigRefresh()) {
                _effects.emit(ConfigState.Loading(current))
                fetchConfigSuspend(page)
            } else {
                loadState = LoadState.Success
                _state.emit(InitState.LoadSuccess(current))
                _effects.emit(ConfigState.Success(current))
            }
        }
    }

    fun retryPage(page: Int) {
        // Ignores the call unless the last fetch failed, so repeated resumes do not start
        // duplicate requests.
        if (loadState != LoadState.Error) {
            return
        }

        loadState = LoadState.Loading
        viewModelScope.launch {
            fetchConfigSuspend(page)
        }
    }

    fun requestConfig(isRefresh: Boolean){
        viewModelScope.launch {
            if(isRefresh){
                _state.emit(InitState.Retrying)
            }else if(effects.value is ConfigState.Loading && config == null){
                _state.emit(InitState.Ready)
            }else{
                _state.emit(InitState.Pending)
            }
        }
    }

    fun post(intent: InitLimit) = dispatch(intent)

    fun dispatch(intent: InitLimit) {
        "main send intent${intent}"
        when (intent) {
            is InitLimit.Initial -> requestConfig(false)
            is InitLimit.Finished -> requestConfig(true)
            is InitLimit.ConfigInit -> requestPage(intent.limit, false)
            is InitLimit.ConfigInitRetry -> requestPage(intent.limit, true)
            is InitLimit.OnResume -> retryPage(intent.limit)
            else -> null
        }
    }

    /**
     * Returns true when the data key is missing, when no positive save time exists, or when the
     * last save fell on another day.
     */
    fun needsConfigRefresh(): Boolean {
        if(!KvStore.contains("config_init_data"))
            return true
        // 获取上次刷新时间，默认为0
        val last = KvStore.getLong("config_init_time", 0L)
        // 如果从未刷新过，则需要刷新
        if (last <= 0L) return true
        // 如果不在同一天，则需要刷新
        return !TimeUtils.isSameDay(last, System.currentTimeMillis())
    }

    companion object

}
