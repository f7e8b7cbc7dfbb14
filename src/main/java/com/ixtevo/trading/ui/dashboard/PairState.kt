/*
 * Immutable snapshot for one instrument: an optional position, the latest price, the direction of
 * its last move and a tick sequence.
 */
package com.ixtevo.trading.ui.dashboard

import com.ixtevo.trading.data.model.Position
import com.ixtevo.trading.data.model.PriceData

data class PairState(
    val instrument: String,
    val position: Position? = null,
    val price: PriceData = PriceData(),
    val priceDirection: PriceDirection = PriceDirection.NONE,
    val tickSeq: Long = 0
)
