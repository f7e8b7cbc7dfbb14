/*
 * Direction of an instrument's latest price move; PairState starts at NONE.
 */
package com.ixtevo.trading.ui.dashboard

enum class PriceDirection { UP, DOWN, NONE }
