/*
 * Stand-in for the trading-bot server, which drives a broker and cannot be had here. It serves
 * what FireflyApi and PriceStreamClient call, over REST and a WebSocket (OkHttp's mockwebserver),
 * from in-memory state seeded from stubs/server/seed.json. Trade history is generated from the
 * seed's trade_history rule, back from the server's start; periods are rolling windows (day = 24
 * hours, week = 7 days, month = 30 days, year = 365 days), ytd runs from January 1st (UTC).
 */
package standin.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.Instant
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.round
import kotlin.math.sin
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class StandInServer(
    seed: File = File("stubs/server/seed.json"),
    /** Requests whose X-App-Version is below this get 426. */
    private val minAppVersion: String = "0",
    private val tickMillis: Long = 1000,
) {
    private val gson = Gson()
    private val state = JsonParser.parseString(seed.readText()).asJsonObject
    private val users: JsonArray = state.remove("users").asJsonArray
    private val trades = generateTrades(state.remove("trade_history").asJsonObject, Instant.now())
    private val sessions = ConcurrentHashMap<String, String>()
    private val sockets = ConcurrentHashMap.newKeySet<WebSocket>()
    private val ticker = Executors.newSingleThreadScheduledExecutor()
    private var tickCount = 0
    private val server = MockWebServer()

    lateinit var url: String

    /** Starts on a free port of this machine and returns the base URL, without a trailing slash. */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = synchronized(state) { handle(request) }
        }
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        url = server.url("/").toString().trimEnd('/')
        return url
    }

    fun shutdown() {
        ticker.shutdownNow()
        sockets.forEach { it.close(1001, "Server shutting down") }
        server.shutdown()
    }

    fun user(email: String): JsonObject? = users.map { it.asJsonObject }.firstOrNull { it["email"].asString == email }

    fun botStatus(): String = state["bot"].asJsonObject["status"].asString

    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return json(404, detail("Not found"))
        if (versionBelow(request.getHeader("X-App-Version") ?: "0", minAppVersion)) {
            return json(426, JsonObject().apply {
                addProperty("message", "Firefly $minAppVersion or newer is required. Please update.")
                addProperty("download_url", "${url.scheme}://${url.host}:${url.port}/download/firefly.apk")
            })
        }
        val path = url.encodedPath.removePrefix("/")
        val body = request.body.readUtf8().takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it).asJsonObject }
        if (path == "api/auth/login") return login(body ?: JsonObject())
        if (path == "api/ws/prices") return MockResponse().withWebSocketUpgrade(PriceStream())
        val caller = request.getHeader("Authorization")?.removePrefix("Bearer ")?.let { sessions[it] }
            ?.let { user(it) } ?: return json(401, detail("Not authenticated"))
        if (path.startsWith("api/admin/") && caller["role"].asString != "admin") {
            return json(403, detail("Admin access required"))
        }
        val bot = state["bot"].asJsonObject
        return when {
            path == "api/health" -> json(200, JsonObject().apply { addProperty("status", "ok") })
            path == "api/dashboard" -> json(200, state)
            path == "api/bot/status" -> json(200, JsonObject().apply {
                addProperty("running", bot["status"].asString == "active")
                addProperty("mode", bot["mode"].asString)
                addProperty("strategy", bot["strategy"].asString)
                add("pairs", state["strategy_config"].asJsonObject["pairs"])
                addProperty("open_positions", state["positions"].asJsonObject.size())
                addProperty("drawdown_halt", false)
            })
            path == "api/bot/start" || path == "api/bot/stop" -> {
                bot.addProperty("status", if (path.endsWith("start")) "active" else "stopped")
                json(200, JsonObject().apply { addProperty("status", bot["status"].asString) })
            }
            path == "api/trades" -> json(200, trades(url.queryParameter("count")?.toInt() ?: 50,
                url.queryParameter("before"), url.queryParameter("period") ?: "all"))
            path == "api/auth/fcm-token" -> {
                caller.add("fcm_token", body?.get("fcm_token"))
                json(200, JsonObject().apply { addProperty("status", "ok") })
            }
            path == "api/admin/users" -> json(200, JsonObject().apply { add("users", users) })
            path.startsWith("api/admin/users/") -> {
                val email = url.pathSegments[3]
                val user = user(email) ?: return json(404, detail("User not found"))
                if (request.method == "DELETE") {
                    users.remove(user)
                    json(200, JsonObject().apply { addProperty("status", "deleted") })
                } else {
                    user.add("status", body?.get("status"))
                    user.addProperty("approved_by", caller["email"].asString)
                    user.addProperty("approved_at", Instant.now().toString())
                    json(200, JsonObject().apply { addProperty("email", email); add("status", user["status"]) })
                }
            }
            else -> json(404, detail("Not found"))
        }
    }

    private fun login(body: JsonObject): MockResponse {
        val account = try {
            val token = body["id_token"].asString
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(token.split(".")[1]))).asJsonObject
        } catch (e: Exception) {
            return json(401, detail("Invalid ID token"))
        }
        val email = account["email"].asString
        val user = user(email) ?: JsonObject().apply {
            addProperty("email", email)
            addProperty("name", account["name"]?.asString ?: email)
            addProperty("status", "pending")
            addProperty("role", "user")
            addProperty("first_seen", Instant.now().toString())
            addProperty("last_login", "")
            users.add(this)
        }
        body["fcm_token"]?.let { user.add("fcm_token", it) }
        when (user["status"].asString) {
            "pending" -> return json(403, detail("Your account is awaiting admin approval."))
            "rejected" -> return json(403, detail("Your account has been rejected."))
        }
        user.addProperty("last_login", Instant.now().toString())
        val token = UUID.randomUUID().toString()
        sessions[token] = email
        return json(200, JsonObject().apply {
            addProperty("token", token)
            add("user", JsonObject().apply { add("email", user["email"]); add("name", user["name"]) })
            addProperty("is_admin", user["role"].asString == "admin")
        })
    }

    private fun trades(count: Int, before: String?, period: String): JsonObject {
        val now = Instant.now()
        val since = when (period) {
            "day" -> now.minus(1, ChronoUnit.DAYS)
            "week" -> now.minus(7, ChronoUnit.DAYS)
            "month" -> now.minus(30, ChronoUnit.DAYS)
            "ytd" -> now.atZone(ZoneOffset.UTC).withDayOfYear(1).truncatedTo(ChronoUnit.DAYS).toInstant()
            "year" -> now.minus(365, ChronoUnit.DAYS)
            else -> Instant.MIN
        }
        val inPeriod = trades.filter { Instant.parse(it["exit_time"].asString) >= since }
        val older = inPeriod.filter { before == null || Instant.parse(it["exit_time"].asString) < Instant.parse(before) }
        val page = older.take(count)
        val pnl = inPeriod.map { it["pnl"].asDouble }
        return JsonObject().apply {
            add("trades", JsonArray().apply { page.forEach { add(it) } })
            add("summary", JsonObject().apply {
                addProperty("total_pl", round2(pnl.sum()))
                addProperty("total_pips", round2(inPeriod.sumOf { it["pnl_pips"].asDouble }))
                addProperty("count", inPeriod.size)
                addProperty("wins", pnl.count { it > 0 })
                addProperty("losses", pnl.count { it < 0 })
                addProperty("breakeven", pnl.count { it == 0.0 })
            })
            addProperty("has_more", older.size > page.size)
            addProperty("next_before", if (older.size > page.size) page.last()["exit_time"].asString else null)
        }
    }

    /** Trades closed every hours_apart hours back from now, newest first, on a deterministic walk. */
    private fun generateTrades(rule: JsonObject, now: Instant): List<JsonObject> {
        val hours = rule["hours_apart"].asLong
        val units = rule["units"].asInt
        return (0 until rule["count"].asInt).map { i ->
            val exitTime = now.minus(i * hours + 1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.MINUTES)
            val side = if (i % 3 == 1) "SHORT" else "LONG"
            val entry = round3(rule["price"].asDouble + 0.8 * sin(i * 0.37))
            val move = if (i % 11 == 5) 0.0 else round3(0.3 * sin(i * 1.7))
            val exit = round3(if (side == "LONG") entry + move else entry - move)
            JsonObject().apply {
                addProperty("pair", rule["pair"].asString)
                addProperty("side", side)
                addProperty("entry", entry)
                addProperty("exit", exit)
                addProperty("units", units)
                addProperty("pnl", round2(units * move / exit))
                addProperty("pnl_pips", round2(move * 100))
                addProperty("exit_reason", if (move >= 0) "take_profit" else "stop_loss")
                addProperty("entry_time", exitTime.minus(2, ChronoUnit.HOURS).toString())
                addProperty("exit_time", exitTime.toString())
                addProperty("status", "closed")
                addProperty("oanda_trade_id", "T${rule["first_id"].asInt - i}")
            }
        }
    }

    /** The price stream: auth first, then the whole state and a tick per instrument each interval. */
    private inner class PriceStream : WebSocketListener() {
        private var authenticated = false

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (text == "ping") {
                webSocket.send("""{"type":"pong"}""")
                return
            }
            val message = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull()
            if (authenticated) return
            val token = message?.takeIf { it["type"]?.asString == "auth" }?.get("token")?.asString
            if (token == null || !sessions.containsKey(token)) {
                webSocket.close(4001, "Unauthorized")
                return
            }
            authenticated = true
            synchronized(state) {
                webSocket.send(gson.toJson(state.deepCopy().apply { addProperty("type", "dashboard") }))
            }
            ticker.scheduleAtFixedRate({ if (!webSocket.send(tick())) throw IllegalStateException("closed") },
                tickMillis, tickMillis, TimeUnit.MILLISECONDS)
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets.add(webSocket)
        }
    }

    /** The next step of every instrument's walk, as one "price" message for one instrument each. */
    private fun tick(): String = synchronized(state) {
        val prices = state["last_prices"].asJsonObject
        val instrument = prices.keySet().elementAt(tickCount % prices.size())
        val price = prices[instrument].asJsonObject
        val jpy = instrument.contains("JPY")
        val pip = if (jpy) 0.01 else 0.0001
        val step = pip * 3 * sin(++tickCount * 0.9)
        val half = price["ask"].asDouble - price["mid"].asDouble
        val mid = price["mid"].asDouble + step
        val rounded = { v: Double -> if (jpy) round3(v) else round(v * 100000) / 100000 }
        price.addProperty("mid", rounded(mid))
        price.addProperty("bid", rounded(mid - half))
        price.addProperty("ask", rounded(mid + half))
        gson.toJson(price.deepCopy().apply {
            addProperty("type", "price")
            addProperty("instrument", instrument)
        })
    }

    private fun versionBelow(version: String, minimum: String): Boolean {
        val a = version.split(".").map { it.toIntOrNull() ?: 0 }
        val b = minimum.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (diff != 0) return diff < 0
        }
        return false
    }

    private fun detail(text: String) = JsonObject().apply { addProperty("detail", text) }

    private fun json(code: Int, body: JsonElement) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    private fun round2(v: Double) = round(v * 100) / 100

    private fun round3(v: Double) = round(v * 1000) / 1000
}
