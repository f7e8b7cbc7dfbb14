package com.ixtevo.trading.data.websocket

import android.util.Log
import com.ixtevo.trading.data.api.AuthInterceptor
import com.ixtevo.trading.data.model.DashboardState
import com.ixtevo.trading.data.model.WsEvent
import com.google.gson.Gson
import com.google.gson.JsonParser
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * OkHttp WebSocket client for the live-price connection.
 *
 * - Connects to ws://host:port/api/ws/prices
 * - Sends {"type":"auth","token":"..."} as the first message after connect
 * - Emits "dashboard" messages as [DashboardState] on [dashboardEvents], all others as [WsEvent] on [events]
 * - Heartbeat (ping every 30 s), auto-reconnect (5 s delay)
 */
@Singleton
class PriceStreamClient @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val gson: Gson,
    private val authInterceptor: AuthInterceptor
) {
    companion object {
        private const val TAG = "PriceStreamClient"
        private const val HEARTBEAT_INTERVAL_MS = 30_000L
        private const val RECONNECT_DELAY_MS = 5_000L
    }

    /**
     * Holds up to 64 events for slow collectors before emit suspends.
     */
    private val _events = MutableSharedFlow<WsEvent>(extraBufferCapacity = 64)
    val events: SharedFlow<WsEvent> = _events.asSharedFlow()

    /** Separate flow for full dashboard state messages (type="dashboard"). */
    private val _dashboardEvents = MutableSharedFlow<DashboardState>(replay = 1, extraBufferCapacity = 4)
    val dashboardEvents: SharedFlow<DashboardState> = _dashboardEvents.asSharedFlow()

    private val _isConnected = MutableStateFlow(false)
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    @Volatile
    private var webSocket: WebSocket? = null
    private var serverUrl: String = ""
    private var scope: CoroutineScope? = null
    private var heartbeatJob: Job? = null
    private var reconnectJob: Job? = null

    @Volatile
    private var intentionalClose = false

    fun connect(baseUrl: String) {
        // If we already have an active (or in-flight) socket, don't create another.
        if (webSocket != null) {
            Log.d(TAG, "connect() ignored — already connected")
            return
        }
        // Derive WS URL from the HTTP base URL
        serverUrl = baseUrl
            .replace("http", "ws")

        // The scope is recreated here because disconnect() cancels it and sets it to null.
        if (scope == null || scope?.isActive != true) {
            // SupervisorJob keeps one failed child from cancelling the heartbeat, the reconnect or
            // other emits.
            scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        }
        intentionalClose = false
        doConnect()
    }

    private fun doConnect() {
        val jwt = authInterceptor.token.value
        val wsUrl = "$serverUrl/api/ws/prices"
        Log.d(TAG, "Connecting to WS (token=${if (jwt != null) "present" else "none"})")

        val request = Request.Builder().url(wsUrl).build()
        webSocket = okHttpClient.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(ws: WebSocket, response: Response) {
                // A socket that reconnect() or disconnect() has already replaced or dropped no
                // longer speaks for the connection, here and in onClosed and onFailure.
                if (ws !== webSocket) return
                Log.i(TAG, "WebSocket connected — sending auth message")
                // Re-read at open time so a token refreshed while the handshake was in flight is
                // the one sent. The earlier read is only used for the log line.
                val freshJwt = authInterceptor.token.value
                if (freshJwt != null) {
                    ws.send("""{"type":"auth","token":"$freshJwt"}""")
                } else {
                    Log.w(TAG, "No JWT available for WS auth — server will reject")
                }
                _isConnected.value = true
                startHeartbeat(ws)
            }

            override fun onMessage(ws: WebSocket, text: String) {
                try {
                    // Peek at the "type" field to decide which parser to use
                    val json = JsonParser.parseString(text).asJsonObject
                    if (json.get("type")?.asString == "dashboard") {
                        val state = gson.fromJson(json, DashboardState::class.java)
                        // Listener callbacks are not coroutines, so the suspending emit is
                        // launched on the scope. Replay of 1 lets a late subscriber get the last
                        // dashboard state at once.
                        scope?.launch { _dashboardEvents.emit(state) }
                    } else {
                        val event = gson.fromJson(json, WsEvent::class.java)
                        scope?.launch { _events.emit(event) }
                    }
                } catch (e: Exception) {
                    Log.w(TAG, "Failed to parse WS message: ${text.take(120)}", e)
                }
            }

            override fun onClosing(ws: WebSocket, code: Int, reason: String) {
                Log.d(TAG, "WebSocket closing: $code $reason")
                // Answering the server's close completes the handshake so that onClosed runs and
                // can schedule a reconnect.
                ws.close(1000, null)
            }

            override fun onClosed(ws: WebSocket, code: Int, reason: String) {
                if (ws !== webSocket) return
                Log.d(TAG, "WebSocket closed: $code $reason")
                _isConnected.value = false
                stopHeartbeat()
                // The flag is set by disconnect(), so a close the client asked for does not
                // restart the connection.
                if (!intentionalClose) scheduleReconnect()
            }

            override fun onFailure(ws: WebSocket, t: Throwable, response: Response?) {
                if (ws !== webSocket) return
                Log.e(TAG, "WebSocket failure: ${t.message}")
                _isConnected.value = false
                stopHeartbeat()
                if (!intentionalClose) scheduleReconnect()
            }
        })
    }

    private fun scheduleReconnect() {
        // Cancelling first keeps at most one pending reconnect when several callbacks fire for one
        // drop.
        reconnectJob?.cancel()
        // After disconnect() the scope is null and nothing is scheduled.
        reconnectJob = scope?.launch {
            delay(RECONNECT_DELAY_MS)
            Log.d(TAG, "Reconnecting...")
            doConnect()
        }
    }

    fun disconnect() {
        // Set before closing so the close and failure callbacks see it and skip the reconnect.
        intentionalClose = true
        reconnectJob?.cancel()
        reconnectJob = null
        webSocket?.close(1000, "Client disconnect")
        webSocket = null
        stopHeartbeat()
        _isConnected.value = false
        // This also drops pending emits and any heartbeat still running on this scope.
        scope?.cancel()
        scope = null
    }

    /**
     * Tear down the existing socket and open a new one with the current JWT.
     *
     * If already connected, this is a no-op.
     */
    fun reconnect() {
        // If we already have an active connection, don't reconnect
        if (_isConnected.value && webSocket != null) {
            Log.d(TAG, "reconnect() ignored — already connected")
            return
        }
        Log.d(TAG, "Manual reconnect requested")
        intentionalClose = true
        reconnectJob?.cancel()
        reconnectJob = null
        webSocket?.close(1000, "Reconnecting")
        webSocket = null
        stopHeartbeat()
        _isConnected.value = false
        intentionalClose = false   // re-enable auto-reconnect
        // serverUrl stays empty until connect() has run at least once. disconnect() cancels the
        // scope and sets it to null, so it is recreated here as in connect().
        if (serverUrl.isNotEmpty()) {
            if (scope == null || scope?.isActive != true) {
                scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
            }
            doConnect()
        }
    }

    private fun startHeartbeat(ws: WebSocket) {
        stopHeartbeat()
        heartbeatJob = scope?.launch {
            while (isActive) {
                delay(HEARTBEAT_INTERVAL_MS)
                // OkHttp's send returns false once the socket is closing or closed. The loop then
                // stops but does not itself reconnect.
                val sent = ws.send("ping")
                if (!sent) {
                    Log.w(TAG, "Heartbeat ping failed — connection lost")
                    _isConnected.value = false
                    break
                }
            }
        }
    }

    private fun stopHeartbeat() {
        heartbeatJob?.cancel()
        heartbeatJob = null
    }
}
